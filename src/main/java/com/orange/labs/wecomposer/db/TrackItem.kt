package com.orange.labs.wecomposer.db

import com.obdaren.devbricksx.database.Record
import com.orange.labs.wecomposer.server.api.data.Track

data class TrackItem(val id: String,
                     val uid: String,
                     val sid: String,
                     val data: String): Record(id) {

    companion object {

        /**
         * Copies the four fields one to one; track.id becomes the key passed to Record and the
         * printed tid.
         */
        fun fromTrack(track: Track): TrackItem {
            return TrackItem(track.id, track.uid, track.sid, track.data)
        }
    }

    /**
     * Output looks like "[u1 | s1]: tid = t1, data = d, " and keeps the trailing comma and space.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.apply {
            append("[$uid | $sid]: ")
            append("tid = $id, ")
            append("data = $data, ")
        }

        return sb.toString()
    }

}
