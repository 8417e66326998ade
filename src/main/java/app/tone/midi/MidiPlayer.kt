/*
 * Plays notes and whole MIDI sequences through a software synthesizer that is loaded from a
 * SoundFont asset, and reports what happens through LiveData. prepare must run first: it builds
 * the synthesizer and a sequencer that feeds the receiver object, and until then most calls do
 * nothing. start, pause and resume drive the sequencer and post their own events. The receiver
 * posts note and end-of-track events while isPlaying is set. isPlaying, isPaused, sequence and
 * pausedTick are shared by the control methods and the receiver, which resets them when a track
 * ends.
 */
package app.tone.midi

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import shared.core.app.log.Logger
import app.tone.midi.MidiConstants.Program
import cn.sherlock.com.sun.media.sound.SoftSynthesizer
import cn.sherlock.com.sun.media.sound.SF2Soundbank
import jp.kshoji.javax.sound.midi.MetaMessage
import jp.kshoji.javax.sound.midi.MidiMessage
import jp.kshoji.javax.sound.midi.MidiUnavailableException
import jp.kshoji.javax.sound.midi.Receiver
import jp.kshoji.javax.sound.midi.Sequence
import jp.kshoji.javax.sound.midi.Sequencer
import jp.kshoji.javax.sound.midi.ShortMessage
import jp.kshoji.javax.sound.midi.MidiSystem
import java.io.IOException

