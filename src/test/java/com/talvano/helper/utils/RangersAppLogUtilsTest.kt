/*
 * Checks that init gives AppLog the Robolectric application and turns on encryption with
 * compression and auto-tracking. It also checks that the config carries the app id string, the
 * device manufacturer as channel, and a uriConfig of 0.
 */
package com.talvano.helper.utils

import android.os.Build
import com.bytedance.applog.AppLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RangersAppLogUtilsTest {
    @Test
    fun initGivesAppLogTheAppAndItsConfig() {
        RangersAppLogUtils.init()
        val config = AppLog.getInitConfig()
        assertSame(RuntimeEnvironment.getApplication(), AppLog.getContext())
        assertTrue(AppLog.getEncryptAndCompress() && config.isAutoTrackEnabled)
        assertEquals(listOf("YOUR_APP_ID", Build.MANUFACTURER, 0), listOf(config.aid, config.channel, config.uriConfig))
    }
}
