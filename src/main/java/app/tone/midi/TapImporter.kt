package app.tone.midi

import shared.core.app.log.Logger
import app.tone.midi.MidiConstants.Key
import app.tone.midi.MidiConstants.Pitch
import app.tone.midi.MidiConstants.Program
import com.obdaren.music.tone.player.ui.Tap
import okio.ByteString.Companion.decodeBase64
import java.nio.ByteOrder

/**
 * Each tap is rebuilt with its note; unknown program, octave or pitch bytes fall back to defaults
 * instead of failing the import.
 */
object TapImporter {

    /**
     * Joins two bytes into an unsigned 16-bit value. Masking with 0xFF stops negative bytes from
     * sign-extending. Example: 0x01, 0x02 gives 258 big-endian and 513 little-endian.
     */
    private fun combineBytes(byte1: Byte, byte2: Byte, useBigEndian: Boolean) : Int {
        Logger.debug("byte1: $byte1")
        Logger.debug("byte2: $byte2")
        return if (useBigEndian) {
            ((byte1.toInt() and 0xFF) shl 8) or (byte2.toInt() and 0xFF)
        } else {
            ((byte2.toInt() and 0xFF) shl 8) or (byte1.toInt() and 0xFF)
        }
    }

    /**
     * Layout: 1 byte program, 2 bytes count of taps, then 5 bytes per tap
     * (row, column, octave, pitch, length).
     */
    fun importTaps(base64string: String): Pair<Int, List<Tap>>? {

        val bytes = base64string.decodeBase64()?.takeIf { it.size >= 3 } ?: return null
        val buffer = bytes.asByteBuffer()
        val endian = buffer.order()

        Logger.debug("[IMPORT] buffer: endian = ${buffer.order()}")
        Logger.debug("[IMPORT] buffer: size = ${buffer.remaining()}")

        val programInt = buffer.get().toInt() and 0xff
        Logger.debug("[IMPORT] buffer: programInt = $programInt")
        val program = Program.fromValue(programInt) ?: MidiConstants.defaultProgram()
        Logger.debug("[IMPORT] buffer: program = ${program}")

        val taps = mutableListOf<Tap>()

        // Arguments run left to right, so the first byte read is byte1. The count follows the
        // buffer's own byte order.
        val countOfTaps = combineBytes(
            buffer.get(), buffer.get(),
            useBigEndian = endian == ByteOrder.BIG_ENDIAN)
        Logger.debug("[IMPORT] buffer: countOfTaps = $countOfTaps")

        // The loop body runs before its exit test, so a zero count must be caught here. It yields
        // an empty list. The payload must hold 3 + 5 * count bytes; for example, 2 taps need 13,
        // and a shorter one is not imported.
        if (buffer.remaining() < 5 * countOfTaps) return null
        if (countOfTaps > 0) {
            var idx = 0
            while (true) {
                idx++

                val row = buffer.get().toInt() and 0xff
                val column = buffer.get().toInt() and 0xff
                val octaveValue = buffer.get().toInt() and 0xff
                val pitchValue = buffer.get().toInt() and 0xff
                val lengthValue = buffer.get().toInt() and 0xff

                val octave = Key.fromValue(octaveValue) ?: Key.C5
                val pitch = Pitch.fromValue(pitchValue) ?: Pitch.C

                val tap = Tap(row, column)
                tap.cell = Note(octave, pitch).apply {
                    length = lengthValue
                }

                taps.add(tap)

                if (idx >= countOfTaps) {
                    break
                }
            }
        }

        // Returns the resolved program's value, so an unrecognised program byte comes back as the
        // default program's value.
        return Pair(program.value , taps)
    }

}
