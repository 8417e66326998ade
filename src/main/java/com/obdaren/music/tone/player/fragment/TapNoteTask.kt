package com.obdaren.music.tone.player.fragment

import app.tone.midi.Note

internal suspend fun ComposerPadFragment.tapNoteTask(
    note: Note,
    channel: Int,
    tapTime: Long) {
    // Forwards the tap to the player with its channel and time unchanged.
    player.tapNote(note, channel, tapTime)
}
