/*
 * Carries the pad view's settings, taps and scroll offsets through a Parcel when the view's state
 * is saved and restored. writeToParcel and the private Parcel constructor must handle the fields
 * in exactly the same order. Any change to one must be mirrored in the other. Enum values travel
 * as strings, and a missing or unparsable one is replaced by a default rather than failing the
 * restore.
 */
package com.obdaren.music.tone.player.ui

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import app.score.config.PageRange
import app.score.config.ScoreSettings
import app.tone.midi.Note
import app.tone.midi.MidiConstants.Key
import app.tone.midi.MidiConstants.Pitch

internal class PadViewState: View.BaseSavedState {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PadViewState> = object : Parcelable.Creator<PadViewState> {
            override fun createFromParcel(parcel: Parcel): PadViewState {
                return PadViewState(parcel)
            }

            override fun newArray(size: Int): Array<PadViewState?> {
                return arrayOfNulls(size)
            }
        }
    }

    var padSettings = ScoreSettings()
    var padDisplaySettings = PageRange()
    /**
     * Only the Parcel constructor replaces the list. Other code changes its contents.
     */
    var taps: MutableList<Tap> = ArrayList()
        private set
    var scrollX: Int = 0
    var scrollY: Int = 0

    /**
     * Used when saving: wraps the parent view's state, and this class's fields keep their defaults
     * until set.
     */
    constructor(superState: Parcelable?) : super(superState)

    override fun toString(): String {
        val sb = StringBuilder()

        return sb.append("[").append(javaClass.simpleName).append("]: ")
                .append("scrollX: ${scrollX}, ")
                .append("scrollY: ${scrollY}, ")
                .append("padSettings: $padSettings, ")
                .append("padDisplaySettings: $padDisplaySettings, ")
                .append("taps: $taps")
                .toString()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)

        out.apply {
            writeInt(padSettings.range)
            writeInt(padSettings.bars)
            writeInt(padSettings.beatsPerBar)
            writeInt(padSettings.splitsPerBeat)
            // Written as text and read back with Key.valueOf, so it depends on toString yielding a
            // name that valueOf accepts.
            writeString(padSettings.baseOctave.toString())
            writeFloat(padSettings.tempo)
            writeInt(padSettings.ppq)

            writeFloat(padDisplaySettings.rangePages)
            writeInt(padDisplaySettings.barPages)
            // The count comes first so the reader knows how many five-field tap records follow.
            writeInt(taps.size)
            for (tap in taps) {
                writeInt(tap.row)
                writeInt(tap.column)

                writeString(tap.cell.octave.toString())
                writeString(tap.cell.pitch.toString())
                writeInt(tap.cell.length)
            }

            writeInt(scrollX)
            writeInt(scrollY)
        }
    }

    /**
     * Reads the parent state first, then the fields in the order writeToParcel wrote them.
     */
    private constructor(parcel: Parcel) : super(parcel) {
        padSettings = ScoreSettings(
            range = parcel.readInt(),
            bars = parcel.readInt(),
            beatsPerBar = parcel.readInt(),
            splitsPerBeat = parcel.readInt(),
            baseOctave = try {
                // A null string or a name that valueOf rejects both fall back to Key.C5.
                parcel.readString()?.let {
                    Key.valueOf(it)
                }?:Key.C5
            } catch (_: Exception) {
                Key.C5
            },
            tempo = parcel.readFloat(),
            ppq = parcel.readInt(),
        )

        padDisplaySettings = PageRange(
            rangePages = parcel.readFloat(),
            barPages = parcel.readInt()
        )

        // A zero or negative count leaves taps empty, and the reader goes on to the scroll values.
        val tapCount = parcel.readInt()
        taps = mutableListOf()
        if (tapCount > 0) {
            for (i in 0 until tapCount) {
                val row = parcel.readInt()
                val column = parcel.readInt()

                val octave = try {
                    parcel.readString()?.let {
                        Key.valueOf(it)
                    }?: Key.C5
                } catch (_: Exception) {
                    Key.C5
                }

                val pitch = try {
                    parcel.readString()?.let {
                        Pitch.valueOf(it)
                    }?: Pitch.C
                } catch (_: Exception) {
                    Pitch.C
                }

                val length = parcel.readInt()

                // The note length is restored too, so a re-added tap again spans the same number
                // of columns.
                taps.add(Tap(row, column).also {
                    it.cell = Note(octave, pitch).also {
                        it.length = length
                    }
                })
            }
        }

        scrollX = parcel.readInt()
        scrollY = parcel.readInt()
    }

}
