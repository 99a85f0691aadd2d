/*
 * Turns numeric type codes into analytics events. buryEvent and buryAlive map a code to a page or
 * popup name, a click label or a keep-alive event, and the private bury* helpers build a small
 * string-keyed map and pass it to EventUtils.uploadEvent. A few keep-alive events, plus the
 * monitor and layout calls, also go to SolarEngineUtils through uploadSolarApiProperty, which
 * sends the AppStart event before each named event. setPublicProperties reads user and attribution
 * state from UserManager, registers it as ThinkingData super properties, sets auto-tracking and
 * then records the splash page and the app start. The object keeps no mutable state; only the
 * constants and the fixed name strings are shared.
 */
package com.talvano.helper.utils.bury

import android.content.Context

import cn.thinkingdata.analytics.TDAnalytics

import com.talvano.helper.R
import com.talvano.helper.enums.SolarEvent
import com.talvano.helper.manager.UserManager
import com.talvano.helper.ui.SplashActivity
import com.talvano.helper.utils.DeviceUtils
import com.talvano.helper.utils.SolarEngineUtils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * Singleton whose *_CODE constants are the buryType values accepted by buryEvent. They are not
 * numbered in group order: the main page is 14 while the red-packet result page takes 7 to 9. A
 * new code needs an unused number and its own branch in buryEvent.
 */
@Suppress("unused")
object PageBuryUtils {

    /**A页面埋点类型常量*/
    const val PAGE_SPLASH_CODE = 0//启动页

    /**AP首次弹窗埋点类型常量*/
    const val POP_PRIVACY_CODE = 1//展示隐私协议弹窗
    /**
     * Clicks inside a popup report under that popup's name, so codes 3 and 4 both use privacyName
     * and differ only in the click label.
     */
    const val POP_PRIVACY_SURE_CODE = 3//同意并进入
    const val POP_PRIVACY_CANCEL_CODE = 4//拒绝

    /**AP首页埋点类型常量*/
    const val PAGE_MAIN_CODE = 14//首页

    /**AP首页弹窗埋点类型常量*/
    const val POP_SIGN_REWARD_CODE = 5//新人福利弹窗
    const val POP_SIGN_REWARD_ING_CODE = 6//新人流程红包进账页面

    /**AP我的页面埋点类型常量*/
    const val PAGE_MY_CODE = 15//我的页面

    /**AP启动App埋点类型常量*/
    const val APP_START_CODE = 16//应用启动

    /**AP微信弹窗埋点类型常量*/
    const val POP_NEWCOMER_WX_RED_PAGE_CODE = 17   //新人微信弹框

    /**AP提现半弹窗埋点类型常量*/
    const val POP_WALLET_CODE = 10//提现半弹窗
    /**
     * Close, receive and withdraw all report with walleName and differ only in pop_click_element.
     */
    const val POP_WALLET_CLOSE_CODE = 11//叉掉
    const val POP_WALLET_RECEIVE_CODE = 12//领红包券
    const val POP_WALLET_WITHDRAW_CODE = 13//提现

    /**AP字体弹窗埋点类型常量*/
    const val POP_FONT_CODE = 18//调整字体弹框
    /**
     * Codes 19 to 21 share fontConfirmName: 19 records the popup being shown, and 20 and 21 record
     * its confirm and cancel clicks.
     */
    const val POP_FONT_CONFIRM_CODE = 19//调整字体确认弹框
    const val POP_FONT_SURE_CODE = 20//确定
    const val POP_FONT_ESC_CODE = 21//取消
    const val POP_FONT_SUCCESS_CODE = 22//字体设置成功弹窗
    const val POP_FONT_SUCCESS_SURE_CODE = 23//确定
    /**
     * Codes 24 to 26 share fontSystemName: 24 is the show event, and 25 and 26 are its cancel and
     * confirm clicks.
     */
    const val POP_FONT_SYSTEM_SET_CODE = 24//字体系统设置弹窗
    const val POP_FONT_SYSTEM_SET_ESC_CODE = 25//取消
    const val POP_FONT_SYSTEM_SET_SURE_CODE = 26//确定

