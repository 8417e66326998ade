/*
 * The post methods pass a constant's name as the KDispatcher key.
 */
package com.orange.labs.wecomposer.event

enum class EventType {
    GCU_EVENT,

    USER_AUTH_EVENT,
    USER_CLEAN_UP_EVENT,
    AUTH_TOKEN_EVENT,

    USER_PROFILE_EVENT,
    CREATE_SONG_EVENT,

    SONG_UPDATE_EVENT,
    TRACK_UPDATE_EVENT

}
