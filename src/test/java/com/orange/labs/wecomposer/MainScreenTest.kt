/*
 * Drives the main screen against the test server as a fresh anonymous user. It covers the song
 * list and its live updates, the profile dialog across a recreation, and the song-creation dialog,
 * including a create the server refuses. Setup signs in, clears the API token and resets
 * AuthStateHolder. The tests then wait for AuthState.TokenObtained before acting for the user, so
 * the app's own token fetch runs first.
 */
package com.orange.labs.wecomposer

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import app.auth.state.AuthState
import app.auth.state.AuthStateHolder
import com.google.firebase.auth.FirebaseAuth
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.activity.ComposerActivity
import com.orange.labs.wecomposer.fragment.CreateSongDialogFragment
import com.orange.labs.wecomposer.fragment.UserProfileDialogFragment
import com.orange.labs.wecomposer.server.api.WeComposerApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    private val api = WeComposerApi()
    private lateinit var uid: String

    @Before
    fun signIn() {
        TestServer.server
        FirebaseAuth.getInstance().signInAnonymously()
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        WeComposerApi.updateAuthToken(null)
        // AuthStateHolder is set back to Idle, so a TokenObtained state left by an earlier test
        // cannot satisfy the waits below.
        AuthStateHolder.setState(AuthState.Idle())
    }

    private fun songList(activity: MainActivity): RecyclerView =
        activity.supportFragmentManager.findFragmentById(R.id.fragment_songs)!!.requireView().findViewById(R.id.recycler_view)!!

    @Test
    fun theSignedInUsersSongsShowAndAClickOpensTheComposer() {
        // The song is created before launch, so the app's first load already includes it.
        val sid = awaitIo { api.createSong("Listed", 2, "C5", 120, 8, 4, 2) }!!.sid!!
        // a fresh start: the app has no API token yet, so it obtains one and loads the user's data
        WeComposerApi.updateAuthToken(null)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val list = songList(activity)
                // the song and the place holder row
                waitFor { list.adapter?.itemCount == 2 }
                assertEquals(2, list.adapter?.itemCount)
                // a song added on the server reaches the list through its change event
                awaitIo { api.createSong("Added later", 2, "C5", 120, 8, 4, 2) }
                waitFor { list.adapter?.itemCount == 3 }
                assertEquals(3, list.adapter?.itemCount)
                // The list is measured and laid out by hand, so its first view holder exists to be
                // clicked.
                list.measure(1000, 1000); list.layout(0, 0, 1000, 1000)
                list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
                val started = shadowOf(activity).nextStartedActivity
                assertEquals(ComposerActivity::class.java.name, started.component?.className)
                // Position 0 may hold either song, so the started song id is only checked to be
                // one of the user's songs.
                assertTrue(started.getStringExtra("wecomposer.intent.EXTRA_SID") in
                    awaitIo { api.listSongs(uid) }!!.songs!!.map { it.id })
                assertTrue(sid in awaitIo { api.listSongs(uid) }!!.songs!!.map { it.id })
            }
        }
    }

    @Test
    fun theProfileDialogSavesNameAndPortraitToTheServer() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                waitFor { AuthStateHolder.state.value is AuthState.TokenObtained }
                shadowOf(activity).clickMenuItem(R.id.action_sign_in)
                ShadowLooper.idleMainLooper()
            }
            // a turned screen brings the dialog back with its one list of portraits
            scenario.recreate()
            scenario.onActivity { activity ->
                val profile = activity.supportFragmentManager.findFragmentByTag("profile") as UserProfileDialogFragment
                assertEquals(1, profile.childFragmentManager.fragments.size)
                val dialog = profile.dialog as androidx.appcompat.app.AlertDialog
                dialog.findViewById<EditText>(R.id.input_name)!!.setText("Ada")
                val portraits = dialog.findViewById<RecyclerView>(R.id.recycler_view)!!
                waitFor { portraits.adapter?.itemCount ?: 0 > 0 }
                // The portrait list is laid out by hand so that its view holders exist, and
                // position 1 is expected to save portrait_2.png.
                portraits.measure(1000, 200); portraits.layout(0, 0, 1000, 200)
                portraits.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                // The save reaches the server asynchronously, so the profile is polled until the
                // name arrives, before both fields are checked.
                waitFor { awaitIo { api.getProfile(uid) }?.name == "Ada" }
                val saved = awaitIo { api.getProfile(uid) }!!
                assertEquals("Ada", saved.name)
                assertEquals("file:///android_asset/users/portrait_2.png", saved.portrait)
            }
        }
    }

    @Test
    fun theCreateDialogNeedsATitleAndOpensTheComposerOnTheNewSong() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                waitFor { AuthStateHolder.state.value is AuthState.TokenObtained }
                val welcome = activity.supportFragmentManager.findFragmentById(R.id.fragment_welcome)!!.requireView()
                val lottie = welcome.findViewById<android.view.View>(R.id.welcome_animation)!!
                // girl 3 opens the song creation: her box is x 570..687, y 217..524 on the canvas
                lottie.layout(0, 0, 1080, 563)
                val down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 600f, 400f, 0)
                // UP comes 10 ms after DOWN at the same point, making a short tap.
                val up = android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 600f, 400f, 0)
                lottie.dispatchTouchEvent(down); lottie.dispatchTouchEvent(up)
                waitFor { activity.supportFragmentManager.findFragmentByTag("create-song") != null }
                val create = activity.supportFragmentManager.findFragmentByTag("create-song") as CreateSongDialogFragment
                waitFor { create.dialog?.isShowing == true }
                val dialog = create.dialog as androidx.appcompat.app.AlertDialog
                // the user's first song
                assertEquals(activity.getString(R.string.dialog_title_create_song_first_time), dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
                val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                // Confirm stays disabled for an empty or blank title and turns on once the title
                // has text.
                assertFalse(button.isEnabled)
                dialog.findViewById<EditText>(R.id.input_title)!!.setText("   ")
                assertFalse(button.isEnabled)
                dialog.findViewById<EditText>(R.id.input_title)!!.setText("Brand new")
                assertTrue(button.isEnabled)
                // the key picked last counts, the first one (C) included
                val keys = dialog.findViewById<android.widget.Spinner>(R.id.octaves)!!
                // Selecting index 2 and then 0, idling after each so the selection listener runs,
                // checks that coming back to the first entry replaces the earlier pick.
                keys.setSelection(2); ShadowLooper.idleMainLooper()
                keys.setSelection(0); ShadowLooper.idleMainLooper()
                button.performClick()
                waitFor { shadowOf(activity).peekNextStartedActivity() != null }
                val started = shadowOf(activity).nextStartedActivity
                assertEquals(ComposerActivity::class.java.name, started.component?.className)
                val sid = started.getStringExtra("wecomposer.intent.EXTRA_SID")!!
                // The new song on the server must have the typed title and the octave C5.
                assertEquals("Brand new" to "C5", awaitIo { api.getSong(sid) }!!.let { it.title to it.octave })

                // a create that the server refuses shows the error prompt on the welcome screen
                val songs = androidx.lifecycle.ViewModelProvider(activity)[com.orange.labs.wecomposer.viewmodel.SongItemSyncViewModel::class.java]
                awaitIo { songs.createSong("", 2, app.tone.midi.MidiConstants.Key.C5, 120, 8, 4, 2) }
                waitFor { welcome.findViewById<android.widget.TextView>(R.id.prompt_text)?.text == activity.getString(R.string.prompt_error) }
                assertEquals(activity.getString(R.string.prompt_error), welcome.findViewById<android.widget.TextView>(R.id.prompt_text)?.text)
            }
        }
    }
}