    /**AP启动红包页埋点类型常量*/
    const val PAGE_RED_PACK_RESULT_CODE = 7    //新人流程红包进账结果页被查看
    /**
     * Codes 8 and 9 go through buryPageClick, not buryPopClick, so they land in page_click events
     * with page_name and page_click_element keys.
     */
    const val PAGE_RED_PACK_RESULT_BACK_CODE = 8    // 新人流程红包进账结果页返回 返回
    const val PAGE_RED_PACK_RESULT_CLICK_CODE = 9    //新人流程红包进账结果页奖励领取 ：领取奖励


    /**所有弹窗名称-页面名称*/
    private val splashName = "启动页"
    /**
     * These strings are the exact page_name or pop_name values that get uploaded, so editing one
     * changes the recorded value for every code that maps to it.
     */
    private val privacyName = "展示隐私协议弹窗"
    private val mainName = "首页"
    private val signRwardName = "新人福利弹窗"
    private val signRwarIngdName = "新人流程红包进账页面"
    private val myName = "我的页面"
    private val newcomerWxName = "新人微信弹框"
    private val walleName = "提现半弹窗"
    private val fontName = "调整字体弹框"
    private val fontConfirmName = "调整字体确认弹框"
    private val fontSuccessName = "字体设置成功弹窗"
    private val fontSystemName = "字体系统设置"
    private val redPackResultName = "新人流程红包进账结果页"
    private val appStartName = "app启动"


    const val COMMON_DEFAULT = 1002

    /**
     * COMMON_NO_* are the type codes of buryAlive and buryAliveBackSuccess, and the same number
     * means different things in each. For example, 13 is a notification click in buryAlive but the
     * notification source in buryAliveBackSuccess, and 16 is a widget click in one and the widget
     * source in the other.
     */
    const val COMMON_NO_1 = 1
    const val COMMON_NO_2 = 2
    const val COMMON_NO_3 = 3
    const val COMMON_NO_4 = 4
    const val COMMON_NO_5 = 5
    const val COMMON_NO_6 = 6
    const val COMMON_NO_7 = 7
    const val COMMON_NO_8 = 8
    const val COMMON_NO_9 = 9
    const val COMMON_NO_10 = 10
    const val COMMON_NO_11 = 11
    const val COMMON_NO_12 = 12
    const val COMMON_NO_13 = 13
    const val COMMON_NO_14 = 14
    const val COMMON_NO_15 = 15
    const val COMMON_NO_16 = 16
    const val COMMON_NO_17 = 17
    /**
     * Negative codes are used only as pull-back sources in buryAliveBackSuccess.
     */
    const val COMMON_NO_M2 = -2
    const val COMMON_NO_M1 = -1


    //保活统计
    private fun buryAliveComponent(status: Boolean) {
        // Only one of the two keys is set: true records a widget being added, false records a
        // widget click, both under the component event.
        val map = HashMap<String, Any?>()
        if (status) {
            map["component_trigger"] = "小组件添加触发"
        } else {
            map["component_click"] = "小组件点击"
        }
        EventUtils.uploadEvent("component", map)
    }

    //保活统计
    private fun buryInitSolarSdk(resultCode: String) {
        val map = HashMap<String, Any?>()
        // resultCode arrives from buryAlive type 17 and is sent unchanged, to EventUtils only.
        map["init_solar_sdk_result"] = resultCode
        EventUtils.uploadEvent("init_solar_sdk_result", map)
    }

    //保活统计
    private fun buryAliveWallpaperPhoto() {
        val map = HashMap<String, Any?>()
        map["wallpaperphotos_click"] = "壁纸图片点击"
        EventUtils.uploadEvent("wallpaperphotos", map)
    }


    //保活统计
    private fun buryAliveSdkStart() {
        val map = HashMap<String, Any?>()
        map["sdk_start"] = "SDK初始化成功"
        EventUtils.uploadEvent("sdk_start", map)
    }

    //保活统计
    private fun buryAliveSdkHeart() {
        val map = HashMap<String, Any?>()
        map["sdk_heart"] = "心跳"
        EventUtils.uploadEvent("sdk_heart", map)
        // The same map instance goes to both EventUtils and the Solar upload, so the heartbeat is
        // recorded in both places.
        uploadSolarApiProperty("sdk_heart", map)
    }

