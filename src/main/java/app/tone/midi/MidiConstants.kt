/*
 * Maps a song's musical settings to numbers. Each Key carries its MIDI note, from C4 at 60 up to
 * B6 at 95. Each Pitch carries the semitone offset of a natural note, and each Program its 1-based
 * General MIDI number. Every fromValue does the reverse lookup and returns null for a number with
 * no entry. octaves offers the twelve keys from C5 to B5 with their sharp or flat labels.
 */
package app.tone.midi

import com.orange.labs.wecomposer.fragment.OctaveItem

/**
 * The music model: the keys a song's octave is set in (its value is the MIDI note of the key),
 * the natural pitches of a pad row (semitones above the key) and the General MIDI programs.
 */
object MidiConstants {

    /**
     * Three octaves in semitone steps, one entry per note, so value minus 60 is the entry's
     * position. For example, FlatE5 is 75, at position 15.
     */
    enum class Key(val value: Int) {
        C4(60), SharpC4(61), D4(62), FlatE4(63), E4(64), F4(65), SharpF4(66), G4(67), FlatA4(68), A4(69), FlatB4(70), B4(71),
        C5(72), SharpC5(73), D5(74), FlatE5(75), E5(76), F5(77), SharpF5(78), G5(79), FlatA5(80), A5(81), FlatB5(82), B5(83),
        C6(84), SharpC6(85), D6(86), FlatE6(87), E6(88), F6(89), SharpF6(90), G6(91), FlatA6(92), A6(93), FlatB6(94), B6(95);

        companion object {
            /**
             * Linear search. 72 gives C5, while 59 or 96, outside the range, give null.
             */
            fun fromValue(value: Int): Key? = values().firstOrNull { it.value == value }
        }
    }

    enum class Pitch(val value: Int) {
        C(0), D(2), E(4), F(5), G(7), A(9), B(11);

        companion object {
            /**
             * Returns null for the sharp and flat offsets 1, 3, 6, 8 and 10, and for anything
             * outside 0 to 11.
             */
            fun fromValue(value: Int): Pitch? = values().firstOrNull { it.value == value }
        }
    }

    /**
     * General MIDI programs; the value is the program number as MidiPlayer takes it, 1 to 128.
     */
    enum class Program {
        /**
         * The order must stay the General MIDI order: value is derived from position, so inserting
         * an entry would renumber every entry after it.
         */
        AcousticGrandPiano, BrightAcousticPiano, ElectricGrandPiano, HonkyTonkPiano, ElectricPiano1, ElectricPiano2, Harpsichord, Clavinet,
        Celesta, Glockenspiel, MusicBox, Vibraphone, Marimba, Xylophone, TubularBells, Dulcimer,
        DrawbarOrgan, PercussiveOrgan, RockOrgan, ChurchOrgan, ReedOrgan, Accordion, Harmonica, TangoAccordion,
        AcousticGuitarNylon, AcousticGuitarSteel, ElectricGuitarJazz, ElectricGuitarClean, ElectricGuitarMuted, OverdrivenGuitar, DistortionGuitar, GuitarHarmonics,
        AcousticBass, ElectricBassFinger, ElectricBassPick, FretlessBass, SlapBass1, SlapBass2, SynthBass1, SynthBass2,
        Violin, Viola, Cello, Contrabass, TremoloStrings, PizzicatoStrings, OrchestralHarp, Timpani,
        StringEnsemble1, StringEnsemble2, SynthStrings1, SynthStrings2, ChoirAahs, VoiceOohs, SynthVoice, OrchestraHit,
        Trumpet, Trombone, Tuba, MutedTrumpet, FrenchHorn, BrassSection, SynthBrass1, SynthBrass2,
        SopranoSax, AltoSax, TenorSax, BaritoneSax, Oboe, EnglishHorn, Bassoon, Clarinet,
        Piccolo, Flute, Recorder, PanFlute, BlownBottle, Shakuhachi, Whistle, Ocarina,
        Lead1Square, Lead2Sawtooth, Lead3Calliope, Lead4Chiff, Lead5Charang, Lead6Voice, Lead7Fifths, Lead8BassLead,
        Pad1NewAge, Pad2Warm, Pad3Polysynth, Pad4Choir, Pad5Bowed, Pad6Metallic, Pad7Halo, Pad8Sweep,
        Fx1Rain, Fx2Soundtrack, Fx3Crystal, Fx4Atmosphere, Fx5Brightness, Fx6Goblins, Fx7Echoes, Fx8SciFi,
        Sitar, Banjo, Shamisen, Koto, Kalimba, Bagpipe, Fiddle, Shanai,
        TinkleBell, Agogo, SteelDrums, Woodblock, TaikoDrum, MelodicTom, SynthDrum, ReverseCymbal,
        GuitarFretNoise, BreathNoise, Seashore, BirdTweet, TelephoneRing, Helicopter, Applause, Gunshot;

        /**
         * AcousticGrandPiano is 1, and Gunshot, the 128th entry, is 128.
         */
        val value: Int
            get() = ordinal + 1

        companion object {
            /**
             * Maps back by index. fromValue(1) is AcousticGrandPiano, while 0 or 129 fall outside
             * the array and getOrNull gives null.
             */
            fun fromValue(value: Int): Program? = values().getOrNull(value - 1)
        }
    }

    /**
     * Program 1, the first General MIDI entry.
     */
    fun defaultProgram(): Program = Program.AcousticGrandPiano

    /**
     * The keys a song can be set in, with their labels.
     */
    val octaves = listOf(
        OctaveItem(Key.C5, "C"),
        OctaveItem(Key.SharpC5, "C#"),
        OctaveItem(Key.D5, "D"),
        OctaveItem(Key.FlatE5, "Eb"),
        OctaveItem(Key.E5, "E"),
        OctaveItem(Key.F5, "F"),
        OctaveItem(Key.SharpF5, "F#"),
        OctaveItem(Key.G5, "G"),
        OctaveItem(Key.FlatA5, "Ab"),
        OctaveItem(Key.A5, "A"),
        OctaveItem(Key.FlatB5, "Bb"),
        OctaveItem(Key.B5, "B")
    )

    /**
     * Returns the same list object as octaves, not a copy.
     */
    fun octaveItems(): List<OctaveItem> = octaves

}
