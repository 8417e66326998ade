package com.orange.labs.wecomposer.event

import shared.event.bus.DispatcherHolder
import shared.event.bus.dispatch

class SongUpdateEvent(val sid: String, val type: com.google.firebase.firestore.e_2.b_2) {

    companion object {

        /**
         * Not a BaseEvent, so it carries no message. Dispatched under SONG_UPDATE_EVENT's name.
         */
        fun post(sid: String, type: com.google.firebase.firestore.e_2.b_2) {
            val event = SongUpdateEvent(sid, type)
            DispatcherHolder.dispatch(EventType.SONG_UPDATE_EVENT.name, event)
        }

    }

}
