/*
 * Robolectric tests of joining a song owned by another user. Songs are created on the stub server
 * as one anonymous user, then a second sign-in acts as the joiner and drives JoinActivity and its
 * "join" dialog fragment. join launches the activity with an optional link and waits for the
 * dialog's positive button to become enabled before handing activity and dialog to a check.
 * Results are confirmed through WeComposerApi inside awaitIo, which keeps suspend calls off the
 * main looper. The last test follows a scanned text from MainActivity through to the activity that
 * opens.
 */
package com.orange.labs.wecomposer.activity

import com.orange.labs.wecomposer.waitFor
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.auth.state.AuthState
import app.auth.state.AuthStateHolder
import com.google.firebase.auth.FirebaseAuth
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.MainActivity
import com.orange.labs.wecomposer.TestServer
import com.orange.labs.wecomposer.auth.AuthManager
import com.orange.labs.wecomposer.awaitIo
import com.orange.labs.wecomposer.fragment.JoinDialogFragment
import com.orange.labs.wecomposer.server.api.ApiService
import com.orange.labs.wecomposer.server.api.WeComposerApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class JoinTest {

    private val api = WeComposerApi()

    /**
     * Signs in anonymously again and clears the cached API token, so later calls go out as whoever
     * is now signed in; the tests call it between creating and joining a song so that owner and
     * joiner are separate users.
     */
    private fun signIn(): String {
        FirebaseAuth.getInstance().signInAnonymously()
        WeComposerApi.updateAuthToken(null)
        // The !! fails the test at once if nobody is signed in.
        return AuthManager.getCurrentUid()!!
    }

    private fun join(link: Uri?, check: (JoinActivity, AlertDialog) -> Unit) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), JoinActivity::class.java).setData(link)
        ActivityScenario.launch<JoinActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                val fragment = activity.supportFragmentManager.findFragmentByTag("join") as JoinDialogFragment
                // waitFor gives up after its default 10 s without failing, so if the button never
                // becomes enabled, the check below runs anyway and its assertions report the
                // problem.
                waitFor { (fragment.dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled == true }
                check(activity, fragment.dialog as AlertDialog)
            }
        }
    }

    private fun prompt(dialog: AlertDialog) = dialog.findViewById<TextView>(R.id.result_prompt)!!.text.toString()

    @Test
    fun aJoinLinkJoinsTheSongThenOpensItAndASecondJoinIsRefused() {
        // Reading the property starts the server and points the app at it before the first API
        // call; every test here does this first.
        TestServer.server
        signIn()
        // The numeric arguments are in the order that WeComposerApiTest reads back as max, tempo,
        // bars, beats per bar and splits per beat.
        val sid = awaitIo { api.createSong("Open to all", 3, "C5", 120, 8, 4, 2) }!!.sid!!
        val me = signIn()
        val link = Uri.parse(ApiService.buildJoinUrl(sid, null))
        // The URL built for sharing must pass JoinUriHelper's check before it is turned into the
        // URI that JoinActivity receives as its data.
        assertTrue(com.orange.labs.wecomposer.auth.JoinUriHelper.isValidJoinUri(link))
        val deepLink = Uri.parse(com.orange.labs.wecomposer.auth.JoinUriHelper.buildJoinUrl(link))

        join(deepLink) { activity, dialog ->
            val title = dialog.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!
            // Only the linked song is listed.
            assertEquals(1, title.adapter?.itemCount)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { prompt(dialog) == activity.getString(R.string.prompt_joined) }
            assertTrue(awaitIo { api.getSong(sid) }!!.co_authors.contains(me))
            // After the join, the same positive button opens the song: it starts ComposerActivity
            // with the sid as an extra.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(ComposerActivity::class.java.name, started.component?.className)
            assertEquals(sid, started.getStringExtra("wecomposer.intent.EXTRA_SID"))
        }
        // A second launch with the same link, made by a user who is already a co-author, must be
        // refused.
        join(deepLink) { activity, dialog ->
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Waiting for any non-empty prompt, not for the expected one, lets the assertion below
            // show the text that actually appeared.
            waitFor { prompt(dialog).isNotEmpty() }
            assertEquals(activity.getString(R.string.prompt_already_joined), prompt(dialog))
        }
    }

    @Test
    fun withoutASidARandomSongOfAnotherUserIsShown() {
        TestServer.server
        signIn()
        awaitIo { api.createSong("Someone else's", 2, "C5", 120, 8, 4, 2) }
        signIn()
        // With no link data there is no sid, and the one song listed can only be the first user's,
        // because the current user has created none.
        join(null) { _, dialog ->
            val list = dialog.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!
            assertEquals(1, list.adapter?.itemCount)
        }
    }

    @Test
    fun aTurnedJoinScreenShowsOneDialog() {
        TestServer.server
        signIn()
        // recreate tears the activity down and builds it again as a rotation would; the restored
        // fragment manager already holds the dialog, so the activity must not add a second one.
        ActivityScenario.launch<JoinActivity>(Intent(ApplicationProvider.getApplicationContext(), JoinActivity::class.java)).use { scenario ->
            scenario.recreate()
            scenario.onActivity { activity ->
                assertEquals(1, activity.supportFragmentManager.fragments.count { it is JoinDialogFragment })
            }
        }
    }

    @Test
    fun aScannedJoinUrlOpensJoinActivityAndOtherTextOpensNothing() {
        TestServer.server
        signIn()
        // AuthStateHolder is shared between tests, so the state is set to Idle before MainActivity
        // reads it.
        AuthStateHolder.setState(AuthState.Idle())
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                fun scan(text: String): Intent? {
                    val welcome = activity.supportFragmentManager.findFragmentById(R.id.fragment_welcome)!!.requireView()
                    val lottie = welcome.findViewById<android.view.View>(R.id.welcome_animation)!!
                    // Gives the animation view fixed bounds so that the touch at (350, 400) lands
                    // at a known point.
                    lottie.layout(0, 0, 1080, 563)
                    // girl 1 (x 301..450) opens the scanner
                    lottie.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 350f, 400f, 0))
                    lottie.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1, android.view.MotionEvent.ACTION_UP, 350f, 400f, 0))
                    val scanning = shadowOf(activity).nextStartedActivityForResult
                    assertEquals(CaptureActivity::class.java.name, scanning.intent.component?.className)
                    // Clearing the recorded starts means the activity returned at the end of scan
                    // can only have been started by the scan result.
                    shadowOf(activity).clearNextStartedActivities()
                    // The scanner never runs here; its result is delivered straight through the
                    // activity result registry with the text under SCAN_RESULT, and idling the
                    // looper then runs the callback.
                    activity.activityResultRegistry.dispatchResult(scanning.requestCode, Activity.RESULT_OK,
                        Intent().putExtra("SCAN_RESULT", text))
                    ShadowLooper.idleMainLooper()
                    return shadowOf(activity).nextStartedActivity
                }

                val opened = scan(ApiService.buildJoinUrl("song-42", "Title"))!!
                assertEquals("song-42", opened.data?.getQueryParameter("sid"))
                // Resolving through the package manager checks that the intent filters reach
                // JoinActivity, not only that an intent was started.
                val resolved = activity.packageManager.resolveActivity(opened, 0)!!
                assertEquals(JoinActivity::class.java.name, resolved.activityInfo.name)
                // Text that is not a join URL starts nothing, so nextStartedActivity is null.
                assertNull(scan("not a join link"))
            }
        }
    }
}
