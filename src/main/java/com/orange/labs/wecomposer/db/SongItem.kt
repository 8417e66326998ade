/*
 * Holds one song's metadata as seen by user uid, built either from a server Song through fromSong
 * or as an empty placeholder. The author helpers put uid first and compare author groups as sets,
 * and toString gives a one-line log summary.
 */
package com.orange.labs.wecomposer.db

import com.obdaren.devbricksx.database.Record
import com.orange.labs.wecomposer.ThemeConfig
import com.orange.labs.wecomposer.server.api.data.Song

import app.tone.midi.MidiConstants

import java.util.Date

open class SongItem(open val id: String,
                    open val uid: String,
                    open val title: String,
                    open val coAuthors: Array<String>,
                    open val max: Int,
                    open val owner: String,
                    open val octave: MidiConstants.Key,
                    open val bars: Int,
                    open val beatsPerBar: Int,
                    open val splitsPerBeat: Int,
                    open val tempo: Int
): Record(id) {

    /**
     * Returns uid, then the owner if different, then co-authors with uid removed. For example, uid
     * "b", owner "a" and coAuthors ["b","c"] give ["b","a","c"]. When uid owns the song,
     * co-authors are appended unfiltered.
     */
    fun getSortedUidOfAuthors(): List<String> {
        val authors = ArrayList<String>()

        authors.add(uid) // "me" always the first

        if (uid == owner) {
            authors.addAll(coAuthors)
        }
        else {
            authors.add(owner)
            coAuthors.forEach {
                if (it != uid) {
                    authors.add(it)
                }
            }
        }

        return authors
    }

    fun hasAuthor(uid: String) = owner == uid || coAuthors.toList().contains(uid)

    override fun toString(): String {
        val buffer = StringBuilder()

        buffer.append("[${uid} | ${id}]: ")
        buffer.append("title = $title,")
        buffer.append("owner = $owner,")
        // Shows the co-author count against max - 1, so 2 co-authors with max 4 prints [2 / 3].
        buffer.append("co-authors [${coAuthors.size} / ${max - 1}] = ")
        coAuthors.forEachIndexed { index, author ->
            buffer.append("[$author]")
            if (index < coAuthors.size - 1) {
                buffer.append(", ")
            }
        }

        return buffer.toString()
    }

    companion object {

        /**
         * Every placeholder shares the fixed id "_place_holder_", its owner is uid and all counts
         * are zero.
         */
        fun placeHolderItem(uid: String) = SongItem("_place_holder_",
            uid,
            "",
            arrayOf(),
            0,
            uid,
            ThemeConfig.defaultTheme,
            0,
            0,
            0,
            0)

        /**
         * song.octave must name a MidiConstants.Key constant or valueOf throws
         * IllegalArgumentException. The timestamps go to Date as milliseconds.
         */
        fun fromSong(song: Song, uid: String): SongItem {
            return SongItem(
                song.id,
                uid,
                song.title,
                song.co_authors,
                song.max,
                song.owner,
                MidiConstants.Key.valueOf(song.octave),
                song.bars,
                song.beatsPerBar,
                song.splitsPerBeat,
                song.tempo)
                .apply {
                    created = Date(song.created)
                    lastModified = Date(song.last_modified)
                }
        }

        /**
         * format needs at least three characters, and only the first three are kept: "midi" gives
         * "Song.mid", while a shorter format throws StringIndexOutOfBoundsException.
         */
        fun exportFileName(title: String, format: String) = "${title}.${format.substring(0..2)}"

        /**
         * Compares author sets, so order and duplicates are ignored. A null item1 yields false,
         * and a null item2 against a non-null item1 also yields false.
         */
        fun hasSameAuthors(item1: SongItem?, item2: SongItem?): Boolean {
            val authors1 = item1?.getSortedUidOfAuthors()?.toSet()
            val authors2 = item2?.getSortedUidOfAuthors()?.toSet()

            return authors1?.equals(authors2) ?: false
        }

    }
}
