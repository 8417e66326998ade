/*
 * Imports one track's taps and program into the composer pad. If the track's uid equals the given
 * uid, its taps replace the pad's main taps and use the variant-1 note colours. Otherwise the taps
 * go to the given channel, which gets its own player program and the colour pair stored for that
 * channel.
 */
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
    fullUpdate: Boolean,
    context: Context,
    channel: Int
)  {
    Logger.debug("[RELOAD] [IMPORT]: uid = ${target.uid}"
            + ",  program = $program"
            + ",  taps[count: ${taps.size}] = ${taps}")

    if (target.uid == uid) {
        composerPad?.setTaps(taps, fullUpdate)

        // While a program change is pending and this program was the last one imported, selecting
        // it again is skipped. Otherwise it is selected and recorded in importedProgram.
        if (!(programPending && program == importedProgram)) {
            getProgramsList()?.selectProgram(program, false)

            importedProgram = program
        } else {
            Logger.warn("skip changed program repeatedly.")
        }

        composerPad?.noteColor =
            ColorHelper.getColor(context, R.color.note_color_variant_1)

        composerPad?.longNoteColor =
            ColorHelper.getColor(context, R.color.long_note_color_variant_1)

    } else {
        // Channel 0 and channels past noteColorPairs are rejected, so the colour lookup below stays
        // in bounds.
        if (channel <= 0 || channel >= ComposerPadFragment.noteColorPairs.size) {
            Logger.warn("author [$channel] of track [${target.id}] does not supported.")
            return
        }

        player.changeProgram(channel, program)

        composerPad?.setChannelTaps(
            channel, taps
        )

        // The colour pair is looked up by channel index, so channel 2 uses noteColorPairs[2].
        composerPad?.setChannelNotes(
            channel,
            ColorHelper.getColor(context, ComposerPadFragment.noteColorPairs[channel].first),
            ColorHelper.getColor(context, ComposerPadFragment.noteColorPairs[channel].second)
        )
    }
}
