/*
 * Checks that the sync view models keep the local song and track databases in step with the
 * server. A created song is stored on both sides and its sid is posted as a CREATE_SONG_EVENT, and
 * a pull removes local rows that the server lacks. Each test signs in a new anonymous user and
 * collects those events until teardown. A third test waits for startup to fill the managers.
 */
package com.orange.labs.wecomposer.viewmodel

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.orange.labs.wecomposer.TestServer
import com.orange.labs.wecomposer.awaitIo
import com.orange.labs.wecomposer.db.CategoryManager
import com.orange.labs.wecomposer.db.InPackageUserPortraitManager
import com.orange.labs.wecomposer.db.ProgramManager
import com.orange.labs.wecomposer.db.SongItem
import com.orange.labs.wecomposer.db.SongItemDatabase
import com.orange.labs.wecomposer.db.TrackItem
import com.orange.labs.wecomposer.db.TrackItemDatabase
import com.orange.labs.wecomposer.event.CreateSongEvent
import com.orange.labs.wecomposer.event.EventType
import com.orange.labs.wecomposer.server.api.WeComposerApi
import com.rasalexman.kdispatcher.KDispatcher
import com.rasalexman.kdispatcher.Notification
import com.rasalexman.kdispatcher.subscribe
import com.rasalexman.kdispatcher.unsubscribe
import app.tone.midi.MidiConstants.Key
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class DataSyncTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val api = WeComposerApi()
    private val events = mutableListOf<CreateSongEvent>()
    private val listener = { n: Notification<CreateSongEvent> -> events.add(n.data!!); Unit }
    private lateinit var uid: String

    @Before
    fun signIn() {
        TestServer.server
        FirebaseAuth.getInstance().signInAnonymously()
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        WeComposerApi.updateAuthToken(null)
        KDispatcher.subscribe(EventType.CREATE_SONG_EVENT.name, 1, listener)
    }

    @After
    fun tearDown() {
        KDispatcher.unsubscribe(EventType.CREATE_SONG_EVENT.name, listener)
    }

    @Test
    fun creatingASongStoresItAndPostsItsSid() {
        val songs = SongItemSyncViewModel(app)
        // The row checks below give the mapping: Key.D5 is the octave, 90 the tempo, 8 the bars, 4
        // the beats per bar and 2 the splits per beat; 3 is not checked.
        awaitIo { songs.createSong("Morning", 3, Key.D5, 90, 8, 4, 2) }

        // single() fails unless exactly one event was posted; its sid must then find the song both
        // on the server and in the local database.
        val sid = events.single().sid!!
        assertEquals("Morning", awaitIo { api.getSong(sid) }!!.title)
        val row = awaitIo { SongItemDatabase.getDatabase(app).songItemDao().getOne(sid) }
        assertEquals(listOf(uid, "Morning", Key.D5), listOf(row.owner, row.title, row.octave))
        assertEquals(listOf(8, 4, 2, 90), listOf(row.bars, row.beatsPerBar, row.splitsPerBeat, row.tempo))

        // An empty title still posts an event, but one with no sid, which brings the count to 2.
        awaitIo { songs.createSong("", 3, Key.D5, 90, 8, 4, 2) }
        assertNull(events.last().sid)
        assertEquals(2, events.size)
    }

    @Test
    fun pullingSongsAndTracksKeepsRoomInStepWithTheServer() {
        val first = awaitIo { api.createSong("One", 2, "C5", 120, 8, 4, 2) }!!.sid!!
        val second = awaitIo { api.createSong("Two", 2, "C5", 120, 8, 4, 2) }!!.sid!!
        val data = Base64.getEncoder().encodeToString(byteArrayOf(0, 0, 1, 8, 2, 72, 9, 3))
        awaitIo { api.uploadTrack(uid, first, data) }
        val dao = SongItemDatabase.getDatabase(app).songItemDao()
        // This local row for the user is not on the server, so the pull must remove it and leave
        // only the two server sids.
        awaitIo { dao.insert(SongItem("stale", uid, "Gone", arrayOf(), 2, uid, Key.C5, 8, 4, 2, 120)) }

        val songs = SongItemSyncViewModel(app)
        assertEquals(2, awaitIo { songs.pullSongItems() })
        assertEquals(setOf(first, second), awaitIo { dao.getItemIdsByUser(uid).toSet() })

        val tracks = TrackItemSyncViewModel(app)
        val trackDao = TrackItemDatabase.getDatabase(app).trackItemDao()
        // This local track of the second song is not on the server, so after the pull that song
        // has no tracks while the first holds the uploaded data, compared as Base64 text.
        awaitIo { trackDao.insert(TrackItem("old", uid, second, "AAAA")) }
        // Both pulls return maps keyed by user, joined with +, where the second map's value wins
        // for a shared key; a single entry of uid to true is expected.
        val result = awaitIo { tracks.pullTracksOfSong(dao.getOne(first), null) + tracks.pullTracksOfSong(dao.getOne(second), null) }
        assertEquals(mapOf(uid to true), result)
        assertEquals(listOf(data), awaitIo { tracks.getTracksOfSong(first).map { it.data } })
        assertEquals(emptyList<TrackItem>(), awaitIo { tracks.getTracksOfSong(second) })
    }

    @Test
    fun theApplicationStartFillsTheManagers() {
        // Startup fills the managers through work that ends on the main looper, so the loop idles
        // that looper every 10 ms until both lists have entries or 10 seconds pass.
        val end = System.currentTimeMillis() + 10_000
        while ((CategoryManager.toList().isEmpty() || InPackageUserPortraitManager.toList().isEmpty()) &&
            System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(4, CategoryManager.toList().size)
        assertTrue(ProgramManager.toList().any { it.pid == 41 && it.labels["en"] == "Violin" })
        assertNotNull(InPackageUserPortraitManager.toList().firstOrNull()?.asset)
    }
}
