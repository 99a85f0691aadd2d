/*
 * Checks the header map HttpHeaderBuilder builds, and the JSON request bodies it makes. The first
 * call sees ANDROID_ID device-1, OAID oaid-1 from XKeyValue and a model containing a tab, and
 * passes "123" and "text/plain" through. The second call uses a new id, a model with a non-ASCII
 * letter and no arguments. Both body builders must encode a non-ASCII key as UTF-8 JSON.
 */
package com.talvano.helper.net.interceptor.utils

import android.os.Build
import android.provider.Settings.Secure
import com.talvano.helper.utils.XKeyValue
import java.util.TimeZone
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class HttpHeaderBuilderTest {

    @Test
    fun headersCarryTheDeviceAndAppAndBodiesAreUtf8Json() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        Secure.putString(resolver, Secure.ANDROID_ID, "device-1")
        XKeyValue.putString("oaid", "oaid-1")
        // A tab is allowed in an HTTP header value, so this model is expected back unchanged.
        ShadowBuild.setModel("Pixel\t8")
        val expected = mapOf(
            "OAID" to "oaid-1", "androidId" to "device-1", "Client-Type" to "android", "timestamp" to "123",
            "appId" to "com.talvano.helper", "versionCode" to "1", "versionName" to "1.0.0", "osVersion" to "15",
            "osModel" to "Pixel\t8", "osBrand" to Build.BRAND, "Content-Type" to "text/plain",
            "AppTimeZone" to TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        )
        assertEquals(expected, HttpHeaderBuilder.getHttpHeaders("123", "text/plain"))

        // The first id is kept; a value a header cannot carry goes as formatError.
        Secure.putString(resolver, Secure.ANDROID_ID, "device-2")
        // é lies outside the characters a header value may hold, so osModel must become
        // formatError.
        ShadowBuild.setModel("Pixél")
        val headers = HttpHeaderBuilder.getHttpHeaders()
        // Without arguments, timestamp is empty and Content-Type is application/json.
        assertEquals(listOf("device-1", "formatError", "", "application/json"), listOf("androidId", "osModel", "timestamp", "Content-Type").map { headers[it] })

        for (body in listOf(HttpHeaderBuilder.getRequestBodyForJson("{\"名\":1}"), HttpHeaderBuilder.getCommonRequestBodyForJson("{\"名\":1}"))) {
            // The content type must carry charset=utf-8, and the written bytes must decode back to
            // the same JSON text.
            assertEquals("application/json; charset=utf-8 {\"名\":1}", body.contentType().toString() + " " + Buffer().also { body.writeTo(it) }.readUtf8())
        }
    }
}
