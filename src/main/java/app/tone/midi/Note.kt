/*
 * Describes one note: its MIDI number is the octave key's value plus the pitch offset, and length
 * counts units that tapNote turns into a hold time.
 */
package app.tone.midi

import app.tone.midi.MidiConstants.Key
import app.tone.midi.MidiConstants.Pitch

class Note(val octave: Key = Key.C5, val pitch: Pitch = Pitch.C) {

    var length: Int = 1

    val midiValue: Int
        get() {
            return octave.value + pitch.value
        }

    override fun toString(): String {
        return "${octave} - ${pitch} (val: $midiValue, len: $length)"
    }

}
