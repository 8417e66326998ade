/*
 * Routes each call to the matching logcat level; log and debug both write at debug level.
 */
package shared.core.app.log

import android.util.Log

/**
 * The app's one logger: every message goes to logcat under one tag. A message with arguments is
 * formatted with String.format.
 */
object Logger {

    private const val TAG = "WeComposer"

    private fun format(msg: String, args: Array<out Any?>): String =
        if (args.isEmpty()) msg else String.format(msg, *args)

    fun log(msg: String, vararg args: Any?) {
        Log.d(TAG, format(msg, args))
    }

    fun debug(msg: String, vararg args: Any?) {
        Log.d(TAG, format(msg, args))
    }

    fun verbose(msg: String, vararg args: Any?) {
        Log.v(TAG, format(msg, args))
    }

    fun info(msg: String, vararg args: Any?) {
        Log.i(TAG, format(msg, args))
    }

    fun warn(msg: String, vararg args: Any?) {
        Log.w(TAG, format(msg, args))
    }

    fun error(msg: String, vararg args: Any?) {
        Log.e(TAG, format(msg, args))
    }

}
