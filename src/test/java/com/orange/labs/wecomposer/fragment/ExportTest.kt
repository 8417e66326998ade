/*
 * Tests the export dialog from end to end. A song with one uploaded track is created as an
 * anonymous user, MainActivity lists it, and the export button on the first row opens
 * ExportSongDialogFragment. The MIDI file is caught by registering output streams for Downloads
 * content URIs and is parsed with javax.sound.midi to check its notes. A second dialog with an
 * unknown sid must show the failure prompt, its scores button must start ViewScoresActivity, and
 * that activity is then launched separately to check the score text.
 */
package com.orange.labs.wecomposer.fragment

import com.orange.labs.wecomposer.waitFor
import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import app.auth.state.AuthState
import app.auth.state.AuthStateHolder
import com.google.firebase.auth.FirebaseAuth
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.MainActivity
import com.orange.labs.wecomposer.TestServer
import com.orange.labs.wecomposer.activity.ViewScoresActivity
import com.orange.labs.wecomposer.awaitIo
import com.orange.labs.wecomposer.server.api.WeComposerApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.util.Base64
import javax.sound.midi.MidiSystem
import javax.sound.midi.ShortMessage

@RunWith(RobolectricTestRunner::class)
class ExportTest {

    private val api = WeComposerApi()

    @Test
    fun midiGoesToDownloadsAFailureIsToldAndScoresOpen() {
        TestServer.server
        FirebaseAuth.getInstance().signInAnonymously()
        WeComposerApi.updateAuthToken(null)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val sid = awaitIo { api.createSong("Exported", 2, "C5", 120, 8, 4, 2) }!!.sid!!
        awaitIo { api.uploadTrack(uid, sid, Base64.getEncoder().encodeToString(byteArrayOf(1, 0, 1, 8, 2, 72, 9, 3))) }
        WeComposerApi.updateAuthToken(null)
        // AuthStateHolder is shared between tests, so it is set to Idle before MainActivity
        // starts.
        AuthStateHolder.setState(AuthState.Idle())

        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val list = activity.supportFragmentManager.findFragmentById(R.id.fragment_songs)!!
                    .requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
                waitFor { list.adapter?.itemCount == 2 }
                // RecyclerView creates view holders only for children it has laid out, so without
                // measure and layout findViewHolderForAdapterPosition returns null.
                list.measure(1000, 1000); list.layout(0, 0, 1000, 1000)
                list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<Button>(R.id.export_midi)!!.performClick()
                ShadowLooper.idleMainLooper()
                val export = activity.supportFragmentManager.findFragmentByTag("export") as ExportSongDialogFragment
                val dialog = export.dialog as AlertDialog
                val prompt = dialog.findViewById<TextView>(R.id.result_prompt)!!

                // the Downloads entry that the export inserts is written to this stream
                val resolver = shadowOf(activity.contentResolver)
                val file = ByteArrayOutputStream()
                val downloads = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                (0L..64L).forEach { resolver.registerOutputStream(ContentUris.withAppendedId(downloads, it), file) }
                dialog.findViewById<Button>(R.id.export_midi)!!.performClick()
                waitFor { prompt.text.isNotEmpty() }
                assertTrue(prompt.text.startsWith("MIDI saved to"))
                // Collects the note number (data1) of every NOTE_ON in every track; the uploaded
                // track must produce exactly one note, 81.
                val notes = MidiSystem.getSequence(file.toByteArray().inputStream()).tracks.flatMap { track ->
                    (0 until track.size()).map { track.get(it).message }.filterIsInstance<ShortMessage>()
                        .filter { it.command == ShortMessage.NOTE_ON }.map { it.data1 }
                }
                assertEquals(listOf(81), notes)

                // the server refuses an export of a song it does not hold
                export.arguments!!.putString("wecomposer.intent.EXTRA_SID", "no-such-song")
                export.dismiss()
                ExportSongDialogFragment().apply { arguments = export.arguments }.show(activity.supportFragmentManager, "failing")
                ShadowLooper.idleMainLooper()
                val failing = (activity.supportFragmentManager.findFragmentByTag("failing") as ExportSongDialogFragment).dialog as AlertDialog
                failing.findViewById<Button>(R.id.export_midi)!!.performClick()
                val failedPrompt = failing.findViewById<TextView>(R.id.result_prompt)!!
                waitFor { failedPrompt.text.isNotEmpty() }
                // The failure text is the prompt_export_failed string with the format name MIDI
                // filled in.
                assertEquals(activity.getString(R.string.prompt_export_failed, "MIDI"), failedPrompt.text.toString())

                // The scores button starts ViewScoresActivity even in the dialog whose export
                // failed.
                failing.findViewById<Button>(R.id.export_scores)!!.performClick()
                val scores = shadowOf(activity).nextStartedActivity
                assertEquals(ViewScoresActivity::class.java.name, scores.component?.className)
            }
        }
        // Robolectric only records a started intent and does not run it, so ViewScoresActivity is
        // launched here directly with the real sid.
        ActivityScenario.launch<ViewScoresActivity>(Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
            ViewScoresActivity::class.java).putExtra("wecomposer.intent.EXTRA_SID", sid)).use { scenario ->
            scenario.onActivity { activity ->
                val score = activity.findViewById<TextView>(R.id.score)!!
                waitFor { score.text.isNotEmpty() }
                assertTrue(score.text.contains("\"Exported\""))
                assertTrue(score.text.contains("81@2x3"))
            }
        }
    }
}
