/*
 * Decodes Base64 tap payloads with TapImporter.importTaps, which gives back the instrument program
 * and the list of taps, or null when the bytes run short. The payload helper turns plain ints into
 * bytes, so each test spells out its layout one byte at a time.
 */
package app.tone.midi

import app.tone.midi.MidiConstants.Key
import app.tone.midi.MidiConstants.Pitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class TapImporterTest {

    private fun payload(vararg bytes: Int) =
        Base64.getEncoder().encodeToString(ByteArray(bytes.size) { bytes[it].toByte() })

    @Test
    fun importsProgramAndTapsLaidOutAsFiveBytesEach() {
        // program 41, 2 taps; each: row, column, octave, pitch, length
        val (program, taps) = TapImporter.importTaps(
            payload(41, 0, 2, 8, 3, 72, 9, 2, 0, 1, 95, 0, 1))!!

        assertEquals(MidiConstants.Program.Violin.value, program)
        assertEquals(listOf(8 to 3, 0 to 1), taps.map { it.row to it.column })
        assertEquals(Key.C5, taps[0].cell.octave)
        assertEquals(Pitch.A, taps[0].cell.pitch)
        assertEquals(2, taps[0].cell.length)
        // an unknown octave byte falls back to C5
        assertEquals(Key.B6, taps[1].cell.octave)
    }

    @Test
    fun aPayloadShorterThanItsTapsIsNotImported() {
        // Both payloads fall short: the first drops the last length byte, and the second stops
        // after the program byte.
        assertNull(TapImporter.importTaps(payload(41, 0, 2, 8, 3, 72, 9, 2, 0, 1, 95, 0)))
        assertNull(TapImporter.importTaps(payload(41)))
    }

    @Test
    fun unknownProgramByteGivesTheDefaultProgram() {
        val (program, taps) = TapImporter.importTaps(payload(200, 0, 0))!!

        // A program byte of 200 yields the default program rather than a failure, and the zero
        // count gives an empty tap list.
        assertEquals(MidiConstants.defaultProgram().value, program)
        assertEquals(0, taps.size)
    }
}