    //保活统计
    private fun buryAliveNotify() {
        val map = HashMap<String, Any?>()
        map["notification_click"] = "通知栏点击"
        EventUtils.uploadEvent("notification", map)
    }

    /**
     * 保活统计
     * @param eventName 附加在"壁纸设置-"之后的名称
     */
    private fun buryAliveWallpaperSet(eventName: String? = null) {
        val map = HashMap<String, Any?>()
        // isNullOrEmpty makes null and "" both give the bare name. buryAlive type 8 yields 壁纸设置
        // and type 9 yields 壁纸设置-成功.
        val name = if (eventName.isNullOrEmpty()) "壁纸设置" else "壁纸设置-$eventName"
        map["wallpaper_set"] = name
        EventUtils.uploadEvent("wallpaper_set", map)
        uploadSolarApiProperty("wallpaper_set", map)
    }

    //保活统计
    private fun buryAliveWallpaperShow() {
        val map = HashMap<String, Any?>()
        map["wallpaper_show"] = "壁纸展示"
        EventUtils.uploadEvent("wallpaper_show", map)
    }

    /**
     * 保活统计
     * @param eventName 回拉来源，为空时为定时回拉
     */
    private fun buryAliveBackAppSuccess(eventName: String? = null) {
        val map = HashMap<String, Any?>()
        // Only null falls back to 定时回拉, so an empty eventName produces 回拉成功- with nothing after
        // the dash.
        val name = "回拉成功-" + (eventName ?: "定时回拉")
        map["back_app_success"] = name
        EventUtils.uploadEvent("back_app_success", map)
        uploadSolarApiProperty("back_app_success", map)
    }
    //保活统计
    private fun buryAliveBackAppStart() {
        val map = HashMap<String, Any?>()
        map["back_app_start_1"] = "触发回拉"
        EventUtils.uploadEvent("back_app_start_1", map)
    }

    /**下面是 START***  广播*/
    //保活统计
    fun buryBroadcastStart() {
        // Sends broadcast_start with an empty property map.
        val map = HashMap<String, Any?>()
        EventUtils.uploadEvent("broadcast_start", map)

    }

    /**
     * 保活统计
     */
    fun buryAlive(type: Int, eventName: String? = null) {
        // Types with no branch upload nothing and do not throw.
        when (type) {
            // Types 1 to 4 reuse the generic page_show and page_click helpers with keep-alive page
            // names instead of dedicated event names.
            COMMON_NO_1 -> {//页面展示
                buryPageShow("保活特效动画1")
            }
            COMMON_NO_2 -> {//页面展示
                buryPageShow("保活特效动画2")
            }
            COMMON_NO_3 -> {//页面展示
                buryPageShow("保活结果页")
            }
            COMMON_NO_4 -> {//页面点击
                buryPageClick("保活结果页", "返回")
            }
            COMMON_NO_5 -> {
                buryAliveBackAppStart()
            }
            COMMON_NO_6 -> {
                buryAliveBackAppSuccess(eventName)
            }
            COMMON_NO_7 ->{
                buryAliveWallpaperShow()
            }
            COMMON_NO_8 -> {
                buryAliveWallpaperSet()
            }
            COMMON_NO_9 -> {
                buryAliveWallpaperSet("成功")
            }
            COMMON_NO_11 -> {
                buryAliveSdkStart()
            }
            COMMON_NO_12 -> {
                buryAliveSdkHeart()
            }
            COMMON_NO_13 -> {
                buryAliveNotify()
            }
            COMMON_NO_14 ->{
                buryAliveComponent(true)
            }
            COMMON_NO_16 -> {
                buryAliveComponent(false)
            }
            COMMON_NO_15 ->{
                buryAliveWallpaperPhoto()
            }
            COMMON_NO_17 ->{
                // Type 17 requires a non-null eventName; a null value makes !! throw a
                // NullPointerException here.
                buryInitSolarSdk(eventName!!)
            }
        }
    }



