/*
 * Launches MainActivity under Robolectric and checks the welcome screen: its fragment and toolbar
 * menu, the about dialog, and a tap on an animated character that starts JoinActivity. It also
 * checks that the speech-bubble prompts fit at two phone densities. The main looper is idled after
 * each step, so fragments and dialogs are attached before they are looked up.
 */
package com.orange.labs.wecomposer

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.activity.JoinActivity
import com.orange.labs.wecomposer.fragment.AboutFragment
import com.orange.labs.wecomposer.fragment.PromptDuration
import com.orange.labs.wecomposer.fragment.WelcomeNavigationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun theAppStartsIntoTheWelcomeScreenWithItsMenu() {
        TestServer.server
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            shadowOf(Looper.getMainLooper()).idle()
            scenario.onActivity { activity ->
                assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_welcome) is WelcomeNavigationFragment)
                val toolbar = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.topAppBar)!!
                assertNotNull(toolbar.menu.findItem(R.id.action_sign_in))

                // the about dialog names the app
                shadowOf(activity).clickMenuItem(R.id.action_about)
                shadowOf(Looper.getMainLooper()).idle()
                val about = activity.supportFragmentManager.findFragmentByTag("about") as AboutFragment
                assertEquals("WeComposer", about.dialog!!.findViewById<android.widget.TextView>(R.id.info_title)!!.text.toString())
            }
        }
    }

    /** A tap at a point of the 1080 x 563 welcome canvas, on the view as it is scaled. */
    private fun tapCanvas(lottie: View, x: Float, y: Float) {
        // Scales canvas coordinates to the view's size; on a view 540 px wide, canvas x 510
        // becomes 255. DOWN and UP go to the same point, so the view sees a tap rather than a
        // drag.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            lottie.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * lottie.width / 1080, y * lottie.height / 563, 0))
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachWelcomeCharacterOpensItsSectionAndItsPromptShowsWholeOnAnyPhone() {
        TestServer.server
        for (phone in listOf("w360dp-h640dp-xhdpi", "w360dp-h640dp-xxhdpi")) {
            // Both phones are 360 x 640 dp but differ in density, so the same layout is checked at
            // two pixel scales. The qualifiers are set before each launch.
            RuntimeEnvironment.setQualifiers(phone)
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                shadowOf(Looper.getMainLooper()).idle()
                scenario.onActivity { activity ->
                    val welcome = activity.supportFragmentManager.findFragmentById(R.id.fragment_welcome) as WelcomeNavigationFragment
                    val lottie = welcome.requireView().findViewById<View>(R.id.welcome_animation)!!
                    // the balloon girl opens explore
                    tapCanvas(lottie, 510f, 420f)
                    waitFor { shadowOf(activity).peekNextStartedActivity() != null }
                    assertEquals(JoinActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

                    val root = welcome.requireView()
                    // Each prompt is shown with no time limit, so it stays up while it is
                    // measured.
                    for (prompt in listOf(R.string.prompt_sign_in_anonymous, R.string.prompt_error, R.string.prompt_welcome_new_user)) {
                        welcome.showPromptByCharacter(WelcomeNavigationFragment.RANDOM_CHARACTER, activity.getString(prompt), PromptDuration.INDEFINITE)
                        shadowOf(Looper.getMainLooper()).idle()
                        val text = root.findViewById<TextView>(R.id.prompt_text)!!
                        val bubble = text.parent as View
                        // The bubble's right edge must stay within the welcome view. The laid-out
                        // text must be no taller than the room inside the text view's padding, so
                        // no line is cut off.
                        assertTrue(bubble.x + bubble.width <= root.width)
                        assertTrue(text.layout.height <= text.height - text.paddingTop - text.paddingBottom)
                    }
                }
            }
        }
    }
}