class MidiPlayer(private val context: Context,
                 private val soundAsset: String) {

    /**
     * Stays null until prepare succeeds; every method that reaches it through ?. does nothing
     * while it is null.
     */
    private var synth: SoftSynthesizer? = null
    private var sequencer: Sequencer? = null
    var sequence: Sequence? = null
    var tempo = 120.0f
    /**
     * Written by pause, read by resume when it gets -1, and cleared to 0 at end of track.
     */
    var pausedTick: Long = 0


    private val mutableState = MutableLiveData(PlayEvent())
    val state: LiveData<PlayEvent>
        get() = mutableState

    /**
     * Reports whether prepare succeeded (true) or failed (false), not whether a sequence is
     * playing.
     */
    private val mutablePlaying = MutableLiveData(false)
    val playingState: LiveData<Boolean>
        get() = mutablePlaying

    var isPlaying = false

    var isPaused = false

    private val receiver: Receiver = object : Receiver {

        override fun send(message: MidiMessage, timestamp: Long) {
            // Messages are dropped unless isPlaying is set. pause does not clear it, so only the
            // end of the track stops the forwarding.
            if (isPlaying) {
                if (message is ShortMessage) {
                    val command = message.command
                    val event = when (command) {
                        // Anything other than Note On and Note Off is reported as None.
                        ShortMessage.NOTE_ON -> PlayEventType.NoteOn
                        ShortMessage.NOTE_OFF -> PlayEventType.NoteOff
                        else -> PlayEventType.None
                    }

                    // For note messages data1 is the key number, so subscribers get the pitch in
                    // PlayEvent.data; other short messages post their data1 with type None.
                    mutableState.postValue(PlayEvent(event, message.data1, timestamp))
                } else if (message is MetaMessage) {
                    // 47 is the end-of-track meta event
                    val stopState = if (message.type == 47) {
                        PlayEventType.Stop
                    } else {
                        PlayEventType.None
                    }

                    // Every meta message is posted, so types other than end-of-track reach
                    // observers as None events.
                    mutableState.postValue(PlayEvent(stopState, timestamp = timestamp))

                    // The end of the track resets the player to idle. Clearing pausedTick means a
                    // later resume with -1 starts from tick 0.
                    if (stopState == PlayEventType.Stop) {
                        isPlaying = false
                        isPaused = false
                        sequence = null
                        pausedTick = 0
                    }
                }
            }
        }

        override fun close() {
        }
    }

    /**
     * Called by pause before the sequencer stops, so notes that are sounding do not keep ringing.
     */
    private fun allNotesOff() {
        synth?.channels?.forEach {
            it.allNotesOff()
            it.allSoundOff()
        }
    }

    fun setProgram(program: Int) {
        changeProgram(0, program)
    }

    fun changeProgram(channel: Int, programId: Int) {
        // Callers use 1-based program ids and the synth channel takes 0-based ones; for example,
        // programId 1 becomes programChange(0).
        val idx = programId - 1
        Logger.debug("change program: channel = $channel, programId = $programId [synth-pid: $idx]")
        synth?.channels?.get(channel)?.programChange(idx)
        // Reads the channel back so the log shows the program that is actually active, not the one
        // requested.
        val activeId = getProgram(channel)
        Logger.debug("changed program: channel = $channel, programId = ${activeId + 1} [synth-pid: ${activeId}]")
    }

    fun getProgram(channel: Int) : Int =
            (synth?.channels?.get(channel)?.program ?: MidiConstants.defaultProgram().value) + 1

    fun noteOn(note: Note) {
        // Always uses channel 0 and a fixed velocity of 100.
        synth?.channels?.get(0)?.noteOn(note.midiValue, 100)
        Logger.debug("note on: $note")
    }

    fun noteOff(note: Note) {
        synth?.channels?.get(0)?.noteOff(note.midiValue, 100)
        Logger.debug("note off: $note")
    }

    suspend fun tapNote(note: Note, ticksPerUnit: Int, msPerTick: Long) {
        // Example: 20 ms per tick, 12 ticks per unit and length 2 hold the note for 480 ms before
        // noteOff.
        val delay = msPerTick * ticksPerUnit * note.length
        noteOn(note)
        Logger.debug("note delay: $delay")
        kotlinx.coroutines.delay(delay)
        noteOff(note)
    }

    fun pause() {
        val seq = sequencer ?: return
        // The tick must be read before stop() so resume can continue from the same point.
        val tick = seq.tickPosition
        pausedTick = tick
        Logger.debug("paused at: $tick")

        allNotesOff()

        seq.stop()

        isPaused = true

        mutableState.postValue(PlayEvent(PlayEventType.Pause))
    }

    fun start(sequence: Sequence, speed: Float) {
        val seqr = sequencer ?: return

        seqr.tempoInBPM = speed
        tempo = speed
        seqr.setSequence(sequence)
        // Rewinding to 0 makes start always play from the beginning, even if the sequencer still
        // holds a position from an earlier run.
        seqr.tickPosition = 0
        // Set before seqr.start() so the receiver already forwards the first events of the
        // sequence.
        isPlaying = true
        isPaused = false
        seqr.start()

        this.sequence = sequence

        mutableState.postValue(PlayEvent(PlayEventType.Start))
    }

    fun prepare() {
        try {
            val soundFont = SF2Soundbank(context.assets.open(soundAsset))
            synth = SoftSynthesizer().apply {
                open()
                loadAllInstruments(soundFont)
                channels[0].programChange(Program.AcousticGrandPiano.value)
            }

            val seqr = MidiSystem.getSequencer(synth, receiver)
            // If no sequencer comes back, start, pause, resume and updateSequence all return
            // early.
            sequencer = seqr?.apply {
                open()
            }

            mutablePlaying.postValue(true)
        } catch (ioe: IOException) {
            Logger.error("failed to prepare: $ioe")

            mutablePlaying.postValue(false)
        } catch (mue: MidiUnavailableException) {
            Logger.error("failed to prepare: $mue")

            mutablePlaying.postValue(false)
        }
    }

    fun release() {
        sequencer?.close()
        synth?.close()
    }

    /**
     * Swaps the sequence and tempo without touching the tick position, the flags or the tempo
     * field, and posts no event.
     */
    fun updateSequence(sequence: Sequence, speed: Float) {
        val seqr = sequencer ?: return

        seqr.tempoInBPM = speed
        seqr.setSequence(sequence)

        this.sequence = sequence
    }

    /**
     * A [resumeTick] of -1 resumes from the tick saved by [pause].
     */
    fun resume(sequence: Sequence, resumeTick: Long) {
        val seqr = sequencer ?: return

        seqr.setSequence(sequence)

        Logger.debug("resume at: $pausedTick")

        // For example, after a pause at tick 960, resume(seq, -1) continues at 960 and resume(seq,
        // 0) starts over.
        seqr.tickPosition = if (resumeTick == -1L) pausedTick else resumeTick
        seqr.start()

        // Only isPaused changes here; isPlaying keeps the value that start or the end-of-track
        // handler left.
        isPaused = false

        mutableState.postValue(PlayEvent(PlayEventType.Resume))
    }

}
