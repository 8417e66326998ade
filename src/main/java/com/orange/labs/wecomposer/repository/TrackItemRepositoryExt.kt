/*
 * Keeps the local Room track table in step with the server by pairing WeComposerApi calls with
 * writes through the inherited DAO. Each method needs AppContext.context to open the database and
 * returns false or null without calling the server when it is absent. A reply is judged by its
 * code, and only then is the DAO write run inside withTransaction. Downloads and uploads upsert
 * one TrackItem; the sync pass deletes the user's rows the server no longer lists.
 */
package com.orange.labs.wecomposer.repository

import androidx.room.withTransaction
import com.orange.labs.wecomposer.db.SongItemDatabase
import com.orange.labs.wecomposer.db.TrackItem
import com.orange.labs.wecomposer.db.TrackItemDao
import com.orange.labs.wecomposer.server.api.WeComposerApi
import lib.kit.core.AppContext
import shared.core.app.log.Logger
import java.util.Date

class TrackItemRepositoryExt(trackItemDao: TrackItemDao) : TrackItemRepository(trackItemDao) {

    private val trackApi = WeComposerApi()

    /**
     * Returns true both when the track was stored and when the server reports it gone, so true
     * means the local copy now matches the server.
     */
    suspend fun downloadTrack(uid: String, sid: String): Boolean {

        val context = AppContext.context
        if (context == null) {
            return false
        }

        val ret = trackApi.downloadTrack(uid, sid)

        if (ret == null) {
            Logger.error("download track failed [$ret]: $ret")
            return false
        }
        else {
            when (ret.code) {
                200 -> {
                    val newItem = TrackItem.fromTrack(ret)
                    Logger.info("[RELOAD]: downloaded track [uid: $uid, sid: $sid]: ${newItem.data}")
                    SongItemDatabase.getDatabase(context).withTransaction {
                        trackItemDao.insertOrUpdate(newItem)
                    }
                    return true
                }
                // A 404 is taken as deletion on the server, so the user's local row for this song
                // is removed rather than reported as an error.
                404 -> {
                    Logger.warn("[RELOAD] track [uid: $uid, sid: $sid] is deleted.")
                    SongItemDatabase.getDatabase(context).withTransaction {
                        trackItemDao.deleteItemOfSongByUser(sid, uid)
                    }
                    return true
                }
                else -> {
                    Logger.error("download track failed [${ret.code}]: ${ret.message}")
                    return false
                }
            }
        }
    }

    /**
     * Like downloadTrack but keyed by track id; any code other than 200, including 404, leaves the
     * database untouched and returns false.
     */
    suspend fun downloadTrackById(trackId: String): Boolean {
        val context = AppContext.context
        if (context == null) {
            return false
        }

        val ret = trackApi.downloadTrackById(trackId)

        if (ret == null || ret.code != 200) {
            Logger.error("download track failed [${ret?.code}]: ${ret?.message}")
            return false
        }
        else {
            val newItem = TrackItem.fromTrack(ret)
            SongItemDatabase.getDatabase(context).withTransaction {
                trackItemDao.insertOrUpdate(newItem)
            }
            return true
        }
    }

    /**
     * Returns null on failure, otherwise the server's id list for the caller to use.
     */
    suspend fun syncTrackItems(uid: String) :List<String>? {

        val context = AppContext.context
        if (context == null) {
            return null
        }

        val ret = trackApi.listTracks()
        if (ret == null || ret.code != 200) {
            return null
        }

        val deleteIds = ArrayList<String>()

        // Only ids stored under this uid are compared, so other users' rows are never deleted
        // here.
        val oldIds = trackItemDao.getItemIdsByUser(uid)
        Logger.info("old tracks: $oldIds")
        val newIds = ret.tracks
        Logger.info("new tracks: $newIds")

        // local tracks of the user that the server no longer lists are removed
        for (id in oldIds) {
            if (!newIds.contains(id)) {
                deleteIds.add(id)
            }
        }

        // Runs even when deleteIds is empty, passing an empty array to the DAO.
        SongItemDatabase.getDatabase(context).withTransaction {
            Logger.info("Delete: ${deleteIds}")
            trackItemDao.deleteItemsByIds(deleteIds.toTypedArray())
        }

        return newIds
    }

    suspend fun uploadTrack(uid: String, sid: String, data: String): Boolean {
        val context = AppContext.context
        if (context == null) {
            return false
        }

        val ret = trackApi.uploadTrack(uid, sid, data)
        if (ret == null || ret.code != 200) {
            Logger.error("upload track failed: ${ret?.message}")
            return false
        }

        // A 200 reply without a tid stores nothing and falls through to return false.
        ret.tid?.let {
            val ts = System.currentTimeMillis()
            val item = TrackItem(it, uid, sid, data)
            // Both dates take the same instant, so a freshly uploaded item has created equal to
            // lastModified.
            item.created = Date(ts)
            item.lastModified = Date(ts)
            SongItemDatabase.getDatabase(context).withTransaction {
                trackItemDao.insertOrUpdate(item)
            }
            return true
        }

        return false
    }


}
