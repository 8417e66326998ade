/*
 * Launches the app's launcher activity under Robolectric with native graphics and runs the main
 * looper's queued work. It then draws the activity's root view into an ARGB bitmap and saves that
 * as a PNG.
 */
package com.orange.labs.wecomposer.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start example (tools/start.sh runs it; the test run leaves it out): Robolectric creates the
 * app from the manifest and this launches its launcher activity, then writes the first screen to
 * target/start-screen.png. The app talks to the server at WECOMPOSER_SERVER_URL.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartExample {

    @Test
    fun start() {
        System.getenv("WECOMPOSER_SERVER_URL")?.let { System.setProperty("wecomposer.server.url", it) }
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<Activity>(launcher).use { scenario ->
            ShadowLooper.idleMainLooper()
            scenario.onActivity { activity ->
                val root = activity.window.decorView.rootView
                // The size comes from the laid-out root view, and createBitmap throws if either
                // side is 0.
                val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("started ${activity.javaClass.name} in ${context.javaClass.name}; first screen: target/start-screen.png")
            }
        }
    }
}
