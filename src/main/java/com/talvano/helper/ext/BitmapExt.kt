/*
 * Encodes a bitmap to PNG bytes in memory. The ByteArrayOutputStream needs no closing, since
 * closing it has no effect.
 */
package com.talvano.helper.ext

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * The bitmap encoded as PNG. PNG is lossless, so the quality argument is ignored.
 */
fun Bitmap.toByteArray(): ByteArray {
    val out = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.PNG, 100, out)
    return out.toByteArray()
}
