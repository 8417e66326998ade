/*
 * Maps a pad view's pixel area onto a grid of note cells, with seven rows per octave of range and
 * one column per split of each beat of each bar. updateSize must run with the view's size before
 * hitTest, because cell sizes start at 1 pixel and only updateSize derives them from the PageRange
 * page counts. hitTest then turns a touch point into a Tap holding the row, the column and a Note.
 */
package com.obdaren.music.tone.player.ui

import shared.core.app.log.Logger
import app.score.config.PageRange
import app.score.config.ScoreSettings
import app.tone.midi.Note
import app.tone.midi.MidiConstants.Pitch

internal class PadGrid(
    private val padSettings: ScoreSettings,
    private val padDisplaySettings: PageRange
) {

    /**
     * One row per pitch, C through B, for each octave of range.
     */
    val rows: Int = padSettings.range * 7

    var columns: Int = (padSettings.splitsPerBeat * padSettings.beatsPerBar * padSettings.bars)
        private set

    var cellWidth: Int = 1
        private set

    var cellHeight: Int = 1
        private set

    var gridWidth: Int = 1
        private set

    var gridHeight: Int = 1
        private set

    private var spareWidth: Int = 1
    private var spareHeight: Int = 1

    fun updateSize(viewWidth: Int, viewHeight: Int) {
        // E.g. barPages 2, viewWidth 1080, 32 columns: 2160 / 32 = 67.5, truncated to 67.
        cellWidth = (padDisplaySettings.barPages * viewWidth / columns.toFloat()).toInt()
        // rangePages is a float, so this height can cover a fraction of extra pages. The result is
        // truncated to whole pixels.
        cellHeight =
            (padDisplaySettings.rangePages * viewHeight / (rows)).toInt()

        gridWidth = cellWidth * columns
        gridHeight = cellHeight * rows

        // Negative when the grid is smaller than the view; the getters clamp it.
        spareWidth = gridWidth - viewWidth
        spareHeight = gridHeight - viewHeight
    }

    /**
     * Never below 1: a zero or negative spare, as when the grid fits inside the view, reads as 1.
     */
    fun getSpareWidth(): Int {
        return spareWidth.takeIf {
            it > 0
        } ?: 1
    }

    fun getSpareHeight(): Int {
        return spareHeight.takeIf {
            it > 0
        } ?: 1
    }

    fun hitTest(x: Float, y: Float): Tap {
        val startColumn = (x / cellWidth).toInt()
        val startRow = (y / cellHeight).toInt()

        // E.g. range 3 gives an offset of 3 - 1 - 1 = 1 for the top block of seven rows. startRow
        // 9 falls in the next block down, and it picks cellTypes[6 - 2], which is G.
        val octaveOffset = padSettings.range - padSettings.range / 2 - 1

        // Rows run downwards from the highest octave, one pitch per row
        val base = ScoreSettings.shiftOctave(padSettings.baseOctave, octaveOffset)
        val octave = ScoreSettings.shiftOctave(base, -(startRow / (cellTypes.size)))
        val pitch = cellTypes[cellTypes.size - 1 - startRow % (cellTypes.size)]

        Logger.log("tapped on: $octave - $pitch")

        return Tap(startRow, startColumn).also {
            it.cell = Note(octave, pitch)
        }
    }

    override fun toString(): String {
        val sb = StringBuilder()

        sb.append("[r: $rows, c: $columns], ")
        sb.append("cell: $cellWidth x $cellHeight")

        return sb.toString()
    }

    companion object {

        private val cellTypes = arrayOf(
            Pitch.C,
            Pitch.D,
            Pitch.E,
            Pitch.F,
            Pitch.G,
            Pitch.A,
            Pitch.B,
        )

    }

}
