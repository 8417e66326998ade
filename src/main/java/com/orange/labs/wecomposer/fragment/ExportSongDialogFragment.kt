/*
 * Shows a dialog that exports one song as MIDI or MP3 into the shared Downloads area, or opens its
 * scores in another activity. On API 29 and above it inserts a pending MediaStore Downloads row
 * and streams server data into it; below that it checks the write-storage permission, stashing the
 * request in the pending fields while the system asks, then writes through ExportStorage. Both
 * paths wrap the transfer in beginExportProgress and endExportProgress, which subscribe to
 * progress notifications tagged with the export's start time and drive the progress bar.
 * notifyOutput then shows a coloured HTML result line; arguments are read in onCreateDialog, but
 * views are bound only in onDialogShown.
 */
package com.orange.labs.wecomposer.fragment

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import coil.load
import coil.transform.RoundedCornersTransformation
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieFrameInfo
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.AnalyticsEvent
import com.orange.labs.wecomposer.ExportStorage
import com.orange.labs.wecomposer.activity.ViewScoresActivity
import com.orange.labs.wecomposer.auth.AnalyticsLogger
import com.orange.labs.wecomposer.db.CategoryManager
import com.orange.labs.wecomposer.db.SongItem
import com.orange.labs.wecomposer.server.api.ProgressInfo
import com.orange.labs.wecomposer.server.api.WeComposerApi
import com.rasalexman.kdispatcher.KDispatcher
import com.rasalexman.kdispatcher.Notification
import com.rasalexman.kdispatcher.subscribe
import com.rasalexman.kdispatcher.unsubscribe
import app.common.ui.activity.ActivityLauncher
import lib.core.app.ui.BaseDialogFragment
import shared.core.app.log.Logger
import shared.core.app.util.ColorHelper
import common.android.base.util.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

class ExportSongDialogFragment: BaseDialogFragment() {

    /**
     * Filled from the dialog arguments in onCreateDialog; songOwner is used only to pick the cover
     * image.
     */
    private var songId: String? = null
    private var songTitle: String? = null
    private var songOwner: String? = null

    /**
     * Bound in onDialogShown and null before it, so the ?. calls on them do nothing until then.
     */
    private var progressIndicator: LinearProgressIndicator? = null
    private var resultPrompt: TextView? = null

