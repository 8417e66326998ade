/*
 * Shows the song's title in the title view, if that view exists.
 */
package com.obdaren.music.tone.player.fragment

import com.orange.labs.wecomposer.db.SongItem

internal suspend fun ComposerPadFragment.showSongTitle(
    data: SongItem) {
    songTitleView?.text = data.title
}
