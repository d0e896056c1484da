package com.dorrorio.tv.auth

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * Encodes [content] into a square black-on-white [Bitmap] of [sizePx] pixels.
 *
 * ZXing produces a bit matrix that is rasterized into the bitmap. Returns `null` for blank content,
 * a non-positive size, or when encoding fails, rather than throwing.
 */
internal fun encodeQrBitmap(content: String, sizePx: Int = 512): Bitmap? {
    if (content.isBlank() || sizePx <= 0) return null
    return try {
        val hints = mapOf(
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
            EncodeHintType.MARGIN to 1, // thin quiet zone
        )
        val matrix = QRCodeWriter().encode(
            /* contents = */ content,
            /* format   = */ BarcodeFormat.QR_CODE,
            /* width    = */ sizePx,
            /* height   = */ sizePx,
            /* hints    = */ hints,
        )
        // RGB_565 has no alpha but keeps pure black and white at 2 bytes per pixel; 512 px needs
        // 512*512*2 = 524,288 bytes.
        val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.RGB_565)
        for (x in 0 until sizePx) {
            for (y in 0 until sizePx) {
                // ZXing already scaled the matrix to sizePx, so each module maps to pixels
                // one-to-one.
                bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        bitmap
    } catch (e: Throwable) {
        null
    }
}
