/*
 * Wraps the SolarEngine SDK and a hand-built HTTP reporting path for analytics events. init and
 * initSolarEngineAttribution each pre-initialise or initialise the SDK through the shared
 * initialize helper. When attribution succeeds, the result is saved and tagged with a channel
 * label. The SDK's preset properties are also cached under "solar_preset_properties", and
 * getNewCustomersProperties later reads that cache back. requestSolarApi builds a one-event JSON
 * array with jsonSolarProperty and posts it to ApiConstants.solarUrl. uploadAdShowSolarApiProperty
 * sends ad-show data through the app repository on a background coroutine.
 */
package com.talvano.helper.utils

import android.content.Context
import android.text.TextUtils
import cn.hutool.http.HttpUtil
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.NetworkUtils
import com.talvano.helper.MyApplication
import com.talvano.helper.constant.ApiConstants
import com.talvano.helper.entity.AdShowSuccessInfo
import com.talvano.helper.entity.SolarAttributionInfo
import com.talvano.helper.manager.UserManager
import com.talvano.helper.utils.bury.PageBuryUtils
import com.reyun.solar.engine.OnAttributionListener
import com.reyun.solar.engine.SolarEngineConfig
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.autotrack.AutoTrackEventType
import java.nio.charset.Charset
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

object SolarEngineUtils {
    /**
     * Reads the preset properties cached by the attribution callback and copies three of them. On
     * a fresh install no cache exists yet, so the fallback empty JSONObject makes hasKey return ""
     * for all three keys.
     */
    private fun getNewCustomersProperties(): HashMap<String, Any> {
        val presetPropertiesJson = XKeyValue.getString("solar_preset_properties", "")
        val mPresetProperties = GsonUtils.fromJson(presetPropertiesJson, JSONObject::class.java) ?: JSONObject()

        val map = HashMap<String, Any>()
        map.put("_manufacturer", hasKey(mPresetProperties, "_manufacturer"))
        map.put("_os_version", hasKey(mPresetProperties, "_os_version"))
        map.put("_app_version", hasKey(mPresetProperties, "_app_version"))
        return map
    }

    /**
     * Builds a new config on every call, so the attribution listener set in
     * initSolarEngineAttribution is attached only to that call's config and not to the one used by
     * initSolarEngine.
     */
    private fun getSolarConfig(): SolarEngineConfig {
        // 自动采集页面浏览和点击事件
        val eventTrackTypes = arrayListOf<AutoTrackEventType>()
        eventTrackTypes.add(AutoTrackEventType.AutoTrackAppViewScreen)
        eventTrackTypes.add(AutoTrackEventType.AutotrackAppClick)

        val solarEngineConfigBuilder = SolarEngineConfig.Builder()
        // 是否自动获取IMEI，false：关闭
        solarEngineConfigBuilder.isImeiEnabled(false)
        // true使用IPV6上报，此处关闭
        solarEngineConfigBuilder.enableIPV6Address = false
        solarEngineConfigBuilder.enableAutoTrackEvent(eventTrackTypes)
        return solarEngineConfigBuilder.build()
    }

    /**
     * Runs preInit before initialize, the same order initSolarEngineAttribution relies on when it
     * is called after preInitSolarEngine.
     */
    fun init() {
        preInitSolarEngine()
        initSolarEngine()
    }

    private fun getSolarSign(timeStamp: Long): String {
        return ""
    }

    private fun initSolarEngine() {
        initialize(MyApplication.instance, getSolarConfig(), "initSolarEngine")
    }

