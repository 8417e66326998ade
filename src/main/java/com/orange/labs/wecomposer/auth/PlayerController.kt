package com.orange.labs.wecomposer.auth

import f.b.a.c

object PlayerController {

    fun pauseIfPlaying(player: c?) {
        // A null player is ignored; j(false) runs only when t() is true.
        if (player != null && player.t()) {
            player.j(false)
        }
    }
}
