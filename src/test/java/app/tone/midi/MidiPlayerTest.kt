/*
 * Plays a short sequence through MidiPlayer and collects each event its state reports. It checks
 * that a track-name meta message at tick 0 does not keep the note, or the final Stop, from
 * arriving.
 */
package app.tone.midi

import androidx.test.core.app.ApplicationProvider
import com.orange.labs.wecomposer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import javax.sound.midi.MetaMessage
import javax.sound.midi.MidiEvent
import javax.sound.midi.Sequence
import javax.sound.midi.ShortMessage

@RunWith(RobolectricTestRunner::class)
class MidiPlayerTest {

    @Test
    fun aTrackNameAtTheStartLetsTheNotesAndTheEndThrough() {
        val player = MidiPlayer(ApplicationProvider.getApplicationContext(), "GeneralUser GS MuseScore v1.sf2")
        player.prepare()
        val sequence = Sequence(Sequence.PPQ, 24)
        sequence.createTrack().apply {
            // Meta type 3 is the MIDI track name, and the length 4 matches the four bytes of the
            // text.
            add(MidiEvent(MetaMessage(3, "Duet".toByteArray(), 4), 0))
            add(MidiEvent(ShortMessage(ShortMessage.NOTE_ON, 0, 81, 100), 24))
            add(MidiEvent(ShortMessage(ShortMessage.NOTE_OFF, 0, 81, 0), 48))
        }
        val events = mutableListOf<PlayEventType>()
        player.state.observeForever { events.add(it.event) }

        // At 24 ticks a beat and 120 beats a minute, 48 ticks pass each second, so the note sounds
        // from 0.5 s to 1 s.
        player.start(sequence, 120f)
        waitFor { events.lastOrNull() == PlayEventType.Stop }
        player.release()

        assertTrue(PlayEventType.NoteOn in events)
        assertEquals(PlayEventType.Stop, events.last())
    }
}
