/*
 * Tests SolarEngineUtils against a StubServer started on BASE_URL's port before each test and
 * stopped after it, so the events and ad-show reports the code posts can be read back. Cached
 * values come from XKeyValue. UserManager and the SDK singleton keep state across calls, which is
 * why the init test resets the SDK's flags by reflection. Network sends can finish after the call
 * returns, so the asynchronous checks poll the server with a deadline.
 */
package com.talvano.helper.utils

import android.os.Build
import android.provider.Settings
import com.blankj.utilcode.util.GsonUtils
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.autotrack.AutoTrackEventType
import com.talvano.helper.BuildConfig
import com.talvano.helper.MyApplication
import com.talvano.helper.entity.AdShowSuccessInfo
import com.talvano.helper.entity.SolarAttributionInfo
import com.talvano.helper.manager.UserManager
import java.net.URI
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SolarEngineUtilsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val sdk = SolarEngineManager.getInstance()
    private lateinit var server: StubServer

    @Before
    fun start() {
        // The port is taken from BASE_URL, so the app's requests reach the stub.
        server = StubServer.start(URI(BuildConfig.BASE_URL).port)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun requestSolarApiPostsTheEventWithItsProperties() {
        // These cached values come back in the event body as _oaid and _distinct_id.
        XKeyValue.putString("oaid", "oaid-1")
        XKeyValue.putString("distinct_id", "distinct-1")
        // No preset properties cached yet (no attribution on this device): the event still goes, without them.
        SolarEngineUtils.requestSolarApi("AppStart", hashMapOf("page" to "home"))
        // Cached by the attribution callback as GsonUtils writes the SDK's JSONObject.
        val preset = JSONObject(mapOf("_manufacturer" to "Acme", "_os_version" to "15", "_app_version" to "1.0"))
        XKeyValue.putString("solar_preset_properties", GsonUtils.toJson(preset))
        val before = System.currentTimeMillis()
        SolarEngineUtils.requestSolarApi("Click", hashMapOf("_platform" to 9, "button" to "ok"))

        // Events are read in the order they were sent.
        val (first, second) = server.events()
        assertEquals("AppStart", first.body()["_event_name"].asString)
        val props = first.body()["properties"].asJsonObject
        assertEquals(1, props["_platform"].asInt)
        assertEquals(MyApplication.instance.packageName, props["_package_name"].asString)
        assertEquals("home", props["page"].asString)
        // The first event has no cached presets, so _manufacturer is empty. _platform falls back
        // to 1, and the package name is added.
        assertEquals("", props["_manufacturer"].asString)
        with(second.body()) {
            assertEquals("Click", this["_event_name"].asString)
            assertEquals("oaid-1", this["_oaid"].asString)
            assertEquals("distinct-1", this["_distinct_id"].asString)
            assertEquals("api", this["_source_type"].asString)
            val p = this["properties"].asJsonObject
            // The caller's _platform of 9 replaces the default of 1. The cached preset values are
            // merged into the properties next to the caller's own.
            assertEquals(9, p["_platform"].asInt)
            assertEquals("ok", p["button"].asString)
            assertEquals(listOf("Acme", "15", "1.0"), listOf("_manufacturer", "_os_version", "_app_version").map { p[it].asString })
        }
        // The timestamp is in milliseconds, not before the send, and the sign is empty.
        assertTrue(second.timestamp().toLong() >= before)
        assertEquals("", second.sign())
    }

    @Test
    fun uploadAdShowSolarApiPropertySendsTheEcpmOver100() {
        Settings.Secure.putString(MyApplication.instance.contentResolver, Settings.Secure.ANDROID_ID, "device-a")
        XKeyValue.putString("distinct_id", "distinct-1")
        // The ecpm "1290" is divided by 100 to give 12.9, which the field reads as 12.
        SolarEngineUtils.uploadAdShowSolarApiProperty(AdShowSuccessInfo("csj", "gromore", "ad-1", 1, "1290", "CNY", true))
        val deadline = System.currentTimeMillis() + 10_000
        // The report is sent asynchronously, so the test polls for up to ten seconds.
        while (server.adShows().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        val shown = server.adShows().single()
        assertEquals(12, shown["ecpm"].asInt)
        // The report's androidId carries the cached distinct_id, not the ANDROID_ID set above.
        assertEquals("distinct-1", shown["androidId"].asString)
    }

    @Test
    fun initPreInitsThenInitializesWithTheAppAndItsConfig() {
        // The SDK lives once per process and the app's start already ran init: start this one from scratch.
        for (f in listOf("preInited", "initialized")) {
            SolarEngineManager::class.java.getDeclaredField(f).apply { isAccessible = true }.setBoolean(sdk, false)
        }
        SolarEngineUtils.init()
        assertTrue(sdk.isPreInited && sdk.isInitialized)
        assertSame(app, sdk.context)
        assertEquals(
            listOf(AutoTrackEventType.AutoTrackAppViewScreen, AutoTrackEventType.AutotrackAppClick),
            sdk.config.autoTrackEventTypes
        )
        // IMEI collection and IPv6 are off, and no attribution listener is set.
        assertFalse(sdk.config.isImeiEnabled || sdk.config.enableIPV6Address)
        assertNull(sdk.config.onAttributionListener)
    }

    @Test
    fun attributionIsStoredTaggedAndCachedBeforeTheCallbackAndAFailureGivesItsCode() {
        // Before any attribution there is no stored info, and the channel type reads "-1".
        assertNull(UserManager.attributionInfo())
        assertEquals("-1", UserManager.channelType())
        sdk.setAttribution(JSONObject("""{"channel_id":"12","adgroup_name":"group","site_id":"40050"}"""))
        var got: SolarAttributionInfo? = null
        var storedFirst: SolarAttributionInfo? = null
        // The success callback records what UserManager held when it was called, to show the info
        // was stored first.
        SolarEngineUtils.initSolarEngineAttribution(app, { got = it; storedFirst = UserManager.attributionInfo() },
            { fail("error $it") })
        // A key missing from the attribution JSON, here account_id, becomes an empty string.
        assertEquals(listOf("12", "group", "40050", ""), got!!.run { listOf(channel_id, adgroup_name, site_id, account_id) })
        assertEquals(got, storedFirst)
        assertEquals(got, UserManager.attributionInfo())
        assertEquals("12", UserManager.channelType())

        // Site 40050 is in the "dy" range; the event carries the cached preset properties.
        val tags = setOf("jrtt", "xgsp", "hsxsp", "dy", "fqxs", "csj", "csjwm", "ttgg", "ss")
        fun tagged() = server.events().map { it.body() }.filter { it["_event_name"].asString in tags }
        val deadline = System.currentTimeMillis() + 10_000
        while (tagged().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        // After the first tag event arrives, another 300 ms pass, so a second one would be caught.
        Thread.sleep(300)
        assertEquals(listOf("dy"), tagged().map { it["_event_name"].asString })
        val props = tagged()[0].getAsJsonObject("properties")
        // The presets here are the device's real manufacturer, OS release and the app version
        // "1.0.0".
        assertEquals(listOf(Build.MANUFACTURER, Build.VERSION.RELEASE, "1.0.0"),
            listOf("_manufacturer", "_os_version", "_app_version").map { props[it].asString })

        // On failure, the SDK's code reaches the error callback unchanged.
        sdk.setAttributionFailure(7)
        var code = 0
        SolarEngineUtils.initSolarEngineAttribution(app, { fail("success") }, { code = it })
        assertEquals(7, code)
    }
}
