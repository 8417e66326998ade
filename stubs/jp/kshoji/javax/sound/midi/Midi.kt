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
     * without a synthesizer. The tick is looked up in the sequence, since the JDK sequencer's
     * tickPosition takes the lock that stop() holds while it waits for the play thread that sends
     * here; a message that is not in the sequence (a note-off sent on stop) gets the last tick.
     */
    fun getSequencer(synthesizer: SoftSynthesizer?, receiver: Receiver): Sequencer? {
        synthesizer ?: return null
        val sequencer = javax.sound.midi.MidiSystem.getSequencer(false)
        var lastTick = 0L
        fun tickOf(message: MidiMessage) = sequencer.sequence?.tracks?.firstNotNullOfOrNull { track ->
            (0 until track.size()).asSequence().map(track::get).firstOrNull { it.message === message }?.tick
        }?.also { lastTick = it } ?: lastTick
        sequencer.transmitter.receiver = synthesizer.receiver
        sequencer.transmitter.receiver = object : Receiver {
            override fun send(message: MidiMessage, timeStamp: Long) = receiver.send(message, tickOf(message))
            override fun close() = receiver.close()
        }
        sequencer.addMetaEventListener { receiver.send(it, tickOf(it)) }
        return TempoKeepingSequencer(sequencer)
    }
}

/**
 * Keeps the tempo that is set across setSequence, stop and start, where the JDK sequencer falls
 * back to 120 BPM for a sequence with no tempo event (as the app's are): it is kept as the factor
 * of that tempo.
 */
private class TempoKeepingSequencer(private val sequencer: Sequencer) : Sequencer by sequencer {
    override fun setTempoInBPM(bpm: Float) {
        sequencer.tempoFactor = bpm / 120f
    }

    override fun getTempoInBPM() = 120f * sequencer.tempoFactor
}
