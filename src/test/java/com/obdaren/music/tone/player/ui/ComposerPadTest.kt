/*
 * Drives ComposerPad directly on an 800 x 630 layout by feeding it touch events. It then reads
 * back the pad's taps, the notes its listener reports as added, and the MIDI sequence it exports.
 * Each test builds a fresh pad and list, so taps never carry over between tests.
 */
package com.obdaren.music.tone.player.ui

import android.os.SystemClock
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import app.score.config.ScoreSettings
import app.tone.midi.MidiConstants.Key
import app.tone.midi.MidiConstants.Pitch
import app.tone.midi.Note
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.sound.midi.ShortMessage

@RunWith(RobolectricTestRunner::class)
class ComposerPadTest {

    private lateinit var pad: ComposerPad
    private val added = mutableListOf<Note>()

    // Default settings: 21 rows, 128 columns; 800 x 630 gives cells of 50 x 45.
    @Before
    fun layOut() {
        pad = ComposerPad(ApplicationProvider.getApplicationContext())
        pad.measure(800, 630)
        pad.layout(0, 0, 800, 630)
        pad.setOnCompositionChangedListener(object : ComposerPad.CompositionListener {
            override fun onTapAdded(view: ComposerPad, note: Note) { added.add(note) }
            override fun onTapChanged(view: ComposerPad, note: Note) {}
            override fun onInteractionBlocked(view: ComposerPad) {}
        })
    }

    private fun touch(action: Int, column: Int, row: Int) {
        val time = SystemClock.uptimeMillis()
        // Aims inside the cell: column 3, row 8 lands at x 175, y 380, within the cell's ranges of
        // 150..200 and 360..405.
        val event = MotionEvent.obtain(time, time, action, column * 50f + 25f, row * 45f + 20f, 0)
        pad.onTouchEvent(event)
        // The event is recycled after the pad has handled it, since obtain takes events from a
        // shared pool.
        event.recycle()
    }

    private fun tap(column: Int, row: Int) {
        touch(MotionEvent.ACTION_DOWN, column, row)
        touch(MotionEvent.ACTION_UP, column, row)
    }

    @Test
    fun tapAddsTheNoteOfItsRowAndTappingAgainRemovesIt() {
        // Row 0, the top row, gives C6 and B (MIDI 95), while row 8 gives C5 and A.
        tap(3, 0)
        val note = pad.getTaps().single().cell
        assertEquals(Key.C6, note.octave)
        assertEquals(Pitch.B, note.pitch)
        assertEquals(95, note.midiValue)
        assertEquals(1, added.size)

        tap(3, 8)
        assertEquals(Key.C5 to Pitch.A, pad.getTaps().last().cell.let { it.octave to it.pitch })

        tap(3, 0)
        assertEquals(listOf(8), pad.getTaps().map { it.row })
    }

    @Test
    fun dragToTheRightLengthensUpToOneBar() {
        touch(MotionEvent.ACTION_DOWN, 2, 8)
        // Columns 2 through 5 span four columns, so the held note's length is 4.
        touch(MotionEvent.ACTION_MOVE, 5, 8)
        assertEquals(4, pad.getTaps().first().cell.length)
        // Dragging on to column 40 stops the growth at 8 columns, one bar, and the listener
        // reports a single note.
        touch(MotionEvent.ACTION_MOVE, 40, 8)
        touch(MotionEvent.ACTION_UP, 40, 8)
        assertEquals(8, added.single().length)

        // a note already on the pad is lengthened in place
        tap(20, 1)
        // Touching down on the existing note at column 20 and dragging to 22 makes it 3 columns
        // long instead of adding a second note.
        touch(MotionEvent.ACTION_DOWN, 20, 1)
        touch(MotionEvent.ACTION_MOVE, 22, 1)
        touch(MotionEvent.ACTION_UP, 22, 1)
        assertEquals(setOf(3), pad.getTaps().filter { it.row == 1 }.map { it.cell.length }.toSet())
        assertEquals(1, pad.getTaps().count { it.row == 1 })
    }

    @Test
    fun removingANoteKeepsTheCellsThatALaterNoteTookOver() {
        touch(MotionEvent.ACTION_DOWN, 5, 2)
        touch(MotionEvent.ACTION_MOVE, 8, 2)
        touch(MotionEvent.ACTION_UP, 8, 2)
        // The second note covers columns 3 to 6, so columns 5 and 6 now fall under both notes.
        touch(MotionEvent.ACTION_DOWN, 3, 2)
        touch(MotionEvent.ACTION_MOVE, 6, 2)
        touch(MotionEvent.ACTION_UP, 6, 2)
        // a tap on column 7 removes the first note, and column 5 still finds the second one
        tap(7, 2)
        tap(5, 2)
        assertEquals(emptyList<Tap>(), pad.getTaps())
    }

    @Test
    fun anOctaveShiftStaysWithTheSamePitch() {
        // C6 shifted up and SharpC4 shifted down come back unchanged, while B5 shifted up gives
        // B6.
        assertEquals(Key.C6, ScoreSettings.shiftOctave(Key.C6, 1))
        assertEquals(Key.SharpC4, ScoreSettings.shiftOctave(Key.SharpC4, -1))
        assertEquals(Key.B6, ScoreSettings.shiftOctave(Key.B5, 1))
    }

    @Test
    fun exportSequencePutsNoteOnAndOffAtTheTicksOfColumnAndLength() {
        touch(MotionEvent.ACTION_DOWN, 2, 8)
        // A drag from column 2 to 3 makes a note of length 2 on row 8, which is MIDI 81. It turns
        // on at 2 x 12 = 24 ticks and off 2 x 12 ticks later, at 48.
        touch(MotionEvent.ACTION_MOVE, 3, 8)
        touch(MotionEvent.ACTION_UP, 3, 8)

        val track = pad.exportSequence().tracks.single()
        val events = (0 until track.size()).map { track.get(it) }
            .filter { it.message is ShortMessage }
            .map { (it.message as ShortMessage).let { m -> Triple(m.command, m.data1, it.tick) } }
            .toSet()
        // ppq 24, 2 splits a beat: 12 ticks a column
        assertTrue(events.contains(Triple(ShortMessage.NOTE_ON, 81, 24L)))
        assertTrue(events.contains(Triple(ShortMessage.NOTE_OFF, 81, 48L)))
    }
}