    /**
     * SDK回拉成功
     */
    fun buryAliveBackSuccess(type: Int) {
        // Maps a pull-back source code to its label. For example, 16 gives 回拉成功-小组件, while -1 and
        // any unlisted code both end up as 回拉成功-定时回拉, because null falls back to that label in
        // buryAliveBackAppSuccess.
        val siteName = when (type) {
            COMMON_NO_M2 -> {
                "小组件弹窗"
            }
            COMMON_NO_M1 -> { //定时回拉
                "定时回拉"
            }
            COMMON_NO_13 -> {
                "通知栏"
            }
            COMMON_NO_15 -> {
                "壁纸Icon"
            }
            COMMON_NO_16 -> {
                "小组件"
            }
            else -> null
        }
        buryAliveBackAppSuccess(siteName)
    }


    /**下面是 START***  HS*/

    /**
     * 公共参数-服务调用初始化使用
     * @param buryType 埋点类型常量，为空时开启全部自动采集
     */
    fun setPublicProperties(context: Context, publicEnterName: String, buryType: Int? = null) {
        // All values are read from UserManager at call time. Calling again sets the same keys
        // again from the state at that moment.
        val isFirst = UserManager.firstState()
        val channelType = UserManager.channelType()
        val abGroup = UserManager.abGroup()
        val attributionInfo = UserManager.attributionInfo()
        val channelName: String?
        val advertisementCampaignName: String?
        val advertisingAccountId: String?
        val adsetId: String?
        val adsetName: String?
        val advertisingPlanId: String?
        val advertisingPlanName: String?
        val advertisingCreativeId: String?
        val advertisingCreativeName: String?
        val advertisingCreativeType: String?
        val siteId: String?
        val siteName: String?
        val adType: String?
        val placementId: String?
        val conversionId: String?
        if (attributionInfo != null) {
            channelName = attributionInfo.channel_name
            advertisementCampaignName = attributionInfo.adplan_name
            advertisingAccountId = attributionInfo.account_id
            adsetId = attributionInfo.adgroup_id
            adsetName = attributionInfo.adgroup_name
            advertisingPlanId = attributionInfo.adplan_id
            advertisingPlanName = attributionInfo.adplan_name
            advertisingCreativeId = attributionInfo.adcreative_id
            advertisingCreativeName = attributionInfo.adcreative_name
            advertisingCreativeType = attributionInfo.adcreative_type
            siteId = attributionInfo.site_id
            siteName = attributionInfo.site_name
            adType = attributionInfo.ad_type
            placementId = attributionInfo.placement_id
            conversionId = attributionInfo.conversion_id
        } else {
            // Without attribution data, every ad field is sent as an empty string rather than
            // being left out.
            channelName = ""
            advertisementCampaignName = ""
            advertisingAccountId = ""
            adsetId = ""
            adsetName = ""
            advertisingPlanId = ""
            advertisingPlanName = ""
            advertisingCreativeId = ""
            advertisingCreativeName = ""
            advertisingCreativeType = ""
            siteId = ""
            siteName = ""
            adType = ""
            placementId = ""
            conversionId = ""
        }
        // user_source is the attribution channel name for bought traffic. When channelType is
        // "-1", it is replaced by what DeviceUtils.getAppMetaData returns for CHANNEL_ID, and
        // is_nature becomes 自然量.
        var name = channelName
        val isNature: String = if (channelType == "-1") {
            //自然量
            name = DeviceUtils.getAppMetaData(context, "CHANNEL_ID")
            "自然量"
        } else {
            "买量"
        }
        val commonProperties = JSONObject()
        commonProperties.put("is_nature", isNature)
        commonProperties.put("user_source", name)
        // user_source_plan and adplan_name below are both filled from attributionInfo.adplan_name.
        commonProperties.put("user_source_plan", advertisementCampaignName)

        // app_name is read from the string resource, so it follows whichever resource set the
        // context resolves.
        commonProperties.put("app_name", context.resources.getString(R.string.app_name))
        commonProperties.put("prdid", SplashActivity.prdId())
        commonProperties.put("equipment_manufacturer", DeviceUtils.getPhoneBrand())
        commonProperties.put("version_code", DeviceUtils.getVersionCode(context))
        commonProperties.put("user_AB", abGroup)
        commonProperties.put("is_first", isFirst)
        commonProperties.put("system_version", DeviceUtils.getBuildVersion())
        commonProperties.put("public_enter", publicEnterName)

        commonProperties.put("account_id", advertisingAccountId)
        commonProperties.put("adgroup_id", adsetId)
        commonProperties.put("adgroup_name", adsetName)
        commonProperties.put("adplan_id", advertisingPlanId)
        commonProperties.put("adplan_name", advertisingPlanName)
        commonProperties.put("adcreative_id", advertisingCreativeId)
        commonProperties.put("adcreative_name", advertisingCreativeName)
        commonProperties.put("adcreative_type", advertisingCreativeType)
        commonProperties.put("site_id", siteId)
        commonProperties.put("site_name", siteName)
        commonProperties.put("ad_type", adType)
        commonProperties.put("placement_id", placementId)
        commonProperties.put("conversion_id", conversionId)
        // Super properties are registered before auto-tracking is switched on and before the two
        // events recorded below.
        TDAnalytics.setSuperProperties(commonProperties)
        // A null buryType passes 63; any non-null value, whatever it is, passes 62.
        TDAnalytics.enableAutoTrack(if (buryType == null) 63 else 62)
        // Every call ends by recording the splash page show and the app start, so calling it twice
        // records both twice.
        buryEvent(PAGE_SPLASH_CODE)
        buryEvent(APP_START_CODE)
    }

