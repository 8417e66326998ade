package com.orange.labs.wecomposer.activity

import android.os.Bundle
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.AnalyticsEvent
import com.orange.labs.wecomposer.auth.AnalyticsLogger
import com.orange.labs.wecomposer.fragment.JoinDialogFragment
import lib.kit.core.app.activity.BaseActivity
import shared.core.app.log.Logger

class JoinActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_join_song)

        // Taken from the link's sid query parameter; null when there is no data or no parameter,
        // and passed to the dialog as null.
        val sid = intent?.data?.getQueryParameter("sid")

        Logger.log("join: intent.data = ${intent?.data}")
        Logger.log("join: sid = ${sid}")

        val fragment = JoinDialogFragment().apply {
            arguments = Bundle().apply {
                putString("wecomposer.intent.EXTRA_SID", sid)
            }
        }

        // The dialog is the visible screen; the activity layout only hosts it. A recreated
        // activity gets its dialog back from the fragment manager.
        if (savedInstanceState == null) {
            fragment.show(supportFragmentManager, "join")
        }

        AnalyticsLogger.logEvent(AnalyticsEvent.PageJoin)
    }
}
