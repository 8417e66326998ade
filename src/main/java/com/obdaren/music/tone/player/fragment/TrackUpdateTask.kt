/*
 * Pulls the current song's tracks, passing the current uid when there is one, logs the result,
 * then reloads the song without a full update.
 */
package com.obdaren.music.tone.player.fragment

import shared.core.app.log.Logger
import com.orange.labs.wecomposer.auth.AuthManager

internal suspend fun ComposerPadFragment.trackUpdateTask() {
    val songItem = song ?: return

    val result: Map<*, *> = getTrackDataModel().pullTracksOfSong(
        songItem, AuthManager.getCurrentUid()?.let { arrayOf(it) }
    )

    Logger.debug("[RELOAD]: track result = $result")

    loadSong(songItem.id, fullUpdate = false)
}
