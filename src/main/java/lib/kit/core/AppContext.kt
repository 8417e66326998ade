/*
 * Keeps the application context for code that has no Context of its own; it is null until init
 * runs.
 */
package lib.kit.core

import android.content.Context

/**
 * Holds the application context, set once when the application starts.
 */
object AppContext {

    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

}
