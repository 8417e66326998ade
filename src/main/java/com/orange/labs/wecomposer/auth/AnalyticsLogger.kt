/*
 * Sends analytics events through a FirebaseAnalytics instance that is created only when first
 * needed, and only when the app's analytics setting allows it. logEvent uses the event's toString
 * as the name and passes it to logEventByName, which checks the setting before getting the
 * instance.
 */
package com.orange.labs.wecomposer.auth

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.orange.labs.wecomposer.AnalyticsEvent
import com.orange.labs.wecomposer.AppSettings
import lib.kit.core.AppContext
import shared.core.app.log.Logger

object AnalyticsLogger {

    private var analytics: FirebaseAnalytics? = null
    /**
     * Created once and cached; while AppContext.context is null it stays null, events are dropped, and the
     * next call tries again.
     */
    private fun getAnalytics(): FirebaseAnalytics? {
        if (analytics == null) {
            analytics = AppContext.context?.let { context ->
                FirebaseAnalytics.getInstance(context)
            }
        }
        return analytics
    }

    private val isEnabled: Boolean
        get() {
            // This is read on every access, so changing the setting affects the next event without
            // a restart.
            return AppSettings.instance.analyticsEnabled
        }

    fun logEvent(event: AnalyticsEvent, bundle: Bundle? = null) {
        logEventByName(event.toString(), bundle)
    }

    fun logEventByName(eventName: String, bundle: Bundle?) {
        if (!isEnabled) {
            Logger.warn("analytic is disabled, skip log event [$eventName].")
            return
        }
        // A null instance means no context was available yet, so the event is dropped without a
        // warning.
        getAnalytics()?.logEvent(eventName, bundle)
    }

}
