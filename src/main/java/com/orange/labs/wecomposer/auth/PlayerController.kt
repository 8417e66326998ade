package com.orange.labs.wecomposer.auth

import com.getkeepsafe.taptargetview.TapTargetView

object PlayerController {

    fun pauseIfPlaying(player: TapTargetView?) {
        // A null player is ignored; dismiss(false) runs only when the view is visible.
        if (player != null && player.isVisible) {
            player.dismiss(false)
        }
    }
}
