/*
 * Holds the score's layout, pitch and timing settings with defaults, derives splits per bar and
 * the length of one tick, and compares and prints them field by field. The companion keeps a table
 * of supported base octaves and moves a key between the octaves of its own pitch.
 */
package app.score.config

import shared.core.app.log.Logger
import app.tone.midi.MidiConstants.Key
import kotlin.math.roundToLong

class ScoreSettings(
    val range: Int = 3,
    val bars: Int = 16,
    val beatsPerBar: Int = 4,
    val splitsPerBeat: Int = 2,
    val baseOctave: Key = Key.C5,
    val tempo: Float = 120f,            // tempo in BPM (beats per minute)
    val ppq: Int = 24,                  // PPQ (Pulses Per Quarter note)
) {
    /**
     * Fixed at construction: with the defaults, 4 beats times 2 splits gives 8.
     */
    val splitsPerBar = beatsPerBar * splitsPerBeat

    /**
     * Recomputed and logged on every read. With 120 BPM and 24 PPQ, 60000 / 120 gives 500 ms per
     * beat, then 500 / 24 truncates to 20 ms per tick; ppq must be nonzero or the Long division
     * throws.
     */
    val msPerTick
        get() = run {
            val msPerBeat = (60 * 1_000L).div(tempo).roundToLong()
            val msPerTick = msPerBeat.div(ppq)
            Logger.info("tempo: $tempo, PPQ: $ppq")
            Logger.info("msPerBeat: $msPerBeat, msPerTick: $msPerTick")
            msPerTick
        }

    override fun equals(other: Any?): Boolean {
        if (other !is ScoreSettings) return false
        // Each local shadows the property of the same name, but its initializer still reads the
        // property because the local is not yet in scope.
        val range = range == other.range
        val bars = bars == other.bars
        val ppb = beatsPerBar == other.beatsPerBar
        val spb = splitsPerBeat == other.splitsPerBeat
        val oct = baseOctave == other.baseOctave
        val tempo = tempo == other.tempo
        val ppq = ppq == other.ppq
        return range && bars && ppb && spb && oct && tempo && ppq
    }

    override fun toString(): String {
        return buildString {
            val name = this@ScoreSettings.javaClass.simpleName
            append("[$name]: ")
            append("range = $range, ")
            append("bars = $bars, ")
            append("beatsPerBar = $beatsPerBar, ")
            append("splitsPerBeat = $splitsPerBeat, ")
            append("baseOctave = $baseOctave, ")
            append("tempoInBPM = $tempo, ")
            append("PPQ = $ppq")
        }
    }
    companion object {
        /**
         * Ordered in groups of three, octaves 4, 5 and 6 of one pitch, so shiftOctave finds a
         * group's start as index minus index % 3.
         */
        val octaves = arrayOf(
            Key.C4, Key.C5, Key.C6,
            Key.SharpC4, Key.SharpC5, Key.SharpC6,
            Key.D4, Key.D5, Key.D6,
            Key.FlatE4, Key.FlatE5, Key.FlatE6,
            Key.E4, Key.E5, Key.E6,
            Key.F4, Key.F5, Key.F6,
            Key.SharpF4, Key.SharpF5, Key.SharpF6,
            Key.G4, Key.G5, Key.G6,
            Key.FlatA4, Key.FlatA5, Key.FlatA6,
            Key.A4, Key.A5, Key.A6,
            Key.FlatB4, Key.FlatB5, Key.FlatB6,
            Key.B4, Key.B5, Key.B6,
        )

        fun shiftOctave(octave: Key, offset: Int): Key {
            val found = octaves.asSequence()
                .withIndex()
                .firstOrNull {
                    it.value == octave
                }?.index ?: -1
            // A key missing from the table comes back unchanged.
            if (found == -1) {
                Logger.warn("$octave is NOT supported.")
                return octave
            }

            // Example: C5 is index 1, so offset -5 gives -4, which is clamped to 0 (C4); the clamp
            // keeps to the pitch's own three octaves, so C6 up by one stays C6.
            val group = found - found % 3
            var index = found + offset
            if (index !in group..group + 2) {
                Logger.warn("nearby octave is out of supported range.")
                index = index.coerceIn(group, group + 2)
            }
            return octaves[index]
        }
    }
}
