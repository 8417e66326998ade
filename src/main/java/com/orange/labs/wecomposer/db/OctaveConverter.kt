/*
 * Converts MidiConstants.Key values to and from strings; null maps to null in both directions.
 */
package com.orange.labs.wecomposer.db

import app.tone.midi.MidiConstants

class OctaveConverter {

    fun octaveToString(octave: MidiConstants.Key?): String? {
        if (octave == null) {
            return null
        }

        return octave.toString()
    }

    /**
     * Any non-null string that valueOf rejects, such as a misspelled key, falls back to C5 instead
     * of throwing.
     */
    fun stringToOctave(octave: String?): MidiConstants.Key? {
        if (octave == null) {
            return null
        }

        try {
            return MidiConstants.Key.valueOf(octave)
        } catch (e: Exception) {
        }

        return MidiConstants.Key.C5
    }
}
