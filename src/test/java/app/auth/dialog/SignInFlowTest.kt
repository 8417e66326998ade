/*
 * Drives MainActivity's sign-in under Robolectric and checks each outcome against FirebaseAuth,
 * WeComposerApi's token and AuthStateHolder. signedOut gives every test a signed-out start.
 * acceptTerms and signInWithGoogle repeat the user's steps: idle runs posted main-thread work, and
 * waitFor polls asynchronous results before the asserts. The cases cover a Google sign-in with
 * sign-out and return, an anonymous sign-in whose sign-out deletes the account, and a cancelled
 * picker.
 */
package app.auth.dialog

import com.orange.labs.wecomposer.awaitIo
import com.orange.labs.wecomposer.waitFor
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.CheckBox
import androidx.test.core.app.ActivityScenario
import app.auth.state.AuthState
import app.auth.state.AuthStateHolder
import com.firebase.ui.auth.AuthMethodPickerActivity
import com.google.firebase.auth.FirebaseAuth
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.AppSettings
import com.orange.labs.wecomposer.MainActivity
import com.orange.labs.wecomposer.TestServer
import com.orange.labs.wecomposer.fragment.GCUsFragment
import com.orange.labs.wecomposer.server.api.WeComposerApi
import com.orange.labs.wecomposer.ui.OverScrollWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import androidx.lifecycle.Lifecycle
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SignInFlowTest {

    /**
     * TestServer.server is read only for its setup side effect; then the Firebase user, the API
     * token and the auth state are reset so no test inherits a session.
     */
    @Before
    fun signedOut() {
        TestServer.server
        FirebaseAuth.getInstance().signOut()
        WeComposerApi.updateAuthToken(null)
        AuthStateHolder.setState(AuthState.Idle())
    }

    /** Opens the terms from the menu, scrolls them to the end, ticks the boxes and accepts. */
    private fun acceptTerms(activity: MainActivity, dataBox: Boolean) {
        shadowOf(activity).clickMenuItem(R.id.action_sign_in)
        // Runs the work the click posted, so the terms dialog fragment exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        val gcu = activity.supportFragmentManager.findFragmentByTag("gcus") as GCUsFragment
        val dialog = gcu.dialog as AlertDialog
        val web = dialog.findViewById<OverScrollWebView>(R.id.gcu_content)!!
        // Invokes the content's scroll callback directly instead of scrolling the web view.
        web.onScrollChangedCallback!!.onScrolled(web, 0, 100_000, 0, 0)
        dialog.findViewById<CheckBox>(R.id.gcu_agree_check_terms)!!.isChecked = true
        // The terms box is always ticked; dataBox sets the personal-data box, which picks the path
        // the tests follow.
        dialog.findViewById<CheckBox>(R.id.gcu_agree_check_pd)!!.isChecked = dataBox
        val accept = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // By now the scroll and the ticks must have enabled accepting.
        assertTrue(accept.isEnabled)
        accept.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun signInWithGoogle(activity: MainActivity) {
        acceptTerms(activity, dataBox = true)
        // Accepting with the data box starts the picker for a result, and its intent is taken from
        // the shadow.
        val picking = shadowOf(activity).nextStartedActivityForResult
        // Robolectric records the launch without starting it, so the picker is built here from
        // that intent.
        val picker = Robolectric.buildActivity(AuthMethodPickerActivity::class.java, picking.intent).setup().get()
        picker.findViewById<android.view.View>(R.id.auth_button_google)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The picker's result is handed back by hand through the result registry, under the
        // launch's request code.
        activity.activityResultRegistry.dispatchResult(picking.requestCode, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitFor { AuthStateHolder.state.value is AuthState.TokenObtained }
    }

    @Test
    fun acceptingWithTheDataBoxSignsInThroughThePickerAndObtainsTheToken() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                signInWithGoogle(activity)
                // A Google sign-in gives a non-anonymous Firebase user and a token held by
                // WeComposerApi.
                val user = FirebaseAuth.getInstance().currentUser!!
                assertFalse(user.isAnonymous)
                assertTrue(WeComposerApi.hasAuthToken())
                // the new user's empty profile is pulled, and the welcome screen asks for one
                val welcome = activity.supportFragmentManager.findFragmentById(R.id.fragment_welcome)!!.requireView()
                waitFor { welcome.findViewById<android.widget.TextView>(R.id.prompt_text)?.text == activity.getString(R.string.prompt_welcome_new_user) }
                // The assert restates the awaited text so that a failure reports both values.
                assertEquals(activity.getString(R.string.prompt_welcome_new_user), welcome.findViewById<android.widget.TextView>(R.id.prompt_text)?.text)

                // signing out and in again through the same provider brings the user's profile back
                awaitIo { WeComposerApi().updateProfile(user.uid, "Ilse", "") }
                shadowOf(activity).clickMenuItem(R.id.action_sign_out)
                waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                waitFor { AuthStateHolder.state.value.let { it is AuthState.Idle && it.user == null } }
                signInWithGoogle(activity)
                assertEquals(user.uid, FirebaseAuth.getInstance().currentUser!!.uid)
                // The profile pull is asynchronous, so the stored name is polled before it is
                // asserted.
                waitFor { AppSettings.instance.userName == "Ilse" }
                assertEquals("Ilse", AppSettings.instance.userName)
            }
        }
    }

    @Test
    fun acceptingWithoutTheDataBoxSignsInAnonymouslyAndSignOutDeletesTheAccount() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                acceptTerms(activity, dataBox = false)
                waitFor { AuthStateHolder.state.value is AuthState.TokenObtained }
                val user = FirebaseAuth.getInstance().currentUser!!
                assertTrue(user.isAnonymous)
                // A local name is set so the test can check that sign-out wipes it.
                AppSettings.instance.userName = "Ada"

                // declining keeps the user
                shadowOf(activity).clickMenuItem(R.id.action_sign_out)
                waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
                waitFor { AuthStateHolder.state.value is AuthState.TokenObtained }
                assertEquals(user, FirebaseAuth.getInstance().currentUser)

                shadowOf(activity).clickMenuItem(R.id.action_sign_out)
                waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                waitFor { !WeComposerApi.hasAuthToken() && AuthStateHolder.state.value.let { it is AuthState.Idle && it.user == null } }
                assertNull(FirebaseAuth.getInstance().currentUser)
                assertEquals("", AppSettings.instance.userName)
                // Each getIdToken(true) call starts a forced refresh; polling waits until one has
                // finished without success, since a deleted account gets no token.
                waitFor { user.getIdToken(true).isComplete && !user.getIdToken(true).isSuccessful }
                assertFalse(user.getIdToken(true).isSuccessful)
            }
        }
    }

    @Test
    fun aCancelledPickerShowsTheCancelPrompt() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var activity: MainActivity
            // The activity is captured so the rest of the test can use it outside onActivity.
            scenario.onActivity { activity = it; acceptTerms(it, dataBox = true) }
            val picking = shadowOf(activity).nextStartedActivityForResult
            val picker = Robolectric.buildActivity(AuthMethodPickerActivity::class.java, picking.intent).setup().get()
            // the picker covers the main screen, whose result arrives as it comes back
            scenario.moveToState(Lifecycle.State.CREATED)
            // Backing out finishes the picker with a cancelled result.
            picker.onBackPressed()
            activity.activityResultRegistry.dispatchResult(picking.requestCode, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            scenario.moveToState(Lifecycle.State.RESUMED)
            val welcome = activity.supportFragmentManager.findFragmentById(R.id.fragment_welcome)!!.requireView()
            val cancelled = activity.getString(R.string.prompt_user_sign_in_cancelled)
            waitFor { welcome.findViewById<android.widget.TextView>(R.id.prompt_text)?.text == cancelled }
            assertEquals(cancelled, welcome.findViewById<android.widget.TextView>(R.id.prompt_text)?.text)
            assertNull(FirebaseAuth.getInstance().currentUser)
            // coming back to the app after the failure checks the sign-in again
            scenario.moveToState(Lifecycle.State.CREATED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            // Polled because the check on resume finishes asynchronously.
            waitFor { AuthStateHolder.state.value is AuthState.Idle }
            assertTrue(AuthStateHolder.state.value is AuthState.Idle)
        }
    }
}
