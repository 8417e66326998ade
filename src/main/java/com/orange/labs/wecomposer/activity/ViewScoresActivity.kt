/*
 * Reads a song id from the launching intent and fetches its score on an IO thread. The result is
 * written into the score text view on the main thread. Without the id, the activity finishes at
 * once and logs no page event.
 */
package com.orange.labs.wecomposer.activity

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.AnalyticsEvent
import com.orange.labs.wecomposer.auth.AnalyticsLogger
import com.orange.labs.wecomposer.server.api.WeComposerApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.kit.core.app.activity.BaseActivity

/**
 * Shows the server's score of the song given by "wecomposer.intent.EXTRA_SID".
 */
class ViewScoresActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_view_scores)

        // finish() returns Unit, so this elvis both closes the activity and ends onCreate here.
        val sid = intent.getStringExtra("wecomposer.intent.EXTRA_SID") ?: return finish()
        val scoreView = findViewById<TextView>(R.id.score)!!
        // lifecycleScope ties the request to this activity. Once the activity is destroyed the
        // coroutine is cancelled, and the switch to the main thread does not run.
        lifecycleScope.launch(Dispatchers.IO) {
            val score = WeComposerApi().getScores(sid)
            withContext(Dispatchers.Main) {
                scoreView.text = score
            }
        }

        // Logged on every creation that has an id, including recreation after a configuration
        // change.
        AnalyticsLogger.logEvent(AnalyticsEvent.PageScores)
    }
}
