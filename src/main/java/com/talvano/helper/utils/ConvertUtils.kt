/*
 * Turns a byte count into a short readable size string, using 1024-based units up to GB.
 */
package com.talvano.helper.utils

import java.text.DecimalFormat

object ConvertUtils {

    /**
     * 格式化文件大小单位
     */
    fun formatFileSize(fileSize: Long): String {
        // The "#.00" pattern keeps two decimals and drops a leading zero, so 512 bytes becomes
        // "512.00B".
        val df = DecimalFormat("#.00")
        return when {
            // Zero is handled on its own because "#.00" would format it as ".00".
            fileSize == 0L -> {
                "0B"
            }
            fileSize < 1024L -> {
                df.format(fileSize.toDouble()) + "B"
            }
            fileSize < 1048576L -> {
                // For example, 1536 lands here and becomes 1.5, printed as "1.50KB".
                df.format(fileSize.toDouble() / 1024) + "KB"
            }
            fileSize < 1073741824L -> {
                df.format(fileSize.toDouble() / 1048576) + "MB"
            }
            else -> {
                df.format(fileSize.toDouble() / 1073741824) + "GB"
            }
        }
    }

}
