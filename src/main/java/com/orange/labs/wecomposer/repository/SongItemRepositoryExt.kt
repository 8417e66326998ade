/*
 * Adds network-backed song operations to the repository. Each fetch converts an API song with
 * SongItem.fromSong for a user id and writes it through the inherited store. fetchSong and kickOff
 * return null unless AuthManager has a signed-in uid. syncSongItems makes a user's local list
 * match the server's list.
 */
package com.orange.labs.wecomposer.repository

import androidx.room.withTransaction

import com.orange.labs.wecomposer.auth.AuthManager
import com.orange.labs.wecomposer.db.SongItem
import com.orange.labs.wecomposer.db.SongItemDao
import com.orange.labs.wecomposer.db.SongItemDatabase
import com.orange.labs.wecomposer.server.api.WeComposerApi
import lib.kit.core.AppContext
import shared.core.app.log.Logger

class SongItemRepositoryExt(songItemDao : SongItemDao) : SongItemRepository(songItemDao) {

    private val api = WeComposerApi()

    /**
     * Returns null when nobody is signed in or the API returns nothing. The reply code is not
     * checked here, and the item is stored only when store is true.
     */
    suspend fun fetchSong(songId:String, store:Boolean): SongItem?{
        val uid = AuthManager.getCurrentUid() ?: return null
        val ret = api.getSong(songId) ?: return null
        val item = SongItem.fromSong(ret, uid)
        if(store) {
            insertOrUpdate(item)
        }
        return item
    }

    suspend fun kickOff(songId:String, userId: String): SongItem?{
        val uid = AuthManager.getCurrentUid() ?: return null
        val ret = api.kickOff(songId, userId) ?: return null
        // Any code other than 200 yields null, and nothing is written locally.
        if(ret.code != 200) return null

        val item = SongItem.fromSong(ret, uid)
        insertOrUpdate(item)
        return item
    }

    suspend fun fetchAndStoreSong(songId: String): SongItem?{
       return fetchSong(songId, true)
    }

    /**
     * Returns 0 without touching the database when there is no app context or the listing fails.
     * Otherwise it returns the count of server songs upserted, not of deletions.
     */
    suspend fun syncSongItems(uid:String) : Int {
        val context = AppContext.context ?: return 0
        val list = api.listSongs(uid) ?: return 0

        val deleteItems = mutableListOf<String>()
        val oldItems = songItemDao.getItemIdsByUser(uid)

        Logger.log("old songs: $oldItems")

        // local items no longer present on the server are deleted
        list.songs?.let {
            val newSongs = it.map{ it.id }
            Logger.log("new songs: $newSongs")
            for(songId in oldItems){
                if(!newSongs.contains(songId)) deleteItems.add(songId)
            }
        }
        val retList = list.songs?.map { SongItem.fromSong(it, uid) }

        val db = SongItemDatabase.getDatabase(context)

        // Deletes run before the upsert in one transaction. For example, local [a,b,c] against
        // server [b,c,d] deletes a, upserts b, c and d, and returns 3.
        db.withTransaction {
            Logger.log("Upsert: $retList")
            Logger.log("Delete: $deleteItems")
            songItemDao.deleteItemsByIds(deleteItems.toTypedArray())
            songItemDao.insertOrUpdate(retList)
        }

        return retList?.size ?: 0
    }
}
