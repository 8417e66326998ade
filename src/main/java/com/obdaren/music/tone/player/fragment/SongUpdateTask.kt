package com.obdaren.music.tone.player.fragment

/**
 * Delegates to syncSongFor, passing the refresh flag through unchanged.
 */
internal suspend fun ComposerPadFragment.songUpdateTask(
    sid: String,
    refresh: Boolean) {
    syncSong(sid, refresh)
}