    /**
     * The listener methods run when the SDK reports back, not during this call. Both callbacks are
     * passed straight to the caller, and on failure only the SDK's integer code is forwarded.
     */
    fun initSolarEngineAttribution(context: Context, onAttributionSuccess: (SolarAttributionInfo) -> Unit, onAttributionError: (Int) -> Unit) {
        var solarConfig = getSolarConfig()
        solarConfig.onAttributionListener = object : OnAttributionListener {
            override fun onAttributionFail(p0: Int) {
                onAttributionError.invoke(p0)
            }

            override fun onAttributionSuccess(resultDeepLink: JSONObject) {
                // optString yields "" for each absent key, so every one of these 49 fields is a
                // non-null String even when the attribution payload is sparse.
                val accountId = resultDeepLink.optString("account_id")
                val adType = resultDeepLink.optString("ad_type")
                val adcreativeId = resultDeepLink.optString("adcreative_id")
                val adcreativeName = resultDeepLink.optString("adcreative_name")
                val adcreativeType = resultDeepLink.optString("adcreative_type")
                val adgroupId = resultDeepLink.optString("adgroup_id")
                val adgroupName = resultDeepLink.optString("adgroup_name")
                val adplanId = resultDeepLink.optString("adplan_id")
                val adplanName = resultDeepLink.optString("adplan_name")
                val attributionCategories = resultDeepLink.optString("attribution_categories")
                val attributionTime = resultDeepLink.optString("attribution_time")
                val attributionTouchType = resultDeepLink.optString("attribution_touch_type")
                val attributionType = resultDeepLink.optString("attribution_type")
                val callbackId = resultDeepLink.optString("callback_id")
                val channelId = resultDeepLink.optString("channel_id")
                val channelName = resultDeepLink.optString("channel_name")
                val clickId = resultDeepLink.optString("click_id")
                val clientCustomParams1 = resultDeepLink.optString("client_custom_params_1")
                val clientCustomParams10 = resultDeepLink.optString("client_custom_params_10")
                val clientCustomParams2 = resultDeepLink.optString("client_custom_params_2")
                val clientCustomParams3 = resultDeepLink.optString("client_custom_params_3")
                val clientCustomParams4 = resultDeepLink.optString("client_custom_params_4")
                val clientCustomParams5 = resultDeepLink.optString("client_custom_params_5")
                val clientCustomParams6 = resultDeepLink.optString("client_custom_params_6")
                val clientCustomParams7 = resultDeepLink.optString("client_custom_params_7")
                val clientCustomParams8 = resultDeepLink.optString("client_custom_params_8")
                val clientCustomParams9 = resultDeepLink.optString("client_custom_params_9")
                val conversionId = resultDeepLink.optString("conversion_id")
                val customParams1 = resultDeepLink.optString("custom_params_1")
                val customParams10 = resultDeepLink.optString("custom_params_10")
                val customParams2 = resultDeepLink.optString("custom_params_2")
                val customParams3 = resultDeepLink.optString("custom_params_3")
                val customParams4 = resultDeepLink.optString("custom_params_4")
                val customParams5 = resultDeepLink.optString("custom_params_5")
                val customParams6 = resultDeepLink.optString("custom_params_6")
                val customParams7 = resultDeepLink.optString("custom_params_7")
                val customParams8 = resultDeepLink.optString("custom_params_8")
                val customParams9 = resultDeepLink.optString("custom_params_9")
                val impressionId = resultDeepLink.optString("impression_id")
                val installTime = resultDeepLink.optString("install_time")
                val placementId = resultDeepLink.optString("placement_id")
                val reportTime = resultDeepLink.optString("report_time")
                val requestId = resultDeepLink.optString("request_id")
                val ryTouchpointTs = resultDeepLink.optString("ry_touchpoint_ts")
                val siteId = resultDeepLink.optString("site_id")
                val siteName = resultDeepLink.optString("site_name")
                val turlCampaignId = resultDeepLink.optString("turl_campaign_id")
                val turlCampaignName = resultDeepLink.optString("turl_campaign_name")
                val turlId = resultDeepLink.optString("turl_id")

                val solarAttributionInfo = SolarAttributionInfo(
                    accountId, adType, adcreativeId, adcreativeName, adcreativeType, adgroupId, adgroupName, adplanId, adplanName, attributionCategories,
                    attributionTime, attributionTouchType, attributionType, callbackId, channelId, channelName, clickId, clientCustomParams1, clientCustomParams10,
                    clientCustomParams2, clientCustomParams3, clientCustomParams4, clientCustomParams5, clientCustomParams6, clientCustomParams7, clientCustomParams8,
                    clientCustomParams9, conversionId, customParams1, customParams10, customParams2, customParams3, customParams4, customParams5, customParams6, customParams7,
                    customParams8, customParams9, impressionId, installTime, placementId, reportTime, requestId, ryTouchpointTs, siteId,
                    siteName, turlCampaignId, turlCampaignName, turlId
                )
                // Saving happens before the channel tagging and the callback, so the stored
                // attribution is already in place when onAttributionSuccess runs.
                UserManager.saveSolarAttributionInfo(solarAttributionInfo)
                // 按投放站点ID区间记录渠道来源
                if (!TextUtils.isEmpty(siteId)) {
                    // The ranges below do not overlap, so each id gets at most one label. For
                    // example, 40050 falls only in 40001..40099, 95000 only in 80000..110001, and
                    // 20000 matches none and records nothing.
                    val siteIdInt = siteId.toLong()
                    if ((siteIdInt in 1..10000) || (siteIdInt in 80000..110001)) {
                        PageBuryUtils.buryLayoutPositionId("jrtt")
                    }
                    if (siteIdInt in 10001..10099) {
                        PageBuryUtils.buryLayoutPositionId("xgsp")
                    }
                    if (siteIdInt in 30001..30099) {
                        PageBuryUtils.buryLayoutPositionId("hsxsp")
                    }
                    if (siteIdInt in 40001..40099) {
                        PageBuryUtils.buryLayoutPositionId("dy")
                    }
                    if (siteIdInt in 26001..26099) {
                        PageBuryUtils.buryLayoutPositionId("fqxs")
                    }
                    // A range whose two ends are equal matches only that exact id, as do the 33013
                    // and 38016 checks below.
                    if (siteIdInt in 800000000..800000000) {
                        PageBuryUtils.buryLayoutPositionId("csj")
                    }
                    if (siteIdInt in 900000000..900000000) {
                        PageBuryUtils.buryLayoutPositionId("csjwm")
                    }
                    if(siteIdInt in 33013..33013){
                        PageBuryUtils.buryLayoutPositionId("ttgg")
                    }
                    if(siteIdInt in 38016..38016){
                        PageBuryUtils.buryLayoutPositionId("ss")
                    }
                }
                // This oaid is used only for the log line below. Whatever the SDK reports is what
                // gets cached for getNewCustomersProperties.
                var presetProperties = SolarEngineManager.getInstance().getPresetProperties()
                var oaid = hasKey(presetProperties, "_oaid")
                if (oaid.isEmpty()) {
                    oaid = "SJHTest123456"
                }
                LogUtil.ue("presetProperties initialize：" + presetProperties + " \noaid : " + oaid)
                XKeyValue.putString("solar_preset_properties", GsonUtils.toJson(presetProperties))
                onAttributionSuccess.invoke(solarAttributionInfo)
            }
        }
        initialize(context, solarConfig, "initSolarEngineAttribution")
    }

