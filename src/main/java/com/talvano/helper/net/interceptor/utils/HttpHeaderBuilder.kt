/*
 * Builds the header map for network requests from device identifiers, app package and version
 * data, device build details, time zone, and the caller's timestamp and content type. It also
 * builds UTF-8 JSON request bodies. getHttpHeaders only queries Settings.Secure when the
 * android_id read from XKeyValue is empty, and stores the result back so later calls can reuse it.
 */
package com.talvano.helper.net.interceptor.utils

import android.provider.Settings
import android.text.TextUtils
import com.talvano.helper.MyApplication
import com.talvano.helper.utils.DeviceUtils
import com.talvano.helper.utils.LogUtil
import com.talvano.helper.utils.XKeyValue
import java.util.HashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

object HttpHeaderBuilder{
    fun getHttpHeaders(timestamp:String="",contentType:String="application/json"):HashMap<String,Any>{
        val headers = HashMap<String, Any>()
        val oaid = XKeyValue.getString("oaid")

        var androidId = XKeyValue.getString("android_id")

        // The !! throws if the system returns null for ANDROID_ID.
        if (TextUtils.isEmpty(XKeyValue.getString("android_id"))) {
            androidId = Settings.Secure.getString(
                MyApplication.application().contentResolver,
                Settings.Secure.ANDROID_ID
            )!!.also { XKeyValue.putString("android_id", it) }
        }
        LogUtil.ue("传给后台的oaid:${oaid},androidId:${androidId}")

        headers["OAID"] = oaid
        headers["androidId"] = androidId
        headers["Client-Type"] = "android"
        headers["timestamp"] = timestamp

        headers["appId"] = MyApplication.application().packageName
        // Null version data becomes an empty string, so the header is always present.
        headers["versionCode"] = DeviceUtils.getVersionCode(MyApplication.application()) ?: ""
        headers["versionName"] = DeviceUtils.getVersionName(MyApplication.application()) ?: ""

        // Build and model strings are screened so that characters OkHttp would reject never reach
        // a header.
        headers["osVersion"] = getOkHttp3HeadValue(DeviceUtils.getBuildVersion())
        headers["osModel"] = getOkHttp3HeadValue(DeviceUtils.getPhoneModel())
        headers["osBrand"] = getOkHttp3HeadValue(DeviceUtils.getPhoneBrand())
        headers["Content-Type"] = contentType

        headers["AppTimeZone"] = DeviceUtils.getCurrentTimeZone()

        return headers
    }

    //  不合法的okhttp3头字段
    private fun getOkHttp3HeadValue(value: String): String {
        // One bad character replaces the whole value. For example, "Mi 11\n" becomes
        // "formatError". Tab (9) is allowed, but code 127 and above is rejected, including any
        // non-ASCII letter.
        var result = value
        for (i in 0 until value.length) {
            val thischar = value[i]
            val asciiN = thischar.code
            //  不合法的字符判定
            if (asciiN <= 31 && thischar.code!=9 || asciiN >= 127) {
                result = "formatError"
            }
        }
        // filterEmoji runs on both the original value and "formatError".
        return result.filterEmoji()
    }

    /**
     * Produces the same UTF-8 JSON body as getCommonRequestBodyForJson; only the OkHttp call
     * differs.
     */
    fun getRequestBodyForJson(params:String):RequestBody{
        val mediaType= "application/json; charset=utf-8".toMediaTypeOrNull()   // 注意是json 不是form
        return RequestBody.create(mediaType, params)
    }

    fun getCommonRequestBodyForJson(params: String): RequestBody {
        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
        return params.toRequestBody(mediaType)
    }
}
