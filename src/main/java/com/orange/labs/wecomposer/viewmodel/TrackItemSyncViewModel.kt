/*
 * Adds network sync of tracks to TrackItemViewModel: downloads per author or per song id, bulk
 * sync for the signed-in user, and uploads, all through the inherited TrackItemRepositoryExt.
 * Calls that need the current uid return 0 or false when AuthManager has none.
 */
package com.orange.labs.wecomposer.viewmodel

import android.app.Application
import com.orange.labs.wecomposer.auth.AuthManager
import com.orange.labs.wecomposer.db.SongItem
import com.orange.labs.wecomposer.db.TrackItem
import shared.core.app.log.Logger

class TrackItemSyncViewModel (application: Application) : TrackItemViewModel(application) {

    suspend fun downloadTrack(uid: String, sid: String): Boolean {
        return repository.downloadTrack(uid, sid)
    }

    /**
     * Not a suspend function, so it runs on the caller's thread.
     */
    fun getTracksOfSong(sid: String): List<TrackItem> {
        return repository.getItemsOfSong(sid)
    }

    /**
     * skipUids lists author uids to skip; null skips none. E.g. authors [a, b, c] with skipUids = [b]
     * downloads a then c one after another and returns {a: result, c: result}.
     */
    suspend fun pullTracksOfSong(item: SongItem, skipUids: Array<String>?): Map<String, Boolean> {
        Logger.debug("[RELOAD] pull tracks of song [${item.id}: skip = $skipUids")
        val uids = ArrayList<String>()
        for (uid in item.getSortedUidOfAuthors()) {
            // Without this false, skipUids == null would make contains() yield null.
            val skip = skipUids?.contains(uid) ?: false
            Logger.debug("[RELOAD] skip author: $uid = $skip")
            if (!skip) {
                uids.add(uid)
            }
        }

        // The downloads run one after another inside map, each suspending until it finishes. If a
        // uid occurs twice, toMap keeps the later result.
        return uids.map {uid ->
            Logger.debug("[RELOAD] download track: uid = $uid, sid = ${item.id}")
            Pair(uid, downloadTrack(uid, item.id))
        }.toMap()
    }

    /**
     * Counts only sids whose download returned true. For example, sids [s1, s2, s3] with results
     * true, false, true give 2. A null sid list or no signed-in user gives 0.
     */
    suspend fun syncTrackItems(): Int {
        val uid = AuthManager.getCurrentUid() ?: return 0

        Logger.info("sync track items for user: $uid")
        val sids = repository.syncTrackItems(uid) ?: return 0
        var count = 0
        for (sid in sids) {
            val ret = repository.downloadTrackById(sid)
            Logger.debug("download track [$sid]: ret = $ret")
            if (ret) count++
        }
        Logger.info("$count track(s) are synced for user: $uid")

        return count
    }

    /**
     * Returns false without calling the repository when no user is signed in.
     */
    suspend fun uploadTrack(sid: String, trackData: String): Boolean {
        val uid = AuthManager.getCurrentUid() ?: return false
        return repository.uploadTrack(uid, sid, trackData)
    }
}
