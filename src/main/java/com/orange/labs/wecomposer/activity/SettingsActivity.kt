/*
 * Shows the settings layout and reports a settings page view on every creation, including
 * recreation after a configuration change.
 */
package com.orange.labs.wecomposer.activity

import android.os.Bundle
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.AnalyticsEvent
import com.orange.labs.wecomposer.auth.AnalyticsLogger
import lib.kit.core.app.activity.BaseActivity

class SettingsActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)

        AnalyticsLogger.logEvent(AnalyticsEvent.PageSettings)
    }

}
