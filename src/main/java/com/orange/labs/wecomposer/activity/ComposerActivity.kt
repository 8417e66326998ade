/*
 * Hosts the composer pad full-screen. After inflating the layout it hides the status bar. When the
 * launching intent carries a share id under "wecomposer.intent.EXTRA_SID", it attaches the pad to
 * that song. It then logs the composer page view.
 */
package com.orange.labs.wecomposer.activity

import android.os.Bundle
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.obdaren.music.tone.player.fragment.ComposerPadFragment
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.AnalyticsEvent
import com.orange.labs.wecomposer.auth.AnalyticsLogger
import lib.kit.core.app.activity.BaseActivity

class ComposerActivity: BaseActivity() {

    /**
     * Looked up again on each access, and null when the fragment at that id is missing or is not a
     * ComposerPadFragment.
     */
    val composerPadFragment: ComposerPadFragment?
        get() = findFragment(R.id.fragment_composer_pad) as? ComposerPadFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_composer)

        setStatusBarHidden(true)

        val shareId = intent.getStringExtra("wecomposer.intent.EXTRA_SID")

        if (shareId != null) {
            composerPadFragment?.attachToSong(shareId)
        }

        AnalyticsLogger.logEvent(AnalyticsEvent.PageComposer)
    }

    private fun setStatusBarHidden(hidden: Boolean) {
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)

        // With the bars hidden, a swipe from the edge shows them briefly, and they then hide again
        // by themselves.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        if (hidden) {
            windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
        } else {
            windowInsetsController.show(WindowInsetsCompat.Type.statusBars())
        }
    }
}
