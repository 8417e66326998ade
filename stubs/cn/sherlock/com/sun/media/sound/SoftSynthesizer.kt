// Stand-in for the cn.sherlock soft synthesizer (a sound device; no audio is played here). It
// loads the sound font through the JDK's javax.sound.midi, keeps each channel's program and
// sounding notes, and takes the sequencer's messages through its receiver.
package cn.sherlock.com.sun.media.sound

import java.io.BufferedInputStream
import java.io.InputStream
import javax.sound.midi.MidiMessage
import javax.sound.midi.MidiSystem
import javax.sound.midi.Receiver
import javax.sound.midi.ShortMessage
import javax.sound.midi.Soundbank

class SF2Soundbank(stream: InputStream) {
    val soundbank: Soundbank = MidiSystem.getSoundbank(BufferedInputStream(stream))
}

class SoftSynthesizer {

    class Channel {
        var program = 0
            private set
        val notes = mutableSetOf<Int>()

        fun programChange(program: Int) {
            this.program = program
        }

        fun noteOn(note: Int, velocity: Int) {
            synchronized(notes) { if (velocity > 0) notes.add(note) else notes.remove(note) }
        }

        fun noteOff(note: Int, velocity: Int) {
            synchronized(notes) { notes.remove(note) }
        }

        fun allNotesOff() = synchronized(notes) { notes.clear() }

        fun allSoundOff() = allNotesOff()
    }

    val channels = Array(16) { Channel() }
    var soundbank: Soundbank? = null
        private set
    var isOpen = false
        private set

    val receiver: Receiver = object : Receiver {
        override fun send(message: MidiMessage, timeStamp: Long) {
            val msg = message as? ShortMessage ?: return
            val channel = channels.getOrNull(msg.channel) ?: return
            // Commands other than these three, control changes and pitch bend included, are
            // dropped, whereas the real synthesizer acts on them.
            when (msg.command) {
                ShortMessage.NOTE_ON -> channel.noteOn(msg.data1, msg.data2)
                ShortMessage.NOTE_OFF -> channel.noteOff(msg.data1, msg.data2)
                ShortMessage.PROGRAM_CHANGE -> channel.programChange(msg.data1)
            }
        }

        override fun close() {}
    }

    /**
     * Only sets the flag, whereas the real synthesizer starts its audio output here.
     */
    fun open() {
        isOpen = true
    }

    fun loadAllInstruments(bank: SF2Soundbank): Boolean {
        soundbank = bank.soundbank
        return bank.soundbank.instruments.isNotEmpty()
    }

    fun close() {
        channels.forEach { it.allSoundOff() }
        isOpen = false
    }
}
