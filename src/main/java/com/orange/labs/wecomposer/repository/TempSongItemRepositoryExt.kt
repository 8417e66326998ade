/*
 * Fetches songs from WeComposerApi into the temp-song cache. Each method clears
 * TempSongItemManager before adding the newly fetched items, so earlier entries are dropped.
 */
package com.orange.labs.wecomposer.repository

import com.orange.labs.wecomposer.db.TempSongItem
import com.orange.labs.wecomposer.db.TempSongItemManager
import com.orange.labs.wecomposer.server.api.WeComposerApi

class TempSongItemRepositoryExt(): TempSongItemCache() {

    private val api = WeComposerApi()

    /**
     * On a failed fetch this returns null before clearing, so the existing cache entries remain.
     */
    suspend fun loadSong(songId:String): TempSongItem?{
        val ret = api.getSong(songId) ?: return null
        if(ret.code != 200) return null
        val item = TempSongItem.fromSong(ret)

        // clear existing caches
        TempSongItemManager.clear()

        this.add(item)
        return item
    }

    suspend fun randomSongs(count:Int): List<TempSongItem>?{
        val ret = api.randomSongs(count)

        // A null reply or a code other than 200 gives null, yet the cache below is still cleared.
        // A failed call therefore empties it.
        val retList = if(ret != null && ret.code == 200){
            ret.songs?.map { song -> TempSongItem.fromSong(song) }
        }else {
            null
        }

        // clear existing caches
        TempSongItemManager.clear()
        // add to cache
        retList?.forEach {
            this.add(it)
        }

        return retList
    }

}