    public fun preInitSolarEngine() {
        SolarEngineManager.getInstance().preInit(MyApplication.instance, "")
    }

    /**
     * The shared entry point for both init paths. enterName appears only in the log lines, which
     * tell the two callers apart, and a status of 0 is logged as success with any other value
     * logged as failure.
     */
    private fun initialize(context: Context, config: SolarEngineConfig, enterName: String) {
        LogUtil.ue(enterName)
        SolarEngineManager.getInstance().initialize(context, "", config) { status ->
            LogUtil.ue(enterName + " initialize :" + if (status == 0) "初始化成功" else "初始化失败")
        }
    }

    /**
     * Property keys are written in order: the two fixed keys, then the caller's map, then the
     * three cached preset values. A later put with the same key replaces the earlier one, so the
     * caller can override _platform, and the cached values override the caller.
     */
    private fun jsonSolarProperty(eventName: String, customPropertiesMap: HashMap<String, Any>): JSONArray {
        val mPropertiesJson: JSONObject = JSONObject()
        mPropertiesJson.put("_platform", 1)
        mPropertiesJson.put("_package_name", MyApplication.instance.packageName)
        for (entry in customPropertiesMap.entries) {
            mPropertiesJson.put(entry.key, entry.value)
        }
        for (entry in getNewCustomersProperties().entries) {
            mPropertiesJson.put(entry.key, entry.value)
        }
        // The event is returned as a one-element array, so each request carries exactly one event.
        var solarArr = JSONArray()
        var oaid = XKeyValue.getString("oaid", "")

        var distinctId = XKeyValue.getString("distinct_id", "");
        val eventJsonObject = JSONObject()
        eventJsonObject.put("_appkey", "")
        eventJsonObject.put("_account_id", UserManager.userInfo?.userId ?: "")
        eventJsonObject.put("_oaid", oaid)
        eventJsonObject.put("_distinct_id", distinctId)
        eventJsonObject.put("_event_name", eventName)
        eventJsonObject.put("_source_type", "api")
        eventJsonObject.put("_type", "event")
        // _ts and _uuid are created fresh on every call, so two calls with the same arguments
        // still produce distinct events.
        eventJsonObject.put("_ts", System.currentTimeMillis())
        eventJsonObject.put("_uuid", UUID.randomUUID().toString())
        eventJsonObject.put("_package_type", 1)
        eventJsonObject.put("_ua", System.getProperty("http.agent") ?: "")
        eventJsonObject.put("_ip", NetworkUtils.getIPAddress(true))
        eventJsonObject.put("properties", mPropertiesJson)
        solarArr.put(eventJsonObject)
        return solarArr
    }

