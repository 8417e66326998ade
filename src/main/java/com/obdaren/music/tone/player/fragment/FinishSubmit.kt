package com.obdaren.music.tone.player.fragment

import android.view.View
import com.orange.labs.easycomposer.R

internal suspend fun ComposerPadFragment.finishSubmit(
    changingList: Boolean) {
    submitButton?.text = getString(R.string.action_submit)
    submitProgress?.visibility = View.GONE
    // The button stays disabled while the list is still changing.
    submitButton?.isEnabled = !changingList

    finishUpload()
}
