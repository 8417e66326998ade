/*
 * Turns Firestore snapshot listeners on songs and tracks into app events. startSongWatchers
 * registers two song queries for the signed-in user: songs the user owns and songs listing the
 * user as co-author. Each document change is posted as a SongUpdateEvent with its change type.
 * Track listeners are kept per song and user pair in a map, so watchTrack and stopTrackWatcher
 * must get the same sid and uid to reach the same registration.
 */
package com.orange.labs.wecomposer.auth

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.orange.labs.wecomposer.event.SongUpdateEvent
import com.orange.labs.wecomposer.event.TrackUpdateEvent
import shared.core.app.log.Logger

object FirestoreWatcher {

    private val firestore: FirebaseFirestore
        get() = Firebase.firestore

    private var ownerListener: ListenerRegistration? = null
    private var coAuthorsListener: ListenerRegistration? = null
    /**
     * Keyed by sid and uid joined with a dot; for example, sid s1 and uid u9 give the key s1.u9.
     */
    private val trackListeners: MutableMap<String, ListenerRegistration> = mutableMapOf()

    private fun handleSongChanges(snapshot: QuerySnapshot) {
        // Only changed documents are posted, not the whole result set, and the first snapshot
        // reports every matching document as added.
        snapshot.documentChanges.iterator().forEach {
            Logger.log("song updated: ${it.document.id}, [type: ${it.type}]")
            val sid = it.document.id
            SongUpdateEvent.post(sid, it.type)
        }
    }

    private fun handleTrackChanges(snapshot: QuerySnapshot) {
        snapshot.documentChanges.iterator().forEach {
            Logger.log("track updated: ${it.document.id}")
            // Song and user ids come from document fields and the track id comes from the document
            // id; a missing field is posted as an empty string.
            val sid = it.document.getString("sid") ?: ""
            val uid = it.document.getString("uid") ?: ""
            val trackId = it.document.id
            TrackUpdateEvent.post(sid, uid, trackId)
        }
    }

    /**
     * An error is logged and its snapshot is ignored; no later owner events arrive until
     * startSongWatchers registers the query again.
     */
    private fun onOwnerSnapshot(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            Logger.warn("watch on [owner] of song failed: $error")
            return
        }
        Logger.log("watch owner: changed")
        snapshot?.let {
            handleSongChanges(it)
        }
    }

    private fun onCoAuthorsSnapshot(snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            Logger.warn("watch on [co_authors] of song failed: $error")
            return
        }
        Logger.log("watch co_authors: $snapshot")
        snapshot?.let {
            handleSongChanges(it)
        }
    }

    private fun onTrackSnapshot(uid: String, sid: String, snapshot: QuerySnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            Logger.warn("watch on track [uid: $uid, sid: $sid] failed: $error")
            return
        }
        snapshot?.let {
            handleTrackChanges(it)
        }
    }

    fun stopSongWatchers() {
        ownerListener?.remove()
        coAuthorsListener?.remove()
    }

    fun stopTrackWatcher(sid: String, uid: String) {
        val key = "$sid.$uid"
        // Removing the key first lets a later watchTrack for the same pair register again; an
        // unknown key does nothing.
        val watcher = trackListeners.remove(key)
        Logger.log("remove watcher of track [uid: $uid, sid: $sid]: $watcher")
        watcher?.remove()
    }

    fun startSongWatchers() {
        // With no signed-in user, nothing is registered and any existing listeners are left as
        // they are.
        val uid = AuthManager.getCurrentUid() ?: return
        // Old registrations are removed first, so repeated calls do not stack duplicate listeners
        // for the same queries.
        stopSongWatchers()

        ownerListener = firestore.collection("song")
            .whereEqualTo("owner", uid)
            .addSnapshotListener { snapshot, error ->
                onOwnerSnapshot(snapshot, error)
            }
        Logger.log("watch on [owner] of song: $ownerListener")

        // A song listing the user as both owner and co-author matches both queries, so its changes
        // can be posted twice.
        coAuthorsListener = firestore.collection("song")
            .whereArrayContains("co_authors", uid)
            .addSnapshotListener { snapshot, error ->
                onCoAuthorsSnapshot(snapshot, error)
            }
        Logger.log("watch on [co_authors] of song: $coAuthorsListener")
    }

    fun watchTrack(sid: String, uid: String) {
        val key = "$sid.$uid"
        // A second call for the same pair is ignored, which keeps one listener per key; call
        // stopTrackWatcher first to register again.
        if (trackListeners.containsKey(key)) {
            Logger.warn("already watch on track [uid: $uid, sid: $sid]")
            return
        }
        firestore.collection("tracks")
            .whereEqualTo("uid", uid)
            .whereEqualTo("sid", sid)
            .addSnapshotListener { snapshot, error ->
                onTrackSnapshot(uid, sid, snapshot, error)
            }
            .also {
                Logger.log("watch on track [uid: $uid, sid: $sid]: $it")
                trackListeners[key] = it
            }
    }

}
