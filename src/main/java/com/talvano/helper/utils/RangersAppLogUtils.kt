package com.talvano.helper.utils

import android.os.Build
import com.bytedance.applog.InitConfig

object RangersAppLogUtils {
    // 初始化 AppLog 埋点 SDK，渠道使用设备厂商
    fun init(){
        // The channel is the device manufacturer, so data is grouped per device maker.
        val config = InitConfig("YOUR_APP_ID", Build.MANUFACTURER)
        config.setUriConfig(0)
        com.bytedance.applog.AppLog.setEncryptAndCompress(true)
        config.setAutoTrackEnabled(true)
        config.setAutoTrackEnabled(true)
        com.bytedance.applog.AppLog.init(com.talvano.helper.MyApplication.getInstance(), config)
    }
}
