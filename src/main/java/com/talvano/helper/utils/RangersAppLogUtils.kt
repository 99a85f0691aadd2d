/*
 * Starts the AppLog analytics SDK with auto-tracking enabled and encrypted, compressed reporting.
 */
package com.talvano.helper.utils

import android.os.Build
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.talvano.helper.MyApplication

object RangersAppLogUtils {
    // 初始化 AppLog 埋点 SDK，渠道使用设备厂商
    fun init(){
        // The device manufacturer is used as the channel; every setting below must be applied
        // before AppLog.init reads the config.
        val config = InitConfig("YOUR_APP_ID", Build.MANUFACTURER)
        config.setUriConfig(0)
        AppLog.setEncryptAndCompress(true)
        config.setAutoTrackEnabled(true)
        config.setAutoTrackEnabled(true)
        AppLog.init(MyApplication.getInstance(), config)
    }
}
