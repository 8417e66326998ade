/*
 * Exercises WeComposerApi against the stub server with no UI. Before each test, signIn starts the
 * server, signs in anonymously and clears the cached token, so the first call fetches a token. The
 * tests round-trip songs, tracks and profiles, check that a refused token is refreshed and retried
 * once, parse an exported MIDI file together with its progress notifications, check token
 * validation, and check that AppSettings values persist across instances. Every call runs in
 * awaitIo because the calls suspend and the main looper must keep running.
 */
package com.orange.labs.wecomposer.server.api

import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.orange.labs.wecomposer.AppSettings
import com.orange.labs.wecomposer.TestServer
import com.orange.labs.wecomposer.awaitIo
import com.rasalexman.kdispatcher.KDispatcher
import com.rasalexman.kdispatcher.Notification
import com.rasalexman.kdispatcher.subscribe
import com.rasalexman.kdispatcher.unsubscribe
import lib.kit.core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64
import javax.sound.midi.MidiSystem
import javax.sound.midi.ShortMessage

@RunWith(RobolectricTestRunner::class)
class WeComposerApiTest {

    private val api = WeComposerApi()

    // program 0, one tap: row 8, column 2, key C5 (72), pitch A (9), length 3
    private val trackData = Base64.getEncoder().encodeToString(byteArrayOf(0, 0, 1, 8, 2, 72, 9, 3))

    @Before
    fun signIn() {
        TestServer.server
        FirebaseAuth.getInstance().signInAnonymously()
        WeComposerApi.updateAuthToken(null)
    }

    @Test
    fun songsTracksAndProfilesGoThroughTheServer() {
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Read back below: title "First", octave "C5", then max 3, tempo 100, bars 8, beats per
        // bar 4 and splits per beat 2.
        val created = awaitIo { api.createSong("First", 3, "C5", 100, 8, 4, 2) }!!
        assertEquals(200, created.code)
        val sid = created.sid!!

        // A freshly signed-in user owns exactly this one song.
        assertEquals(listOf(sid), awaitIo { api.listSongs(uid) }!!.songs!!.map { it.id })
        val song = awaitIo { api.getSong(sid) }!!
        assertEquals(listOf("First", "C5"), listOf(song.title, song.octave))
        assertEquals(listOf(3, 100, 8, 4, 2), listOf(song.max, song.tempo, song.bars, song.beatsPerBar, song.splitsPerBeat))

        // Before any upload, a missing track is reported as a 404 code, not as null.
        assertEquals(404, awaitIo { api.downloadTrack(uid, sid) }!!.code)
        val uploaded = awaitIo { api.uploadTrack(uid, sid, trackData) }!!
        assertEquals(200, uploaded.code)
        val track = awaitIo { api.downloadTrack(uid, sid) }!!
        assertEquals(listOf(uploaded.tid, trackData), listOf(track.id, track.data))
        // listTracks returns ids, and after one upload it holds only that one.
        assertEquals(listOf(uploaded.tid), awaitIo { api.listTracks() }!!.tracks)

        assertEquals(200, awaitIo { api.updateProfile(uid, "Ada", "portrait_1") }!!.code)
        val profile = awaitIo { api.getProfile(uid) }!!
        assertEquals("Ada" to "portrait_1", profile.name to profile.portrait)
    }

    @Test
    fun aRefusedTokenIsRefreshedAndTheCallTriedOnce() {
        val sid = awaitIo { api.createSong("Retry", 2, "C5", 120, 8, 4, 2) }!!.sid!!

        WeComposerApi.updateAuthToken("not-a-token")
        // The bogus token is refused, and the call still succeeds because a fresh token from the
        // signed-in user is fetched and the call is tried again.
        assertEquals(sid, awaitIo { api.getSong(sid) }!!.id)

        WeComposerApi.updateAuthToken("not-a-token")
        FirebaseAuth.getInstance().signOut()
        // With nobody signed in no fresh token can be fetched, so the retry fails as well and the
        // call returns null.
        assertNull(awaitIo { api.getSong(sid) })
    }

    @Test
    fun exportedMidiHoldsTheUploadedNotesAndReportsProgress() {
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val sid = awaitIo { api.createSong("Export", 2, "C5", 120, 8, 4, 2) }!!.sid!!
        awaitIo { api.uploadTrack(uid, sid, trackData) }
        val progress = mutableListOf<ProgressInfo>()
        val listener = { n: Notification<ProgressInfo> -> progress.add(n.data!!); Unit }
        // Subscribes before the export so that every progress event is caught, and unsubscribes as
        // soon as the export returns.
        KDispatcher.subscribe("event-response-progress", 1, listener)

        val bytes = awaitIo { api.exportTo(sid, "midi", 42L) }!!
        KDispatcher.unsubscribe("event-response-progress", listener)

        // Pairs each NOTE_ON's note number with its tick; the expected tick 24 is column 2 times
        // 12 ticks per column.
        val notes = MidiSystem.getSequence(bytes.inputStream()).tracks.flatMap { track ->
            (0 until track.size()).map { track.get(it) }.filter { (it.message as? ShortMessage)?.command == ShortMessage.NOTE_ON }
                .map { (it.message as ShortMessage).data1 to it.tick }
        }
        // 12 ticks a column at 2 splits a beat
        assertEquals(listOf(81 to 24L), notes)
        assertTrue(progress.last().done)
        // The 42L passed to exportTo comes back as the string identifier "42" in the final
        // progress event, which is marked done.
        assertEquals("42", progress.last().identifier)
        // An unknown sid makes exportTo return null instead of throwing.
        assertNull(awaitIo { api.exportTo("no-such-song", "midi", 1L) })
    }

    @Test
    fun tokenCheckAcceptsOnlyIssuedTokens() {
        val token = awaitIo { com.orange.labs.wecomposer.auth.AuthManager.getIdToken() }!!
        assertEquals(200, awaitIo { api.validateToken(token) }?.code)
        // A token the server did not issue gives null, not an error code.
        assertNull(awaitIo { api.validateToken("forged.false.1.sig") })
    }

    @Test
    fun appSettingsSurviveANewInstance() {
        AppContext.init(ApplicationProvider.getApplicationContext())
        AppSettings.instance.userName = "Ada"
        AppSettings.instance.pendingProfile = true
        // A new AppSettings() reads back what instance wrote, so the values live in persisted
        // storage and not in the fields of one object.
        assertEquals("Ada", AppSettings().userName)
        // takeIf returns null when the flag is false, so assertNotNull passes only if
        // pendingProfile reads back as true.
        assertNotNull(AppSettings().pendingProfile.takeIf { it })
    }
}
