/*
 * Declares queries for tracks by song or user, track ids by user, and deletions by id list, by
 * song and user, or of all items.
 */
package com.orange.labs.wecomposer.db

interface TrackItemDaoExtension {

    fun getItemsOfSong(sid: String): List<TrackItem>
    fun getItemsByUser(uid: String): List<TrackItem>
    fun getItemIdsByUser(uid: String): List<String>
    fun deleteItemsByIds(tids: Array<String>)
    fun deleteItemOfSongByUser(sid: String, uid: String)
    fun clearItems()

}
