package com.orange.labs.wecomposer

import android.os.Looper
import androidx.test.core.app.ActivityScenario
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.fragment.AboutFragment
import com.orange.labs.wecomposer.fragment.WelcomeNavigationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
}
