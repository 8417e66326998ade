package com.obdaren.music.tone.player.fragment

import android.view.View
import com.orange.labs.easycomposer.R

internal suspend fun ComposerPadFragment.finishSubmit(
    uploaded: Boolean) {
    submitButton?.text = getString(R.string.action_submit)
    submitProgress?.visibility = View.GONE
    // After a successful upload the button stays disabled until the next edit.
    submitButton?.isEnabled = !uploaded

    finishUpload()
}
