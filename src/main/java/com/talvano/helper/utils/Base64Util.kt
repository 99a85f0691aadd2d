/*
 * Reads a whole file into memory at once and encodes it as a single Base64 string.
 */
package com.talvano.helper.utils

import android.util.Base64
import java.io.File

object Base64Util {

    /**
     * The file's bytes as one Base64 line, with no line breaks. A missing file throws.
     */
    fun fileToBase64(path: String): String {
        return Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)
    }
}
