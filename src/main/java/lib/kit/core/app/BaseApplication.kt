/*
 * Registers the application context with AppContext at startup; subclasses can override
 * isDebugMode, which is false here.
 */
package lib.kit.core.app

import android.app.Application
import lib.kit.core.AppContext

/**
 * The application base: makes the application context reachable through AppContext.
 */
open class BaseApplication : Application() {

    open fun isDebugMode(): Boolean = false

    override fun onCreate() {
        super.onCreate()
        AppContext.init(this)
    }

}
