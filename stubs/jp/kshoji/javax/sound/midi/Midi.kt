// Stand-in for the jp.kshoji javax.sound.midi port, which no registry here serves: the app's MIDI
// types are the JDK's own javax.sound.midi classes, which do the work, and MidiSystem makes the
// JDK's sequencer play into the synthesizer stand-in and the player's receiver.
package jp.kshoji.javax.sound.midi

import cn.sherlock.com.sun.media.sound.SoftSynthesizer

typealias Sequence = javax.sound.midi.Sequence
typealias Sequencer = javax.sound.midi.Sequencer
typealias Track = javax.sound.midi.Track
typealias MidiEvent = javax.sound.midi.MidiEvent
typealias MidiMessage = javax.sound.midi.MidiMessage
typealias ShortMessage = javax.sound.midi.ShortMessage
typealias MetaMessage = javax.sound.midi.MetaMessage
typealias Receiver = javax.sound.midi.Receiver
typealias MidiUnavailableException = javax.sound.midi.MidiUnavailableException

object MidiSystem {

    /**
     * A sequencer whose messages reach the synthesizer and the receiver, the receiver's stamped
     * with the tick they play at, meta messages (such as the end of the track) included; null
     * without a synthesizer.
     */
    fun getSequencer(synthesizer: SoftSynthesizer?, receiver: Receiver): Sequencer? {
        synthesizer ?: return null
        return javax.sound.midi.MidiSystem.getSequencer(false).apply {
            val sequencer = this
            transmitter.receiver = synthesizer.receiver
            transmitter.receiver = object : Receiver {
                override fun send(message: MidiMessage, timeStamp: Long) = receiver.send(message, sequencer.tickPosition)
                override fun close() = receiver.close()
            }
            addMetaEventListener { receiver.send(it, sequencer.tickPosition) }
        }
    }
}
