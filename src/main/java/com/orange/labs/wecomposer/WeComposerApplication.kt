/*
 * Sets up process-wide state when the application starts. It forces light mode, starts loading the
 * bundled instrument and portrait JSON in the background, starts the Firestore song watchers and
 * logs the launch event. onTerminate stops the watchers again. The loads run on GlobalScope IO
 * coroutines, so onCreate returns before CategoryManager, ProgramManager and
 * InPackageUserPortraitManager have received their entries.
 */
package com.orange.labs.wecomposer

import androidx.appcompat.app.AppCompatDelegate
import com.orange.labs.wecomposer.auth.AnalyticsLogger
import com.orange.labs.wecomposer.auth.FirestoreWatcher
import com.orange.labs.wecomposer.db.CategoryManager
import com.orange.labs.wecomposer.db.InPackageUserPortraitManager
import com.orange.labs.wecomposer.db.InPackageUserPortraits
import com.orange.labs.wecomposer.db.Instruments
import com.orange.labs.wecomposer.db.ProgramManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.kit.core.app.BaseApplication
import lib.kit.core.utils.JsonLoader

class WeComposerApplication : BaseApplication() {

    override fun isDebugMode(): Boolean {
        return false
    }

    override fun onCreate() {
        super.onCreate()

        // MODE_NIGHT_NO keeps the light theme whatever the system night setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        loadInstruments()

        FirestoreWatcher.startSongWatchers()

        AnalyticsLogger.logEvent(AnalyticsEvent.AppLaunch)
    }

    override fun onTerminate() {
        super.onTerminate()

        FirestoreWatcher.stopSongWatchers()
    }

    private fun loadInstruments() {
        // The two loads are independent coroutines with no order between them, and no lifecycle
        // scope cancels them.
        GlobalScope.launch(Dispatchers.IO) {
            val instruments = JsonLoader.load(
                    this@WeComposerApplication,
                "instruments/instruments.json",
                Instruments::class.java
            ) ?: return@launch
            for (category in instruments.categories) {
                CategoryManager.add(category)
            }

            for (program in instruments.programs) {
                ProgramManager.add(program)
            }
        }

        GlobalScope.launch(Dispatchers.IO) {
            val userPortraits = JsonLoader.load(
                this@WeComposerApplication,
                "users/predefine_user_portraits.json",
                InPackageUserPortraits::class.java
            ) ?: return@launch
            // Copies the portrait array into an ArrayList, the collection form that addAll
            // receives here.
            val portraits = userPortraits.portraits.toCollection(ArrayList())

            InPackageUserPortraitManager.addAll(portraits)
        }
    }
}
