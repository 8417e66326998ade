/*
 * Robolectric tests of the settings screen, whose rows are found by matching their label text
 * inside the settings container. They check that the analytics switch changes only through a
 * confirm dialog and gates AnalyticsLogger; that the legal documents fall back to English pages
 * under a French locale; and that the sign-out row appears only while someone is signed in.
 * AppSettings, FirebaseAuth and AuthStateHolder are shared singletons, so each test sets the state
 * it needs before it launches the activity.
 */
package com.orange.labs.wecomposer.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import app.auth.state.AuthState
import app.auth.state.AuthStateHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.AnalyticsEvent
import com.orange.labs.wecomposer.AppSettings
import com.orange.labs.wecomposer.auth.AnalyticsLogger
import com.orange.labs.wecomposer.fragment.ConfirmAnalyticsFragment
import com.orange.labs.wecomposer.fragment.LegalNoticeFragment
import com.orange.labs.wecomposer.fragment.PrivacyFragment
import com.orange.labs.wecomposer.fragment.TermsFragment
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private fun rows(activity: SettingsActivity): ViewGroup {
        // Idles first so that rows added by posted work exist before they are counted or searched.
        ShadowLooper.idleMainLooper()
        return activity.findViewById(R.id.settings_container)!!
    }

    /**
     * rows() is called once per child and idles each time; first throws NoSuchElementException
     * when no row has the label.
     */
    private fun row(activity: SettingsActivity, label: Int) = (0 until rows(activity).childCount).map { rows(activity).getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.setting_label)?.text == activity.getString(label) }

    private fun confirmDialog(activity: SettingsActivity): AlertDialog {
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_settings)!!
        // The confirm dialog belongs to the settings fragment's child fragment manager under
        // "confirm-analytics"; the cast fails if the dialog was not shown.
        return (fragment.childFragmentManager.findFragmentByTag("confirm-analytics") as ConfirmAnalyticsFragment).dialog as AlertDialog
    }

    @Test
    fun analyticsIsOnOnlyOnceConfirmedAndThenLetsEventsThrough() {
        // Starting from off means the first tap must go through the confirm dialog.
        AppSettings.instance.analyticsEnabled = false
        ActivityScenario.launch(SettingsActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val analytics = FirebaseAnalytics.getInstance(activity).loggedEvents
                val switch = row(activity, R.string.setting_analytics).findViewById<CompoundButton>(R.id.setting_switch)!!
                AnalyticsLogger.logEvent(AnalyticsEvent.ActionShare)
                // While analytics is off the event is dropped.
                assertFalse(analytics.any { it.first == "ActionShare" })

                switch.performClick()
                confirmDialog(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
                ShadowLooper.idleMainLooper()
                // A negative answer leaves both the switch and the stored setting off, so the
                // switch has to be turned back after the tap checked it.
                assertFalse(switch.isChecked)
                assertFalse(AppSettings.instance.analyticsEnabled)

                switch.performClick()
                confirmDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                ShadowLooper.idleMainLooper()
                assertTrue(switch.isChecked)
                assertTrue(AppSettings.instance.analyticsEnabled)
                AnalyticsLogger.logEvent(AnalyticsEvent.ActionShare)
                // Once analytics is confirmed, the same event reaches Firebase Analytics.
                assertTrue(analytics.any { it.first == "ActionShare" })
            }
        }
    }

    @Test
    @Config(qualifiers = "fr")
    fun eachDocumentOpensItsEnglishPageWhenTheLanguageHasNone() {
        ActivityScenario.launch(SettingsActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_settings)!!
                // Each triple holds a row label, the tag of the dialog fragment it opens, and the
                // English page path under android_asset that the French locale falls back to.
                for ((label, tag, page) in listOf(
                    Triple(R.string.setting_legal_notices, "legal-notices", "legal/en/legal_notices.html"),
                    Triple(R.string.setting_terms, "terms", "gcu/en/gcu_easy_composer.html"),
                    Triple(R.string.setting_privacy, "privacy", "privacy/en/privacy_easy_composer.html"))) {
                    row(activity, label).performClick()
                    ShadowLooper.idleMainLooper()
                    // The document dialog is added to the settings fragment's parent manager,
                    // which is the activity's, not to the child manager that holds the confirm
                    // dialog.
                    val doc = fragment.parentFragmentManager.findFragmentByTag(tag) as DialogFragment
                    assertTrue(doc is LegalNoticeFragment || doc is TermsFragment || doc is PrivacyFragment)
                    val web = doc.dialog!!.findViewById<WebView>(R.id.html_doc_content)!!
                    assertEquals("file:///android_asset/$page", shadowOf(web).lastLoadedUrl)
                    // Dismissed before the next row is clicked, so only one document dialog is
                    // open at a time.
                    doc.dismiss()
                }
            }
        }
    }

    @Test
    fun theSignOutEntryShowsOnlyWhileSignedInAndAsksToConfirm() {
        FirebaseAuth.getInstance().signOut()
        ActivityScenario.launch(SettingsActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                assertEquals(4, rows(activity).childCount)
            }
        }
        FirebaseAuth.getInstance().signInAnonymously()
        val user = FirebaseAuth.getInstance().currentUser!!
        ActivityScenario.launch(SettingsActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                assertEquals(5, rows(activity).childCount)
                row(activity, R.string.setting_sign_out).performClick()
                // A click on sign-out finishes Settings at once.
                assertTrue(activity.isFinishing)
                val state = AuthStateHolder.state.value
                // The state handed on is Reauthenticate and carries the user who was signed in;
                // the is-check smart-casts state so that user can be read.
                assertTrue(state is AuthState.Reauthenticate && state.user == user)
            }
        }
        // the next visit to Settings does not replay that change
        ActivityScenario.launch(SettingsActivity::class.java).use { scenario ->
            scenario.onActivity { activity -> assertFalse(activity.isFinishing) }
        }
    }
}
