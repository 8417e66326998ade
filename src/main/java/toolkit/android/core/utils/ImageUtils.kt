/*
 * Saves bitmaps to files.
 */
package toolkit.android.core.utils

import android.graphics.Bitmap
import shared.core.app.log.Logger
import java.io.File
import java.io.IOException

object ImageUtils {

    /**
     * Writes the bitmap to the file as a PNG; false when it can't be written.
     */
    fun exportToFile(bitmap: Bitmap, file: File): Boolean {
        return try {
            // The result is compress's own success flag. PNG ignores the quality of 100, and use
            // closes the file even when compress fails.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: IOException) {
            Logger.error("failed to export image to [$file]: $e")
            false
        }
    }

}
