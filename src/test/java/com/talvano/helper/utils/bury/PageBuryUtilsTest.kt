/*
 * Checks, under Robolectric, what PageBuryUtils passes to analytics. It covers the super
 * properties and auto-track mask set by setPublicProperties, the events each bury call records,
 * and the events the layout-position and monitor calls post to a local StubServer. The first two
 * tests read what the TDAnalytics stub keeps in memory. That record is static and grows across
 * tests, so tracked() keeps only what one block adds. Attribution is stored in the
 * SolarEngineManager stub and then run through SolarEngineUtils, so PageBuryUtils sees bought
 * traffic. The first test depends on its order: natural traffic is checked before any attribution
 * is stored.
 */
package com.talvano.helper.utils.bury

import android.os.Build
import cn.thinkingdata.analytics.TDAnalytics
import com.reyun.solar.engine.SolarEngineManager
import com.talvano.helper.BuildConfig
import com.talvano.helper.entity.UserInfo
import com.talvano.helper.manager.UserManager
import com.talvano.helper.utils.SolarEngineUtils
import java.net.URI
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class PageBuryUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Stores an attribution as the app does, through SolarEngine's answer (site 50001 is in no channel range). */
    private fun attribute(json: String) {
        // Stored before the init call because the stub hands an attribution to a listener only
        // inside initialize, never at the moment it is set.
        SolarEngineManager.getInstance().setAttribution(JSONObject(json))
        SolarEngineUtils.initSolarEngineAttribution(app, {}, {})
    }

    private fun tracked(block: () -> Unit): List<TDAnalytics.TrackedEvent> {
        // Counts the events already recorded so that only those the block adds are returned; the
        // stub's list is static and shared by every test in the JVM.
        val from = TDAnalytics.getTrackedEvents().size
        block()
        return TDAnalytics.getTrackedEvents().drop(from)
    }

    @Test
    fun publicPropertiesForNaturalAndBoughtTrafficThenSplashAndAppStart() {
        // The user that the public properties read: its group "B" is expected as user_AB and its
        // true as is_first.
        UserManager.userInfo = UserInfo("u1", "B", true)
        val events = tracked { PageBuryUtils.setPublicProperties(app, "splash") }
        var p = TDAnalytics.getSuperProperties()
        // 63 with natural traffic; after the attribution and the PAGE_MAIN_CODE call below the
        // mask is expected to be 62, which differs only in the lowest bit.
        assertEquals(63, TDAnalytics.getAutoTrackType())
        val natural = mapOf(
            "is_nature" to "自然量", "user_source" to "official", "user_source_plan" to "", "app_name" to "手机助手",
            "prdid" to "talvano_helper", "equipment_manufacturer" to Build.BRAND, "version_code" to "1", "user_AB" to "B",
            "is_first" to true, "system_version" to Build.VERSION.RELEASE, "public_enter" to "splash", "adgroup_name" to ""
        )
        // Only the listed keys are compared, so other super properties may exist; passing k as the
        // message names the key that fails.
        natural.forEach { (k, v) -> assertEquals(k, v, p[k]) }
        // The splash call also tracks two events of its own, in this order: a page_show, then an
        // app_start carrying the same user_source as the super properties.
        assertEquals(listOf("page_show", "app_start"), events.map { it.eventName })
        assertEquals("启动页", events[0].properties["page_name"])
        assertEquals("app启动", events[1].properties["app_start"])
        assertEquals("official", events[1].properties["user_source"])

        // With site_id outside every channel range, user_source is expected to be the channel_name
        // as given and user_source_plan the adplan_name.
        attribute("""{"channel_id":"7","channel_name":"toutiao","account_id":"a1","adgroup_id":"g1",
            "adgroup_name":"group","adplan_id":"p1","adplan_name":"plan","site_id":"50001","ad_type":"video"}""")
        // This call passes a page code; unlike the splash call, the events it tracks are not
        // checked.
        PageBuryUtils.setPublicProperties(app, "main", PageBuryUtils.PAGE_MAIN_CODE)
        p = TDAnalytics.getSuperProperties()
        assertEquals(62, TDAnalytics.getAutoTrackType())
        val bought = mapOf(
            "is_nature" to "买量", "user_source" to "toutiao", "user_source_plan" to "plan", "account_id" to "a1",
            "adgroup_id" to "g1", "adgroup_name" to "group", "adplan_id" to "p1", "adplan_name" to "plan",
            "site_id" to "50001", "ad_type" to "video", "public_enter" to "main"
        )
        // Keys set by the first call and not listed here, such as app_name or user_AB, are not
        // checked again; the stub merges super properties rather than replacing them.
        bought.forEach { (k, v) -> assertEquals(k, v, p[k]) }
    }

    @Test
    fun eventCodesAliveTypesAndKeepAliveCallsTrackTheirEvents() {
        // The block makes 15 calls but 13 events are expected: buryEvent(999) and
        // buryAliveBackSuccess(99) must record nothing, and each other call exactly one event, in
        // call order.
        val events = tracked {
            PageBuryUtils.buryEvent(PageBuryUtils.PAGE_MAIN_CODE)
            PageBuryUtils.buryEvent(PageBuryUtils.POP_PRIVACY_CODE)
            PageBuryUtils.buryEvent(PageBuryUtils.POP_WALLET_WITHDRAW_CODE)
            PageBuryUtils.buryEvent(PageBuryUtils.PAGE_RED_PACK_RESULT_BACK_CODE)
            PageBuryUtils.buryEvent(999)
            PageBuryUtils.buryAlive(PageBuryUtils.COMMON_NO_1)
            // The second argument is appended after a dash to the back_app_success value.
            PageBuryUtils.buryAlive(PageBuryUtils.COMMON_NO_6, "通知")
            PageBuryUtils.buryAlive(PageBuryUtils.COMMON_NO_9)
            PageBuryUtils.buryAlive(PageBuryUtils.COMMON_NO_14)
            // Here the argument is the whole value: init_solar_sdk_result is expected to be "0".
            PageBuryUtils.buryAlive(PageBuryUtils.COMMON_NO_17, "0")
            PageBuryUtils.buryAlive(PageBuryUtils.COMMON_NO_10)
            PageBuryUtils.buryAliveBackSuccess(PageBuryUtils.COMMON_NO_M2)
            PageBuryUtils.buryAliveBackSuccess(99)
            PageBuryUtils.ad1Start()
            PageBuryUtils.buryBroadcastStart()
        }
        val expected = listOf(
            "page_show" to mapOf("page_name" to "首页"),
            "pop_show" to mapOf("pop_name" to "展示隐私协议弹窗"),
            "pop_click" to mapOf("pop_name" to "提现半弹窗", "pop_click_element" to "提现"),
            "page_click" to mapOf("page_name" to "新人流程红包进账结果页", "page_click_element" to "返回"),
            "page_show" to mapOf("page_name" to "保活特效动画1"),
            "back_app_success" to mapOf("back_app_success" to "回拉成功-通知"),
            "wallpaper_set" to mapOf("wallpaper_set" to "壁纸设置-成功"),
            "component" to mapOf("component_trigger" to "小组件添加触发"),
            "init_solar_sdk_result" to mapOf("init_solar_sdk_result" to "0"),
            "back_app_success" to mapOf("back_app_success" to "回拉成功-小组件弹窗"),
            "back_app_success" to mapOf("back_app_success" to "回拉成功-定时回拉"),
            "ad_1_start" to mapOf("ad_start" to "调用保活方法"),
            "broadcast_start" to mapOf()
        )
        // The names are compared as a whole list, so a missing, extra or reordered event fails
        // here before any property is checked.
        assertEquals(expected.map { it.first }, events.map { it.eventName })
        // zip would silently drop extra events, so this relies on the name check above having
        // already proved the lengths equal; only the listed properties of each event are compared.
        expected.zip(events).forEach { (e, t) -> e.second.forEach { (k, v) -> assertEquals(v, t.properties[k]) } }
    }

    @Test
    fun positionAndMonitorGoToTheEventEndpointAfterAnAppStart() {
        // Listens on the port of BuildConfig.BASE_URL so that whatever the app posts to that base
        // URL reaches this server.
        val server = StubServer.start(URI(BuildConfig.BASE_URL).port)
        try {
            // Stores an attribution and runs the init the same way as the first test, before the
            // position and monitor events are sent.
            attribute("""{"channel_id":"7","site_id":"50001"}""")
            PageBuryUtils.buryLayoutPositionId("ttgg")
            PageBuryUtils.buryMonitorInfo(true, false, true, false)
            // Sending is asynchronous, so this polls every 50 ms for up to 10 seconds until both
            // named events have arrived; after a timeout the assertions below report what did
            // arrive.
            val deadline = System.currentTimeMillis() + 10_000
            fun named() = server.events().map { it.body() }.filter { it["_event_name"].asString in setOf("ttgg", "Monitor") }
            while (named().size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(50)
            val events = server.events().map { it.body() }
            val starts = events.filter { it["_event_name"].asString == "_appStart" }.map { it["_ts"].asLong }
            // associateBy keeps the last event of each name, so a repeated name still yields one
            // entry.
            val byName = named().associateBy { it["_event_name"].asString }
            assertEquals(setOf("ttgg", "Monitor"), byName.keys)
            for (e in byName.values) {
                // Each named event must come at least 300 ms of _ts after some _appStart: with a
                // start at 1000, a ttgg at 1300 passes and one at 1299 fails.
                assertTrue(starts.any { e["_ts"].asLong - it >= 300 })
                assertEquals("com.talvano.helper", e.getAsJsonObject("properties")["_package_name"].asString)
                assertEquals(Build.MANUFACTURER, e.getAsJsonObject("properties")["_manufacturer"].asString)
            }
            val monitor = byName.getValue("Monitor").getAsJsonObject("properties")
            // The four booleans given to buryMonitorInfo are expected back under these keys, in
            // argument order.
            assertEquals(listOf(true, false, true, false),
                listOf("so1", "so2", "developmentSettingsEnabled", "simCardReady").map { monitor[it].asBoolean })
        } finally {
            // Stopped in finally so that a failed assertion or timeout does not leave the port
            // bound for later tests.
            server.stop()
        }
    }
}
