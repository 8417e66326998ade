package com.orange.labs.wecomposer.db

import app.tone.midi.Midi

class OctaveConverter {

    fun octaveToString(octave: Midi.Key?): String? {
        if (octave == null) {
            return null
        }

        return octave.toString()
    }

    /**
     * Null maps to null, but an unknown key name falls back to C5 instead of failing.
     */
    fun stringToOctave(octave: String?): Midi.Key? {
        if (octave == null) {
            return null
        }

        try {
            return Midi.Key.valueOf(octave)
        } catch (e: Exception) {
        }

        return Midi.Key.C5
    }
}
