/*
 * Resets the authors list to its first author and caps it at the song's max.
 */
package com.obdaren.music.tone.player.fragment

import com.orange.labs.wecomposer.db.SongItem

internal suspend fun ComposerPadFragment.showAuthors(
    data: SongItem) {
    getAuthorsList()?.selectAuthor(0, false)
    getAuthorsList()?.maxAuthors = data.max
}
