/*
 * Runs the composer screen against the test server, signed in as the owner of a song that a second
 * anonymous user has joined with a one-note track. Each test opens ComposerActivity on that song
 * and waits until the pad holds the co-author's channel. It then submits, plays, scrolls, receives
 * an upload, shares an invite, refuses a stranger or removes the co-author. The API token is
 * switched between users by hand, so the order of sign-ins and token updates matters.
 */
package com.obdaren.music.tone.player.fragment

import com.orange.labs.wecomposer.waitFor
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.obdaren.music.tone.player.ui.ComposerPad
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.TestServer
import com.orange.labs.wecomposer.activity.ComposerActivity
import com.orange.labs.wecomposer.auth.AuthManager
import com.orange.labs.wecomposer.awaitIo
import com.orange.labs.wecomposer.fragment.AuthorsListFragmentExt
import com.orange.labs.wecomposer.fragment.ConfirmKickOffFragment
import com.orange.labs.wecomposer.fragment.KickOffNotificationDialogFragment
import com.orange.labs.wecomposer.fragment.ProgramsListFragmentExt
import com.orange.labs.wecomposer.server.api.WeComposerApi
import app.tone.midi.TapImporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class ComposerTest {

    /**
     * The test's own client, which acts for whichever user holds the token last passed to
     * updateAuthToken.
     */
    private val api = WeComposerApi()

    /**
     * Signs in a new anonymous user, who becomes the current one, and returns its uid along with
     * an ID token fetched through awaitIo. The API token is set to null first, so an earlier
     * user's token is not left in place.
     */
    private fun signIn(): Pair<String, String> {
        FirebaseAuth.getInstance().signInAnonymously()
        WeComposerApi.updateAuthToken(null)
        return AuthManager.getCurrentUid()!! to awaitIo { AuthManager.getIdToken() }!!
    }

    private fun open(sid: String) = ActivityScenario.launch<ComposerActivity>(
        Intent(ApplicationProvider.getApplicationContext(), ComposerActivity::class.java)
            .putExtra("wecomposer.intent.EXTRA_SID", sid))

    /** A song of the owner's that a co-author joined, with the co-author's track. */
    private fun sharedSong(bars: Int = 4, tempo: Int = 100): Triple<String, String, String> {
        TestServer.server
        // The co-author signs in first and the owner last, so the owner is the current user when
        // the song is created and when the activity opens.
        val (other, otherToken) = signIn()
        val (owner, ownerToken) = signIn()
        val sid = awaitIo { api.createSong("Duet", 3, "C5", tempo, bars, 4, 2) }!!.sid!!
        // Joining and uploading run under the co-author's token, and the owner's token is restored
        // before returning.
        WeComposerApi.updateAuthToken(otherToken)
        awaitIo { api.joinSong(sid) }
        // program 41, one tap: row 8, column 2, key C5, pitch A, length 3
        awaitIo { api.uploadTrack(other, sid, Base64.getEncoder().encodeToString(byteArrayOf(41, 0, 1, 8, 2, 72, 9, 3))) }
        WeComposerApi.updateAuthToken(ownerToken)
        return Triple(sid, owner, other)
    }

    /** The composer's fragment and pad, once the song and the co-author's track have loaded. */
    private fun loaded(activity: ComposerActivity): Pair<ComposerPadFragment, ComposerPad> {
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_composer_pad) as ComposerPadFragment
        val pad = fragment.requireView().findViewById<ComposerPad>(R.id.composer_pad)!!
        // Polling the pad's channel count keeps tests from reading the pad before the co-author's
        // notes are on it.
        waitFor { pad.getCollaborativeChannels() > 0 }
        return fragment to pad
    }

    /**
     * Aims 2 px inside the cell's top-left corner, using the pad's own cell size; with 50 px
     * cells, column 3 gives x 152.
     */
    private fun touch(pad: ComposerPad, action: Int, column: Int, row: Int) {
        val x = column * pad.padDisplayHelper.cellWidth + 2f
        val y = row * pad.padDisplayHelper.cellHeight + 2f
        pad.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    @Test
    fun theSongLoadsAndASubmittedTrackReachesTheServer() {
        val (sid, owner, _) = sharedSong()
        open(sid).use { scenario ->
            scenario.onActivity { activity ->
                val (fragment, pad) = loaded(activity)
                val view = fragment.requireView()
                waitFor { view.findViewById<TextView>(R.id.song_title)!!.text == "Duet" }
                assertEquals("Duet", view.findViewById<TextView>(R.id.song_title)!!.text)
                assertEquals(4, pad.padSettings.bars)
                assertEquals(100f, pad.padSettings.tempo)
                // the co-author's note sits on channel 1
                val channel = pad.exportSequence().tracks[1]
                // Any ShortMessage with data1 81 counts, since 81 is the MIDI number of the
                // uploaded tap on key C5, pitch A.
                assertTrue((0 until channel.size()).any { (channel.get(it).message as? javax.sound.midi.ShortMessage)?.data1 == 81 })

                // choose the violin (41), tap a note and submit
                val programs = fragment.childFragmentManager.findFragmentById(R.id.fragment_programs) as ProgramsListFragmentExt
                programs.selectProgram(41, true)
                // A fixed 800 x 630 layout gives the cells a size before touch turns a column and
                // row into pixels.
                pad.measure(800, 630); pad.layout(0, 0, 800, 630)
                touch(pad, MotionEvent.ACTION_DOWN, 3, 0)
                touch(pad, MotionEvent.ACTION_UP, 3, 0)
                val submit = view.findViewById<MaterialButton>(R.id.submit)!!
                assertTrue(submit.isEnabled)
                submit.performClick()
                // The server is polled until downloadTrack answers 200. The track is then fetched
                // again and decoded with TapImporter.
                waitFor { awaitIo { api.downloadTrack(owner, sid) }?.code == 200 }
                val (program, taps) = TapImporter.importTaps(awaitIo { api.downloadTrack(owner, sid) }!!.data)!!
                assertEquals(41, program)
                assertEquals(listOf(0 to 3), taps.map { it.row to it.column })
            }
        }
    }

    @Test
    fun playSendsTheNotesAndTheEndRestoresPlay() {
        val (sid, _, _) = sharedSong()
        open(sid).use { scenario ->
            scenario.onActivity { activity ->
                val (fragment, pad) = loaded(activity)
                val view = fragment.requireView()
                val play = view.findViewById<MaterialButton>(R.id.play)!!
                waitFor { fragment.player.playingState.value == true }
                val events = mutableListOf<app.tone.midi.PlayEvent>()
                // The observer is added before Play, so every event of the run is recorded, the
                // final Stop included.
                fragment.player.state.observeForever { events.add(it) }
                play.performClick()
                assertEquals(activity.getString(R.string.action_pause), play.text)
                // The run ends on its own and must restore the Play label within 15 s.
                waitFor(15_000) { play.text == activity.getString(R.string.action_play) }
                assertEquals(activity.getString(R.string.action_play), play.text)
                // the co-author's note (MIDI 81) was played in column 2: ticks 24 to 35
                assertTrue(events.any { it.event == app.tone.midi.PlayEventType.NoteOn && it.data == 81 && it.timestamp in 24L..35L })
                assertEquals(app.tone.midi.PlayEventType.Stop, events.last().event)
            }
        }
    }

    @Test
    fun thePadFollowsThePlaybackAndEveryPlayKeepsTheTempo() {
        val (sid, _, _) = sharedSong(bars = 2, tempo = 180)
        open(sid).use { scenario ->
            scenario.onActivity { activity ->
                val (fragment, pad) = loaded(activity)
                val view = fragment.requireView()
                waitFor { fragment.player.playingState.value == true }
                val play = view.findViewById<MaterialButton>(R.id.play)!!
                // a note past the middle of the pad; the screen redraws the pad whenever it is
                // invalidated, and the pad scrolls along as it is drawn
                touch(pad, MotionEvent.ACTION_DOWN, 12, 0)
                touch(pad, MotionEvent.ACTION_UP, 12, 0)
                val screen = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
                play.performClick()
                // Each poll draws only when isDirty is set, so the pad scrolls as often as it asks
                // to be redrawn.
                waitFor(5_000) { if (pad.isDirty) pad.draw(screen); pad.scrollX > 0 }
                assertTrue(pad.scrollX > 0)
                // The first run must end before the timed presses start, so they begin from a
                // stopped player.
                waitFor(5_000) { play.text == activity.getString(R.string.action_play) }
                // Play again, then Resume: 180 BPM at 24 ticks a beat is 72 ticks a second (48 at
                // 120); the first Pause stops the co-author's note (ticks 24 to 60) and returns
                var tick = 0L
                // Each round presses Play or Resume, waits half a second and presses Pause. It
                // then divides the ticks gained since the previous pause, or since tick 0, by the
                // elapsed seconds. At 72 ticks a second, 0.5 s gives about 36 ticks, and the
                // margin of 10 accepts rates from 62 to 82.
                repeat(2) {
                    val started = System.nanoTime()
                    play.performClick()
                    Thread.sleep(500)
                    play.performClick()
                    val seconds = (System.nanoTime() - started) / 1e9
                    assertEquals(72.0, (fragment.player.pausedTick - tick) / seconds, 10.0)
                    // Keeping the last pausedTick makes the second round measure only what the
                    // Resume played.
                    tick = fragment.player.pausedTick
                }
            }
        }
    }

    /** Drags [bar], through the view that holds it, between two points of that view. */
    private fun drag(bar: View, from: Pair<Float, Float>, to: Pair<Float, Float>) {
        // The events go to the parent so that its dispatch picks the child under each point. The
        // from and to points are therefore in the parent's coordinates, which is how the callers
        // compute them.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to)) {
            (bar.parent as ViewGroup).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.first, at.second, 0))
        }
    }

    /** On this phone the pad shrinks after its first layout, when the authors row arrives. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h760dp-xxhdpi")
    fun theScrollersReachTheLastColumnAndTheLowestRow() {
        val (sid, _, _) = sharedSong()
        open(sid).use { scenario ->
            scenario.onActivity { activity ->
                val (fragment, pad) = loaded(activity)
                val view = fragment.requireView()
                val grid = pad.padDisplayHelper
                val bar = view.findViewById<SeekBar>(R.id.barScroller)!!
                // Drags along the bar's vertical middle, from 1 px inside its left end to 1 px
                // inside its right end.
                val y = bar.top + bar.height / 2f
                drag(bar, bar.left + 1f to y, bar.right - 1f to y)
                // Full scroll is the grid width minus the visible width. The slack is a hundredth
                // of a cell plus 1 px, so 50 px cells give 0 + 1 = 1 px.
                assertEquals(grid.gridWidth - pad.width, pad.scrollX, grid.cellWidth / 100 + 1)
                // the range scroller stands upright beside the pad, its thumb in its column
                val range = view.findViewById<SeekBar>(R.id.rangeScroller)!!
                val column = range.parent as View
                assertEquals(pad.height, range.width)
                // Maps the thumb's drawable bounds into the column's coordinates in three steps.
                // It shifts them by the left padding less thumbOffset into the bar's own space,
                // applies the bar's matrix (which turns it upright), then adds the bar's position.
                fun thumb() = android.graphics.RectF(range.thumb.bounds).apply {
                    offset(range.paddingLeft - range.thumbOffset.toFloat(), 0f)
                    range.matrix.mapRect(this)
                    offset(range.left.toFloat(), range.top.toFloat())
                }
                assertTrue(thumb().top >= 0)
                // dragged along the visible track, from the thumb at its top to its bottom end
                drag(range, column.width / 2f to thumb().centerY(), column.width / 2f to column.height - range.paddingRight - 1f)
                // After the drag, the thumb must still fit inside the column, and the pad must be
                // scrolled to its lowest row within the same slack.
                assertTrue(thumb().bottom <= column.height)
                assertEquals(grid.gridHeight - pad.height, pad.scrollY, grid.cellHeight / 100 + 1)
            }
        }
    }

    /**
     * An Int form of JUnit's delta comparison, which converts all three values to Double.
     */
    private fun assertEquals(expected: Int, actual: Int, delta: Int) = assertEquals(expected.toDouble(), actual.toDouble(), delta.toDouble())

    @Test
    fun aTrackUploadedByTheCoAuthorReachesItsChannel() {
        val (sid, _, other) = sharedSong()
        // sharedSong leaves the owner signed in, so this is the owner's token, which is needed
        // again after the co-author's upload.
        val ownerToken = awaitIo { AuthManager.getIdToken() }!!
        open(sid).use { scenario ->
            scenario.onActivity { activity ->
                val (_, pad) = loaded(activity)
                // Collects data1 of the NOTE_ON messages (command 0x90) on track 1 as a set, so a
                // repeated note counts once.
                fun channelNotes() = pad.exportSequence().tracks[1].let { track ->
                    (0 until track.size()).mapNotNull { (track.get(it).message as? javax.sound.midi.ShortMessage)?.takeIf { m -> m.command == 0x90 }?.data1 }.toSet()
                }
                assertEquals(setOf(81), channelNotes())
                // the co-author's new track: pitch B (11) on key C5, MIDI 83
                val otherToken = stubserver.IdTokens.issue(other, true)
                WeComposerApi.updateAuthToken(otherToken)
                awaitIo { api.uploadTrack(other, sid, Base64.getEncoder().encodeToString(byteArrayOf(41, 0, 1, 6, 4, 72, 11, 1))) }
                WeComposerApi.updateAuthToken(ownerToken)
                // The set must become exactly {83}: the new upload replaces the earlier 81 rather
                // than adding to it.
                waitFor { channelNotes() == setOf(83) }
                assertEquals(setOf(83), channelNotes())
            }
        }
    }

    @Test
    fun theInviteEntrySharesAQrCodeOfTheJoinUrl() {
        val (sid, _, _) = sharedSong()
        open(sid).use { scenario ->
            scenario.onActivity { activity ->
                val (fragment, _) = loaded(activity)
                val authors = fragment.childFragmentManager.findFragmentById(R.id.fragment_authors) as AuthorsListFragmentExt
                authors.selectAuthor(-1, true)
                waitFor { org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity() != null }
                // The share goes out through a chooser, whose EXTRA_INTENT holds the actual share
                // intent.
                val chooser = org.robolectric.Shadows.shadowOf(activity).nextStartedActivity
                @Suppress("DEPRECATION")
                val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                assertEquals("image/png", share.type)
                @Suppress("DEPRECATION")
                val qr = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
                assertEquals("com.orange.labs.easycomposer.fileprovider", qr.authority)
                // The stream's last path segment names the file in ExportStorage.qrcodeDir, and
                // more than 100 bytes shows that an image was written.
                val png = java.io.File(com.orange.labs.wecomposer.ExportStorage.qrcodeDir!!, qr.lastPathSegment!!)
                assertTrue(png.length() > 100)
            }
        }
    }

    @Test
    fun aStrangersSongShowsTheNotAuthorizedDialog() {
        val (sid, _, _) = sharedSong()
        // A third sign-in makes a user who is neither the owner nor the co-author the current one
        // before the activity opens.
        signIn()
        open(sid).use { scenario ->
            scenario.onActivity { activity ->
                val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_composer_pad) as ComposerPadFragment
                waitFor { fragment.parentFragmentManager.findFragmentByTag("kick-off-notification") != null }
                assertTrue(fragment.parentFragmentManager.findFragmentByTag("kick-off-notification") is KickOffNotificationDialogFragment)
            }
        }
    }

    @Test
    fun theOwnerKicksTheCoAuthorOff() {
        val (sid, _, other) = sharedSong()
        open(sid).use { scenario ->
            scenario.onActivity { activity ->
                val (fragment, _) = loaded(activity)
                val view = fragment.requireView()
                val authors = fragment.childFragmentManager.findFragmentById(R.id.fragment_authors) as AuthorsListFragmentExt
                // Row 1 is taken to be the co-author. Idling the main looper lets the selection
                // reach the kick-off button before the click.
                authors.selectAuthor(1, true)
                ShadowLooper.idleMainLooper()
                view.findViewById<MaterialButton>(R.id.kick_off)!!.performClick()
                ShadowLooper.idleMainLooper()
                val confirm = fragment.parentFragmentManager.findFragmentByTag("kick-off") as ConfirmKickOffFragment
                (confirm.dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                // The removal happens on the server after the confirm click, so the song is polled
                // until it has no co-authors.
                waitFor { awaitIo { api.getSong(sid) }!!.co_authors.isEmpty() }
                assertEquals(emptyList<String>(), awaitIo { api.getSong(sid) }!!.co_authors.toList())
                assertNotNull(other)
            }
        }
    }
}
