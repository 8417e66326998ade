/*
 * Immutable song record holding identity, owner, title, co-authors, musical settings and two Long
 * timestamps; it is open so reply types can extend it, and toString joins all fields into one
 * line.
 */
package com.orange.labs.wecomposer.server.api.data

open class Song(
        val id: String,
        val owner: String, val title: String, val co_authors: Array<String>,
        val max: Int, val octave: String, val bars: Int, val beatsPerBar: Int,
        val splitsPerBeat: Int, val tempo: Int,
        val created: Long, val last_modified: Long) {

    override fun toString(): String {
        // javaClass.simpleName is the runtime class, so a subclass such as SongRet prints its own
        // name here.
        val type = "${javaClass.simpleName}: "
        val id = "id = $id, "
        val owner = "owner = $owner, "
        val title = "title = $title, "
        val co_authors = "co_authors = $co_authors, "
        val max = "max = $max, "
        val octave = "octave = $octave, "
        val bars = "bar = [$bars, beats = $beatsPerBar, splits = $splitsPerBeat"
        val tempo = "tempo = [$tempo"
        val  timestamp = "[ created = $created, last_modified = $last_modified ]"

        return type + id + owner + title + co_authors + max + octave + bars +
                tempo + timestamp
    }
}
