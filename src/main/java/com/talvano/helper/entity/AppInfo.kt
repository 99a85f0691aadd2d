/*
 * Holds one app's uid, package name, icon and label, plus nullable traffic counters split into
 * mobile, Wi-Fi and total bytes received and sent, and foreground time; the counters are var and
 * default to zero, so they can be filled in after construction.
 */
package com.talvano.helper.entity

import android.graphics.drawable.Drawable

data class AppInfo(
    val uid: Int,
    val packageName: String,
    val appIcon: Drawable,
    val appName: String? = "",
    var mobileRxBytes: Long? = 0,
    var mobileTxBytes: Long? = 0,
    var wifiRxBytes: Long? = 0,
    var wifiTxBytes: Long? = 0,
    var totalRxBytes: Long? = 0,
    var totalTxBytes: Long? = 0,
    var totalTimeInForeground: Long? = 0
)
