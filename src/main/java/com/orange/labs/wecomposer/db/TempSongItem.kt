/*
 * Song item for paged lists: a data class over SongItem with an empty uid that exposes id as its
 * PageItem key. It is built from a server Song or as an empty sentinel.
 */
package com.orange.labs.wecomposer.db

import com.orange.labs.wecomposer.server.api.data.Song

import app.paging.PageItem
import app.tone.midi.MidiConstants

import java.util.Date

/**
 * Data-class equality covers only these constructor properties, and coAuthors is compared as an
 * array, by reference rather than by contents.
 */
data class TempSongItem(override val id: String,
                        override val title: String,
                        override val coAuthors: Array<String>,
                        override val max: Int,
                        override val owner: String,
                        override val octave: MidiConstants.Key,
                        override val bars: Int,
                        override val beatsPerBar: Int,
                        override val splitsPerBeat: Int,
                        override val tempo: Int): SongItem(id,
    "",
    title,
    coAuthors,
    max,
    owner,
    octave,
    bars,
    beatsPerBar,
    splitsPerBeat,
    tempo), PageItem<String> {

    override val key: String
        get() = id

    companion object {
        /**
         * Sentinel id used by empty() to mark an item with no song behind it.
         */
        const val EMPTY_ID = "_empty_id_"

        fun empty() = TempSongItem(EMPTY_ID,
            "",
            arrayOf(),
            0,
            "",
            MidiConstants.Key.C5,
            0,
            0,
            0,
            0)

        /**
         * song.octave must name a MidiConstants.Key constant, as in SongItem.fromSong.
         */
        fun fromSong(song: Song): TempSongItem {
           return TempSongItem(song.id,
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
                        // Timestamps are assigned after construction, so they take no part in
                        // equals and do not affect TempSongItemDiffUtil.
                        created = Date(song.created)
                        lastModified = Date(song.last_modified)
                    }
        }
    }
}
