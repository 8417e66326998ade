/*
 * Carries a song id and a Firestore document change type (added, modified or removed); post sends
 * it through KDispatcher under SONG_UPDATE_EVENT.
 */
package com.orange.labs.wecomposer.event

import com.google.firebase.firestore.DocumentChange
import com.rasalexman.kdispatcher.KDispatcher

class SongUpdateEvent(val sid: String, val type: DocumentChange.Type) {

    companion object {

        fun post(sid: String, type: DocumentChange.Type) {
            val event = SongUpdateEvent(sid, type)
            KDispatcher.call(EventType.SONG_UPDATE_EVENT.name, event)
        }

    }

}
