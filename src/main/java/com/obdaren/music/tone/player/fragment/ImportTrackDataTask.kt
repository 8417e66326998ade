package com.obdaren.music.tone.player.fragment

import android.content.Context
import shared.core.app.log.Logger
import shared.core.app.util.ColorHelper
import com.obdaren.music.tone.player.ui.Tap
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.db.TrackItem

internal suspend fun ComposerPadFragment.importTrackDataTask(
    target: TrackItem,
    program: Int,
    taps: List<Tap>,
    uid: String,
    isOwner: Boolean,
    context: Context,
    author: Int
)  {
    Logger.debug("[RELOAD] [IMPORT]: uid = ${target.uid}"
            + ",  program = $program"
            + ",  taps[count: ${taps.size}] = ${taps}")

    // Only the current user's own track drives the main pad; other authors' tracks go to
    // per-author channels.
    if (target.uid == uid) {
        composerPad?.setTaps(taps, isOwner)

        // Skips reselecting the program while the same one is still pending, so the list isn't
        // changed twice.
        if (!(programPending && program == pendingChannel)) {
            getProgramsList()?.selectProgram(program, false)

            pendingChannel = program
        } else {
            Logger.warn("skip changed program repeatedly.")
        }

        composerPad?.noteColor =
            ColorHelper.getColor(context, R.color.note_color_variant_1)

        composerPad?.longNoteColor =
            ColorHelper.getColor(context, R.color.long_note_color_variant_1)

    } else {
        // Author 0 and indexes past noteColorPairs are rejected, so the colour lookup below stays
        // in bounds.
        if (author <= 0 || author >= ComposerPadFragment.noteColorPairs.size) {
            Logger.warn("author [$author] of track [${target.id}] does not supported.")
            return
        }

        // The program is switched before the taps and colours for that author's channel are set.
        player.changeProgram(author, program)

        composerPad?.setChannelTaps(
            author, taps
        )

        composerPad?.setChannelNotes(
            author,
            ColorHelper.getColor(context, ComposerPadFragment.noteColorPairs[author].first),
            ColorHelper.getColor(context, ComposerPadFragment.noteColorPairs[author].second)
        )
    }
}
