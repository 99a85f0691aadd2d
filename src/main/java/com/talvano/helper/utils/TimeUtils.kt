/*
 * Formats a timestamp as text with a pattern the caller gives. It builds a new SimpleDateFormat on
 * every call, so no formatter is shared between threads.
 */
package com.talvano.helper.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    /**
     * Formats millis with pattern in the default time zone. Letters outside the pattern letters,
     * such as 点, 分 and 秒, are kept as they are.
     */
    fun timeToData(millis: Long, pattern: String): String {
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    }
}
