/*
 * Chooses target paths for exported files: songs go into the public Downloads directory, and QR
 * code images into a "qrcode" folder under the app's external files directory. Both functions
 * create the directory if it is missing and return a File without creating the file itself. A null
 * result means no usable directory was found.
 */
package com.orange.labs.wecomposer

import android.os.Environment
import com.orange.labs.wecomposer.db.SongItem
import lib.kit.core.AppContext
import shared.core.app.log.Logger
import java.io.File

object ExportStorage {

    val downloadsDir: String
        get() {
            val exportDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            )

            return exportDir.toString()
        }

    private val externalFilesRoot: String?
        get() {
            val appContext = AppContext.context
                ?: return null

            // getExternalFilesDir returns null when shared storage is unavailable, which turns
            // into a null qrcode directory below.
            val rootDir = appContext.getExternalFilesDir(null)

            return rootDir?.toString()
        }

    val qrcodeDir: String?
        get() {
            val rootDir = externalFilesRoot

            Logger.log("rootDir = $rootDir")

            if (rootDir.isNullOrEmpty()) {
                return null
            }

            return File(rootDir, "qrcode").toString()
        }

    fun exportFile(sid: String, name: String?, format: String): File? {
        val dir = downloadsDir

        Logger.log("exportDir = $dir")

        if (dir.isEmpty()) {
            return null
        }

        if (!File(dir).exists()) {
            File(dir).mkdirs()
        }

        // The display name is preferred and the sid is used only when it is null.
        // SongItem.exportFileName builds the final name from that value and the format.
        val filename = SongItem.exportFileName(name ?: sid, format)

        return File(dir, filename)
    }

    fun createQrcodeFile(): File? {
        val dir = qrcodeDir

        Logger.log("qrcodeDir = $dir")

        if (dir.isNullOrEmpty()) {
            return null
        }

        if (!File(dir).exists()) {
            File(dir).mkdirs()
        }

        // Names the image after the current time in milliseconds, so calls made in different
        // milliseconds get distinct files.
        val filename = String.format("%d.png", System.currentTimeMillis())

        return File(dir, filename)
    }

}
