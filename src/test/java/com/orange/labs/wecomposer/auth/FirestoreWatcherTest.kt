/*
 * Checks that FirestoreWatcher turns Firestore changes into KDispatcher notifications. Changes to
 * songs the user co-authors arrive as SONG_UPDATE_EVENT, and changes to one watched track arrive
 * as TRACK_UPDATE_EVENT until that watch is stopped. The test subscribes and starts the song
 * watchers first, then acts as a second user through WeComposerApi, switching the API token
 * between the two users by hand. At the end it stops the watchers and unsubscribes, so the shared
 * dispatcher keeps no listeners from this test.
 */
package com.orange.labs.wecomposer.auth

import com.orange.labs.wecomposer.waitFor
import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentChange
import com.orange.labs.wecomposer.TestServer
import com.orange.labs.wecomposer.awaitIo
import com.orange.labs.wecomposer.event.EventType
import com.orange.labs.wecomposer.event.SongUpdateEvent
import com.orange.labs.wecomposer.event.TrackUpdateEvent
import com.orange.labs.wecomposer.server.api.WeComposerApi
import com.rasalexman.kdispatcher.KDispatcher
import com.rasalexman.kdispatcher.Notification
import com.rasalexman.kdispatcher.subscribe
import com.rasalexman.kdispatcher.unsubscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirestoreWatcherTest {

    private val api = WeComposerApi()

    private fun signInAs(): String {
        FirebaseAuth.getInstance().signInAnonymously()
        WeComposerApi.updateAuthToken(null)
        // Returns the new user's token so the test can switch back to it later with
        // updateAuthToken.
        return awaitIo { AuthManager.getIdToken() }!!
    }

    @Test
    fun songAndTrackChangesReachTheirSubscribersUntilTheWatcherStops() {
        TestServer.server
        val myToken = signInAs()
        val songs = mutableListOf<SongUpdateEvent>()
        val tracks = mutableListOf<TrackUpdateEvent>()
        // The trailing Unit makes the lambda return Unit, as subscribe expects, rather than the
        // Boolean from add.
        val onSong = { n: Notification<SongUpdateEvent> -> songs.add(n.data!!); Unit }
        val onTrack = { n: Notification<TrackUpdateEvent> -> tracks.add(n.data!!); Unit }
        KDispatcher.subscribe(EventType.SONG_UPDATE_EVENT.name, 1, onSong)
        KDispatcher.subscribe(EventType.TRACK_UPDATE_EVENT.name, 1, onTrack)
        FirestoreWatcher.startSongWatchers()

        // another user creates a song, and this user joins it as a co-author
        signInAs()
        val other = FirebaseAuth.getInstance().currentUser!!.uid
        val sid = awaitIo { api.createSong("Duet", 3, "C5", 120, 8, 4, 2) }!!.sid!!
        val otherToken = awaitIo { AuthManager.getIdToken() }!!
        // Switches back to the first user's token, so the join is made by the user whose watchers
        // are running.
        WeComposerApi.updateAuthToken(myToken)
        assertEquals(200, awaitIo { api.joinSong(sid) }!!.code)
        waitFor(5000) { songs.any { it.sid == sid } }
        // Joining brings the song into this user's watched set, so it arrives once and as ADDED.
        assertEquals(DocumentChange.Type.ADDED, songs.single { it.sid == sid }.type)

        FirestoreWatcher.watchTrack(sid, other)
        // The track belongs to the other user, so it is uploaded with that user's token.
        WeComposerApi.updateAuthToken(otherToken)
        awaitIo { api.uploadTrack(other, sid, "AAAAAA==") }
        waitFor(5000) { tracks.any { it.sid == sid } }
        assertTrue(tracks.isNotEmpty())

        FirestoreWatcher.stopTrackWatcher(sid, other)
        val seen = tracks.size
        awaitIo { api.uploadTrack(other, sid, "AAAAAQ==") }
        // The condition is never true, so this waits the full second for any late event before the
        // count is compared.
        waitFor(1000) { false }
        assertEquals(seen, tracks.size)

        FirestoreWatcher.stopSongWatchers()
        KDispatcher.unsubscribe(EventType.SONG_UPDATE_EVENT.name, onSong)
        KDispatcher.unsubscribe(EventType.TRACK_UPDATE_EVENT.name, onTrack)
    }
}
