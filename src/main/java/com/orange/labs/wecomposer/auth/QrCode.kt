/*
 * Renders a string as a black and white QR code bitmap and returns null, after logging a warning,
 * when encoding fails.
 */
package com.orange.labs.wecomposer.auth

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import shared.core.app.log.Logger

fun String.generateQrBitmap(size: Int): Bitmap? {
    return try {
        val bitMatrix = QRCodeWriter().encode(
            this,
            BarcodeFormat.QR_CODE, size, size)
        // The bitmap takes its size from the matrix, which the encoder can make larger than
        // requested when the code needs more modules.
        val width = bitMatrix.width
        val height = bitMatrix.height
        val fgColor: Int = Color.BLACK
        val bgColor: Int = Color.WHITE
        // RGB_565 has no alpha channel, which is enough for pure black and white pixels and uses
        // half the memory of ARGB_8888.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
        for (x in 0 until width) {
            for (y in 0 until height) {
                bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) fgColor else bgColor)
            }
        }
        bitmap
    } catch (e: WriterException) {
        Logger.warn("could not generate QR Code for [$this]: $e")
        null
    }
}
