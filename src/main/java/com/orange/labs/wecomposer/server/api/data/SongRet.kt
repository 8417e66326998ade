/*
 * Song reply that extends Song instead of BaseApiRet and keeps code and message itself; the other
 * arguments go straight to Song, and toString appends code and message to the song text.
 */
package com.orange.labs.wecomposer.server.api.data

class SongRet(val code: Int, val message: String?, id: String, owner: String, title: String, co_authors: Array<String>,
              max: Int, octave: String, bars: Int, beatsPerBar: Int, splitsPerBeat: Int, tempo: Int,
              created: Long, last_modified: Long): Song(id, owner, title, co_authors, max, octave, bars, beatsPerBar, splitsPerBeat, tempo, created, last_modified) {

    override fun toString(): String {

        return "${super.toString()} , code = $code, message = $message"
    }
}
