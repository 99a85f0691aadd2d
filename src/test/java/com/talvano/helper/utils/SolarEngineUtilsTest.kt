package com.talvano.helper.utils

import android.provider.Settings
import com.blankj.utilcode.util.GsonUtils
import com.talvano.helper.BuildConfig
import com.talvano.helper.MyApplication
import com.talvano.helper.entity.AdShowSuccessInfo
import java.net.URI
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SolarEngineUtilsTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(URI(BuildConfig.BASE_URL).port)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun requestSolarApiPostsTheEventWithItsProperties() {
        XKeyValue.putString("oaid", "oaid-1")
        XKeyValue.putString("distinct_id", "distinct-1")
        // No preset properties cached yet (no attribution on this device): the event still goes, without them.
        SolarEngineUtils.requestSolarApi("AppStart", hashMapOf("page" to "home"))
        // Cached by the attribution callback as GsonUtils writes the SDK's JSONObject.
        val preset = JSONObject(mapOf("_manufacturer" to "Acme", "_os_version" to "15", "_app_version" to "1.0"))
        XKeyValue.putString("solar_preset_properties", GsonUtils.toJson(preset))
        val before = System.currentTimeMillis()
        SolarEngineUtils.requestSolarApi("Click", hashMapOf("_platform" to 9, "button" to "ok"))

        val (first, second) = server.events()
        assertEquals("AppStart", first.body()["_event_name"].asString)
        val props = first.body()["properties"].asJsonObject
        assertEquals(1, props["_platform"].asInt)
        assertEquals(MyApplication.instance.packageName, props["_package_name"].asString)
        assertEquals("home", props["page"].asString)
        assertEquals("", props["_manufacturer"].asString)
        with(second.body()) {
            assertEquals("Click", this["_event_name"].asString)
            assertEquals("oaid-1", this["_oaid"].asString)
            assertEquals("distinct-1", this["_distinct_id"].asString)
            assertEquals("api", this["_source_type"].asString)
            val p = this["properties"].asJsonObject
            assertEquals(9, p["_platform"].asInt)
            assertEquals("ok", p["button"].asString)
            assertEquals(listOf("Acme", "15", "1.0"), listOf("_manufacturer", "_os_version", "_app_version").map { p[it].asString })
        }
        assertTrue(second.timestamp().toLong() >= before)
        assertEquals("", second.sign())
    }

    @Test
    fun uploadAdShowSolarApiPropertySendsTheEcpmOver100() {
        Settings.Secure.putString(MyApplication.instance.contentResolver, Settings.Secure.ANDROID_ID, "device-a")
        XKeyValue.putString("distinct_id", "distinct-1")
        SolarEngineUtils.uploadAdShowSolarApiProperty(AdShowSuccessInfo("csj", "gromore", "ad-1", 1, "1290", "CNY", true))
        val deadline = System.currentTimeMillis() + 10_000
        while (server.adShows().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val shown = server.adShows().single()
        assertEquals(12, shown["ecpm"].asInt)
        assertEquals("distinct-1", shown["androidId"].asString)
    }
}
