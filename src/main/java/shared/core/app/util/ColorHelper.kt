/*
 * Resolves colour and drawable ids against a context through ContextCompat, which covers older
 * platform versions.
 */
package shared.core.app.util

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The app's colour and drawable resources.
 */
object ColorHelper {

    fun getColor(context: Context, @ColorRes resId: Int): Int {
        // A missing id is not caught here, unlike in getDrawable.
        return ContextCompat.getColor(context, resId)
    }


    /**
     * The drawable of an id; null for an id that names none, such as -1.
     */
    fun getDrawable(context: Context, resId: Int): Drawable? {
        return try {
            // Only NotFoundException is turned into null.
            ContextCompat.getDrawable(context, resId)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }

}
