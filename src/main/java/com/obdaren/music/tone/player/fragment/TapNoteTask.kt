package com.obdaren.music.tone.player.fragment

import app.tone.midi.Note

internal suspend fun ComposerPadFragment.tapNoteTask(
    note: Note,
    ticksPerUnit: Int,
    msPerTick: Long) {
    // Forwards the tap to the player with its timing unchanged.
    player.tapNote(note, ticksPerUnit, msPerTick)
}