    /**
     * Hold an export request while the permission prompt is open; onPermissionGranted reads them
     * back.
     */
    private var pendingExportSid: String? = null
    private var pendingExportFormat: String? = null
    private var pendingExportTitle: String? = null

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches the created state.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            onPermissionGranted(granted)
        }

    /**
     * Resumes the stashed export on the IO dispatcher only when granted and both the id and format
     * are set; a denial is just logged and nothing is exported.
     */
    private fun onPermissionGranted(granted: Boolean) {
        Logger.debug("permission request result: granted = $granted")
        if (granted) {
            Logger.debug("permission granted: continue to export [$songId]: format = ${pendingExportFormat}")
            val sid = pendingExportSid ?: return
            val format = pendingExportFormat ?: return
            lifecycleScope.launch(Dispatchers.IO) {
                exportToFormat(sid, pendingExportTitle, format)
            }
        } else {
            Logger.debug("granted permission failed")
        }
    }

    private val exportApi = WeComposerApi()
    /**
     * Start time of the current export, used as the tag that progress notifications must match; -1
     * before any export.
     */
    private var exportEventId = -1L

    /**
     * Inserts the Downloads row with IS_PENDING set to 1 so the file is hidden while written; if
     * the insert returns null, the progress bar is ended and nothing is written.
     */
    @RequiresApi(29)
    private suspend fun exportToFormatApiLevel29(format: String) {
        val sid = songId ?: return
        val context = context ?: return

        val startAt = System.currentTimeMillis()
        beginExportProgress(startAt)

        val exportFilename = SongItem.exportFileName(songTitle ?: sid, format)
        val exportCollection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        val contentValues = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, exportFilename)
            put(MediaStore.Downloads.IS_PENDING, 1)
        }
        val resolver = context.contentResolver
        val exportedUri = resolver.insert(exportCollection, contentValues) ?: run {
            endExportProgress()
            return
        }
        val fullPath = resolveFilePath(context, exportedUri, exportFilename)
        Logger.debug("content uri of $exportFilename: $exportedUri")
        Logger.debug("full path of $exportFilename: $fullPath")

        // clear pending state
        contentValues.clear()
        contentValues.put(MediaStore.Downloads.IS_PENDING, 0)

        // startAt is the same value beginExportProgress stored, so the server's progress
        // notifications for this request pass the identifier check.
        val input = exportApi.exportTo(sid, format, startAt)
        val os = resolver.openOutputStream(exportedUri, "w")
        if (os != null) {
            val writeRet = FileUtils.writeStream(input, os)
            Logger.debug("write to file [$exportFilename]: ret = $writeRet")
            notifyOutput(fullPath, format, writeRet)
        }

        // Clears IS_PENDING to publish the file; this runs even when no output stream was opened,
        // in which case no result text is shown.
        context.contentResolver.update(exportedUri, contentValues, null, null)
        endExportProgress()
    }

    /**
     * Called from an IO coroutine on pre-Q devices; DENIED stashes the request and prompts,
     * GRANTED exports at once, and any other result does nothing.
     */
    private fun checkPermissionsAndExport(sid: String, format:String) {
        val context = context ?: return
        val hasPermission = ContextCompat.checkSelfPermission(context,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Logger.debug("permission granted: $hasPermission")
        if (hasPermission == PackageManager.PERMISSION_DENIED) {
            pendingExportSid = sid
            pendingExportTitle = songTitle
            pendingExportFormat = format
            permissionLauncher.launch(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            lifecycleScope.launch(Dispatchers.IO) {
                exportToFormat(sid, songTitle, format)
            }
        }
    }

    /**
     * Pre-Q path: when ExportStorage gives no file, the bar is shown and hidden with no message.
     * The success message shows the Downloads directory, not the file name.
     */
    private suspend fun exportToFormat(sid: String, title: String?, format: String) {
        val startAt = System.currentTimeMillis()
        beginExportProgress(startAt)
        val outputFile = ExportStorage.exportFile(sid, title, format)
        Logger.debug("export song [$sid] to [${format}]: file = $outputFile")
        if (outputFile != null) {
            val input = exportApi.exportTo(sid, format, startAt)
            val writeRet = FileUtils.writeBytes(input, outputFile)
            Logger.debug("write to file [$outputFile]: ret = $writeRet")
            val fullPath =
                ExportStorage.downloadsDir.removeSuffix("/")
            notifyOutput(fullPath, format, writeRet)
        }
        endExportProgress()
    }

    /**
     * The UI changes run on Main before the id is stored and handleExportProgress is subscribed.
     */
    private suspend fun beginExportProgress(eventId: Long) {
        withContext(Dispatchers.Main) {
            progressIndicator?.visibility = View.VISIBLE
            hideResultPrompt()
        }
        exportEventId = eventId
        KDispatcher.subscribe("event-response-progress", 1, ::handleExportProgress)
    }

    /**
     * Unsubscribes first so a late notification cannot make the bar visible again, then fills it,
     * hides it and sets it back to indeterminate for the next export.
     */
    private suspend fun endExportProgress() {
        KDispatcher.unsubscribe("event-response-progress", ::handleExportProgress)
        withContext(Dispatchers.Main) {
            progressIndicator?.setProgressCompat(100, true)
            progressIndicator?.visibility = View.GONE
            progressIndicator?.isIndeterminate = true
        }
    }

    /**
     * Drops notifications from other exports by comparing the identifier with exportEventId as a
     * string. Otherwise the percentage is 100 times bytesRead over contentLength; with 512 of 2048
     * bytes read, the bar moves to 25.
     */
    private fun handleExportProgress(notification: Notification<ProgressInfo>) {
        val info = notification.data ?: return
        if (info.identifier != exportEventId.toString()) {
            Logger.warn("skip unmatched events: eId = ${info.identifier}, current = $exportEventId}")
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            updateExportProgress(
                (100 * info.bytesRead / info.contentLength).toInt()
            )
        }
    }

    /**
     * Also sets the bar visible, because a notification can arrive after the bar was hidden.
     */
    private suspend fun updateExportProgress(progress: Int) {
        withContext(Dispatchers.Main) {
            progressIndicator?.visibility = View.VISIBLE
            progressIndicator?.setProgressCompat(progress, true)
        }
    }

    /**
     * Switches to Main to update views; the format is upper-cased, so "mp3" shows as "MP3", and
     * only the success text includes the path.
     */
    private suspend fun notifyOutput(fullPath: String, format: String, completed: Boolean) {
        withContext(Dispatchers.Main) {
            if (completed) {
                val formatUpper = format.uppercase()
                showSuccessText(getString(R.string.prompt_export_succeed,
                    formatUpper, fullPath))
            } else {
                showErrorText(getString(R.string.prompt_export_failed, format.uppercase()))
            }
        }
    }

    /**
     * Build.VERSION_CODES.Q is API 29, which selects the MediaStore path. The analytics event is
     * logged as soon as the export is launched, whatever its outcome; nothing happens when songId
     * is null.
     */
    private fun onExportMidiClicked(v: View) {
        val mySid = songId ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                exportToFormatApiLevel29("midi")
            } else {
                checkPermissionsAndExport(mySid, "midi")
            }
        }
        AnalyticsLogger.logEvent(AnalyticsEvent.ActionExportMidi)
    }

    /**
     * Same flow as the MIDI button, with format "mp3" and its own analytics event.
     */
    private fun onExportMp3Clicked(v: View) {
        val mySid = songId ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                exportToFormatApiLevel29("mp3")
            } else {
                checkPermissionsAndExport(mySid, "mp3")
            }
        }
        AnalyticsLogger.logEvent(AnalyticsEvent.ActionExportMp3)
    }

    /**
     * Passes songId under the same extra key this dialog reads its own arguments from; it may be
     * null.
     */
    private fun onExportScoresClicked(context: Context, v: View) {
        val intent = Intent(context.applicationContext, ViewScoresActivity::class.java)
        intent.putExtra("wecomposer.intent.EXTRA_SID", songId)
        ActivityLauncher.launchActivity(context, intent)
    }

    private fun hideResultPrompt() {
        resultPrompt?.visibility = View.GONE
    }

    /**
     * Returns without showing anything if the fragment is no longer attached to a context.
     */
    private fun showSuccessText(result: CharSequence) {
        val context = context ?: return
        resultPrompt?.setTextColor(ColorHelper.getColor(context, R.color.black))
        showResultText(result)
    }

    private fun showErrorText(result: CharSequence) {
        val context = context ?: return
        resultPrompt?.setTextColor(ColorHelper.getColor(context, R.color.tomato_red))
        showResultText(result)
    }

    /**
     * The text is parsed as HTML, so the prompt strings can carry markup.
     */
    private fun showResultText(result: CharSequence) {
        resultPrompt?.visibility = View.VISIBLE
        resultPrompt?.text = HtmlCompat.fromHtml(result.toString(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    /**
     * Each KeyPath ending in "**" matches the named layer and all its descendants; the right
     * speaker is dimmed and the left wire machine is erased.
     */
    private fun setupAnimationColorFilters(animationView: LottieAnimationView?) {
        animationView?.addValueCallback(
            KeyPath("right speaker", "**"),
            LottieProperty.COLOR_FILTER,
            this::dimmedColorFilter
        )
        animationView?.addValueCallback(
            KeyPath("wire machine left", "**"),
            LottieProperty.COLOR_FILTER,
            this::transparentColorFilter
        )
    }

    /**
     * Queries the RELATIVE_PATH column of the inserted row and strips its trailing "/". It falls
     * back to the file name when the cursor is null or any step throws, including an empty cursor
     * whose getString fails. The result is the directory only, without the file name.
     */
    fun resolveFilePath(
        context: Context,
        contentUri: Uri,
        exportFilename: String
    ): String {
        var path = exportFilename
        var cursor: Cursor? = null
        try {
            val columnName: String = MediaStore.Downloads.RELATIVE_PATH
            val projection = arrayOf(columnName)
            cursor = context.contentResolver.query(contentUri, projection, null, null, null)
            if (cursor != null) {
                val relativePathColumnIndex: Int = cursor.getColumnIndexOrThrow(columnName)
                cursor.moveToFirst()
                val relativePath: String = cursor.getString(relativePathColumnIndex)
                path = relativePath.removeSuffix("/")
            }
        } catch (e: Exception) {
            Logger.error("failed to get absolute path of export file [$exportFilename]: $e")
        } finally {
            cursor?.close()
        }
        return path
    }

    /**
     * The inflated view is stored in dialogView for onDialogShown to bind; the negative button's
     * handler is empty, so the button only dismisses the dialog as AlertDialog buttons do by
     * default.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        songId = arguments?.getString("wecomposer.intent.EXTRA_SID")
        songTitle = arguments?.getString("wecomposer.intent.EXTRA_TITLE")
        songOwner = arguments?.getString("wecomposer.intent.EXTRA_OWNER")
        Logger.debug("exporting: $songTitle [$songId]")
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_export_song, null)
        dialogView = view
        return AlertDialog.Builder(context)
                .setView(view)
                .setTitle(songTitle)
                .setNegativeButton(android.R.string.ok, ::onDialogOkClicked)
                .create()
    }

    /**
     * Lottie value callback: ignores the frame and returns a new filter each call; CLEAR with a
     * transparent colour erases the layer's pixels.
     */
    private fun transparentColorFilter(frame: LottieFrameInfo<ColorFilter>?): ColorFilter? {
        return PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
    }

    /**
     * SRC_ATOP draws the fixed colour only over pixels the layer already has, darkening it without
     * widening its shape.
     */
    private fun dimmedColorFilter(frame: LottieFrameInfo<ColorFilter>?): ColorFilter? {
        return PorterDuffColorFilter(Color.parseColor("#60000000"), PorterDuff.Mode.SRC_ATOP)
    }

    private fun onDialogOkClicked(dialogInterface: DialogInterface, i: Int) {

    }

    /**
     * If dialogView is null, this returns before any view is bound, leaving the buttons without
     * listeners.
     */
    override fun onDialogShown(dialog: Dialog) {
        super.onDialogShown(dialog)

        val context = requireContext()

        val view = dialogView ?: return

        resultPrompt = view.findViewById(R.id.result_prompt)
        resultPrompt?.visibility = View.GONE

        progressIndicator = view.findViewById(R.id.progress)

        val cardMedia: ImageView? = view.findViewById(R.id.card_media)
        val categories = CategoryManager.toList()
        if (categories.isNotEmpty()) {
            // The category and cover are chosen deterministically from the title and owner hashes.
            // abs is needed because % keeps the sign of a negative hash: a hash of -7 with 3
            // categories gives -1, so index 1. A null title hashes as 0, giving the first
            // category.
            val index = abs((songTitle?.hashCode() ?: 0) % categories.size)
            val category = categories[index]
            if (category.covers.isNotEmpty()) {
                val coverIndex = abs((songOwner?.hashCode() ?: 0) % category.covers.size)
                // Coil loads the cover from the app's assets with a crossfade and corners rounded
                // by the dimension resource.
                val assetCover = "file:///android_asset/instruments/${category.covers[coverIndex]}"
                cardMedia?.let {
                    val mediaCorner = resources.getDimensionPixelSize(R.dimen.export_media_round_corner).toFloat()
                    cardMedia.load(assetCover) {
                        crossfade(true)
                        transformations(RoundedCornersTransformation(mediaCorner))
                    }
                }
            }
        }

        // MIDI and MP3 share the progress flow above; the scores button needs the context captured
        // at the start of this method.
        view.findViewById<View>(R.id.export_midi)?.setOnClickListener(::onExportMidiClicked)
        view.findViewById<View>(R.id.export_mp3)?.setOnClickListener(::onExportMp3Clicked)
        view.findViewById<View>(R.id.export_scores)?.setOnClickListener { v -> onExportScoresClicked(context, v) }

        val animationView: LottieAnimationView? = view.findViewById(R.id.export_animation)
        setupAnimationColorFilters(animationView)
    }
}