    /**
     * 弹/页面展示,按钮点击
     * @param buryType 传值参照  PageBuryUtils 中的埋点类型常量
     */
    fun buryEvent(buryType: Int) {
        // Show codes go to buryPageShow or buryPopShow, and click codes go to the matching click
        // helper with a fixed label. Unknown codes fall through without uploading anything.
        when (buryType) {
            PAGE_SPLASH_CODE -> {//启动页
            buryPageShow(splashName)
        }
            POP_PRIVACY_CODE -> {//展示隐私协议弹窗
            buryPopShow(privacyName)
        }
            POP_PRIVACY_SURE_CODE -> {//同意并进入
            buryPopClick(privacyName, "同意并进入")
        }
            POP_PRIVACY_CANCEL_CODE -> {//拒绝
            buryPopClick(privacyName, "拒绝")
        }
            PAGE_MAIN_CODE -> {//首页
            buryPageShow(mainName)
        }
            POP_SIGN_REWARD_CODE -> {//新人福利弹框
            buryPopShow(signRwardName)
        }
            POP_SIGN_REWARD_ING_CODE -> {//新人流程红包进账页面
            buryPopShow(signRwarIngdName)
        }
            PAGE_MY_CODE -> {//我的页面
            buryPageShow(myName)
        }
            POP_NEWCOMER_WX_RED_PAGE_CODE -> {//新人微信弹框
            buryPopShow(newcomerWxName)
        }
            POP_WALLET_CODE -> {//提现半弹窗
            buryPopShow(walleName)
        }
            POP_WALLET_CLOSE_CODE -> {//叉掉
            buryPopClick(walleName, "叉掉")
        }
            POP_WALLET_RECEIVE_CODE -> {//领红包券
            buryPopClick(walleName, "领红包券")
        }
            POP_WALLET_WITHDRAW_CODE -> {//提现
            buryPopClick(walleName, "提现")
        }
            POP_FONT_CODE -> {//调整字体弹框
            buryPopShow(fontName)
        }
            POP_FONT_CONFIRM_CODE -> {//调整字体确认弹框
            buryPopShow(fontConfirmName)
        }
            POP_FONT_SURE_CODE -> {//确定
            buryPopClick(fontConfirmName, "确定")
        }
            POP_FONT_ESC_CODE -> {//取消
            buryPopClick(fontConfirmName, "取消")
        }
            POP_FONT_SUCCESS_CODE -> {//字体设置成功弹窗
            buryPopShow(fontSuccessName)
        }
            POP_FONT_SUCCESS_SURE_CODE -> {//确定
            buryPopClick(fontSuccessName, "确定")
        }
            POP_FONT_SYSTEM_SET_CODE -> {//字体系统设置弹窗
            buryPopShow(fontSystemName)
        }
            POP_FONT_SYSTEM_SET_ESC_CODE -> {//取消
            buryPopClick(fontSystemName, "取消")
        }
            POP_FONT_SYSTEM_SET_SURE_CODE -> {//确定
            buryPopClick(fontSystemName, "确定")
        }
            PAGE_RED_PACK_RESULT_CODE -> {    //新人流程红包进账结果页被查看
            buryPageShow(redPackResultName)
        }
            PAGE_RED_PACK_RESULT_BACK_CODE -> {    // 新人流程红包进账结果页返回 返回
            buryPageClick(redPackResultName, "返回")
        }
            PAGE_RED_PACK_RESULT_CLICK_CODE -> {    //新人流程红包进账结果页奖励领取 ：领取奖励
            buryPageClick(redPackResultName, "领取奖励")
        }
            // The label is written as a literal with the same text as appStartName.
            APP_START_CODE -> {
            buryAppStart("app启动")
        }
        }
    }





