/*
 * Event for a song creation with song id, user, title and index. post builds it and dispatches it
 * through KDispatcher under the CREATE_SONG_EVENT name. A null message becomes an empty BaseEvent
 * message.
 */
package com.orange.labs.wecomposer.event

import com.rasalexman.kdispatcher.KDispatcher

class CreateSongEvent(val sid: String?,
                      private val uid: String,
                      private val  title: String,
                      private val index: Int,
                      message: String?) : BaseEvent(message ?: "") {

    companion object {
        fun post(sid: String?, uid: String, title: String, index: Int, message: String? = null) {
            val event = CreateSongEvent(sid, uid, title, index, message)
            KDispatcher.call(EventType.CREATE_SONG_EVENT.name, event)
        }
    }

}
