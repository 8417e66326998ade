/*
 * Writes byte arrays to streams or files, reporting I/O failure as false.
 */
package common.android.base.util

import shared.core.app.log.Logger
import java.io.File
import java.io.IOException
import java.io.OutputStream

object FileUtils {

    /**
     * Writes the bytes to the stream and closes it; false for no bytes or a failed write.
     */
    fun writeStream(bytes: ByteArray?, stream: OutputStream): Boolean {
        bytes ?: return false
        return try {
            // use closes the stream even when write throws, and the IOException still reaches the
            // catch below.
            stream.use { it.write(bytes) }
            true
        } catch (e: IOException) {
            Logger.error("failed to write stream: $e")
            false
        }
    }

    fun writeBytes(bytes: ByteArray?, file: File): Boolean {
        bytes ?: return false
        return try {
            // An IOException caught here can only come from opening the file, since writeStream
            // catches its own.
            writeStream(bytes, file.outputStream())
        } catch (e: IOException) {
            Logger.error("failed to open [$file]: $e")
            false
        }
    }

}
