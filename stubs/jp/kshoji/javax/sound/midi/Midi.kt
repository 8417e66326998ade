// Stand-in for the jp.kshoji javax.sound.midi port, which no registry here serves: the app's MIDI
// types are the JDK's own javax.sound.midi classes, which do the work.
package jp.kshoji.javax.sound.midi

typealias Sequence = javax.sound.midi.Sequence
typealias Track = javax.sound.midi.Track
typealias MidiEvent = javax.sound.midi.MidiEvent
typealias MidiMessage = javax.sound.midi.MidiMessage
typealias ShortMessage = javax.sound.midi.ShortMessage
typealias MetaMessage = javax.sound.midi.MetaMessage
