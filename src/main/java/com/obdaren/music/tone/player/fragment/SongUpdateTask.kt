package com.obdaren.music.tone.player.fragment

/**
 * Delegates to syncSong, passing the fullUpdate flag through unchanged.
 */
internal suspend fun ComposerPadFragment.songUpdateTask(
    sid: String,
    fullUpdate: Boolean) {
    syncSong(sid, fullUpdate)
}
