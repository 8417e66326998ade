/*
 * Starts an intent from any context and, when no activity matches it, logs the intent instead of
 * throwing.
 */
package app.common.ui.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.app.Activity
import shared.core.app.log.Logger

/**
 * Starts activities; from a context that is not an activity, in a new task.
 */
object ActivityLauncher {

    fun launchActivity(context: Context, intent: Intent) {
        if (context !is Activity) {
            // A context that is not an activity cannot start one without this flag. The flag is
            // added to the caller's own Intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error("no activity for [$intent]: $e")
        }
    }

}