    /**
     * 当前布局上的位置
     * @param siteName 位置名称，作为事件名上报
     */
    fun buryLayoutPositionId(siteName:String){
        // The position name itself becomes the Solar event name, with an empty property map;
        // nothing is sent to EventUtils.
        uploadSolarApiProperty(siteName, HashMap())
    }

    /**
     * 检测信息
     * @param so1
     * @param so2
     * @param developmentSettingsEnabled
     * @param simCardReady
     */
    fun buryMonitorInfo(so1:Boolean,so2:Boolean,developmentSettingsEnabled:Boolean,simCardReady:Boolean){
        // The four flags are sent as booleans under the Monitor event, to Solar only.
        val map = HashMap<String, Any?>()
        map["so1"] = so1
        map["so2"] = so2
        map["developmentSettingsEnabled"] = developmentSettingsEnabled
        map["simCardReady"] = simCardReady
        uploadSolarApiProperty("Monitor", map)
    }

    /**
     * 页面点击
     * @param pageName
     * @param clickName
     */
    private fun buryPageClick(pageName: String, clickName: String) {
        // Page helpers use page_name and page_click_element keys, while popup helpers use pop_name
        // and pop_click_element. The event names page_click, page_show, pop_click and pop_show
        // separate the four kinds.
        val map = HashMap<String, Any?>()
        map["page_name"] = pageName
        map["page_click_element"] = clickName
        EventUtils.uploadEvent("page_click", map)
    }

    /**
     * 页面展示
     * @param pageName
     */
    private fun buryPageShow(pageName: String) {
        val map = HashMap<String, Any?>()
        map["page_name"] = pageName
        EventUtils.uploadEvent("page_show", map)
    }

    /**
     * 弹窗点击
     * @param popName
     * @param clickName
     */
    private fun buryPopClick(popName: String, clickName: String) {
        val map = HashMap<String, Any?>()
        map["pop_name"] = popName
        map["pop_click_element"] = clickName
        EventUtils.uploadEvent("pop_click", map)
    }

    /**
     * 弹窗展示
     * @param popName
     */
    private fun buryPopShow(popName: String) {
        val map = HashMap<String, Any?>()
        map["pop_name"] = popName
        EventUtils.uploadEvent("pop_show", map)
    }

    /**
     * 应用启动
     * @param pageName
     */
    private fun buryAppStart(pageName: String?) {
        // pageName may be null, in which case app_start is stored in the map with a null value.
        val map = HashMap<String, Any?>()
        map["app_start"] = pageName
        EventUtils.uploadEvent("app_start", map)
    }

    /**
     * SOLAR 上报：先上报启动事件，延迟300毫秒后上报指定事件
     */
    private fun uploadSolarApiProperty(eventName: String, eventValue: HashMap<String, Any?>) {
        // Each call starts its own coroutine on GlobalScope, which is not tied to any lifecycle,
        // so it keeps running after the caller is gone. The AppStart request is issued at least
        // 300 ms before the named one, and calls made close together may interleave their
        // requests.
        GlobalScope.launch {
            SolarEngineUtils.requestSolarApi(SolarEvent.AppStart.value, hashMapOf())
            delay(300L)
            // The cast does not copy the map, so the same instance the caller may already have
            // given to EventUtils is what gets passed on.
            SolarEngineUtils.requestSolarApi(eventName, eventValue as HashMap<String, Any>)
        }
    }


    /**
     * 调用保活方法
     */
    fun ad1Start() {
        // The event name is ad_1_start while the property key is ad_start.
        val map = HashMap<String, Any?>()
        map["ad_start"] = "调用保活方法"
        EventUtils.uploadEvent("ad_1_start", map)
    }


}
