package com.talvano.helper.utils

import android.os.Build
import com.bytedance.applog.ufe9du645u62dufeaf

object RangersAppLogUtils {
    // 初始化 AppLog 埋点 SDK，渠道使用设备厂商
    fun init(){
        // The channel is the device manufacturer, so data is grouped per device maker.
        val config = ufe9du645u62dufeaf("YOUR_APP_ID", Build.MANUFACTURER)
        config.ﺕصكر(0)
        com.bytedance.applog.ufeddu628u640u642.ﺵﺱﻭع(true)
        config.مﺵهﺥ(true)
        config.مﺵهﺥ(true)
        com.bytedance.applog.ufeddu628u640u642.ﺯﺵتﻝ(com.talvano.helper.MyApplication.getInstance(), config)
    }
}