    /**
     * execute() runs the POST on the calling thread and blocks it until the response arrives. Any
     * exception from signing, building or sending is caught and only its message is logged, so the
     * caller gets no signal of failure.
     */
    fun requestSolarApi(eventName: String, customPropertiesMap: HashMap<String, Any>) {
        try {
            var timeStamp = System.currentTimeMillis()//get timeStamp
            var sign = getSolarSign(timeStamp)

            val paramMap = HashMap<String, Any>()
            paramMap.put("timestamp", timeStamp)
            paramMap.put("sign", sign)

            var jsonContent = jsonSolarProperty(eventName, customPropertiesMap).toString()
            // The timestamp and sign go into the URL as form-encoded query parameters, while the
            // event array travels as the JSON body.
            var url = HttpUtil.urlWithForm(ApiConstants.solarUrl, paramMap, Charset.defaultCharset(), true)
            val responseBodyInputStream = HttpUtil.createPost(url)
                .body(jsonContent)
                .contentType("application/json")
                .execute().body()
            LogUtil.ue("response:$responseBodyInputStream")
        } catch (e: Exception) {
            LogUtil.ue(e.message ?: "")
        }
    }

    /**
     * Returns the value's string form, or "" when the object is empty or lacks the key. A key
     * holding JSONObject.NULL comes back as "null", not "".
     */
    fun hasKey(jsonObject: JSONObject, keyName: String): String {
        if (jsonObject.length() <= 0) {
            return ""
        }
        return if (jsonObject.has(keyName)) jsonObject.get(keyName).toString() else ""
    }

    /**
     * Returns at once. The map is filled and uploaded inside the GlobalScope coroutine, which is
     * tied to no lifecycle, so the upload can outlive the screen that triggered it.
     */
    fun uploadAdShowSolarApiProperty(info: AdShowSuccessInfo) {
        var data = hashMapOf<String, Any>()
        GlobalScope.launch {
            // toInt drops any fractional part of the computed eCPM, so a value of 12.9 is sent as
            // 12.
            var ecpm = PriceUtils.calculateEcpm(info.adEcpm).toInt()
            val androidId = XKeyValue.getString("distinct_id", "");
            data.put("ip", NetworkUtils.getIPAddress(true))
            data.put("ua", System.getProperty("http.agent"))
            // A null or empty stored distinct_id is sent as "", so the androidId entry is never
            // null.
            data.put("androidId", if (!androidId.isNullOrEmpty()) androidId else "")
            data.put("ecpm", ecpm)
            MyApplication.repository.uploadAdShowInfo(data)
        }
    }
}
