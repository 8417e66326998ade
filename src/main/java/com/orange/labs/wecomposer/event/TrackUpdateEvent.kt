/*
 * Identifies a changed track by song, user and track id; post dispatches it through KDispatcher as
 * TRACK_UPDATE_EVENT.
 */
package com.orange.labs.wecomposer.event

import com.rasalexman.kdispatcher.KDispatcher

class TrackUpdateEvent(val sid: String, private val uid: String, val tid: String) {

    companion object {

        fun post(sid: String, uid: String, tid: String) {
            val event = TrackUpdateEvent(sid, uid, tid)
            KDispatcher.call(EventType.TRACK_UPDATE_EVENT.name, event)
        }

    }

}
