/*
 * Covers DeviceUtils together with the font, Harmony, size, price and multipart helpers under
 * Robolectric. Between calls it changes shadow state (active network, running processes, external
 * storage state, app-op modes), so each branch is reached inside one test. The expected SDK level,
 * version strings and meta-data values are the ones this test environment reports. Request bodies
 * and multipart parts are turned into text, so their media types and payloads are checked
 * together.
 */
package com.talvano.helper.utils

import android.app.*
import android.content.ContentValues
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import java.io.File
import okhttp3.RequestBody
import okio.Buffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class DeviceUtilsTest {
    // The Robolectric application, used as the Context for every call.
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun deviceUtilsReadTheAppDeviceNetworkAndFiles() {
        with(DeviceUtils) {
            // The first two values match the SDK level Robolectric runs at, so changing that SDK
            // changes this expectation.
            assertEquals(listOf(35, "15", "1", "1.0.0", "com.talvano.helper"), listOf(getBuildLevel(), getBuildVersion(), getVersionCode(app), getVersionName(app), getApplicationId(app)))
            // An unknown meta-data key and a null context both give an empty string, not null.
            assertEquals(listOf("official", "talvano_helper", "", ""), listOf(getMetaData(app, "CHANNEL_ID"), getAppMetaData(app, "PRD_ID"), getAppMetaData(app, "none"), getAppMetaData(null, "PRD_ID")))

            val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
            assertTrue(isNetworkConnected(app))
            // Clearing the active network info is enough for isNetworkConnected to report false.
            connectivity.setActiveNetworkInfo(null)
            assertFalse(isNetworkConnected(app))

            // The current pid maps to the package name, and a pid with no running process gives
            // null.
            assertEquals(listOf("com.talvano.helper", null), listOf(getAppProcessId(), Process.myPid() + 1).map { getAppProcessName(app, it) })
            // A second process of the app is named after the package, with a suffix.
            shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(ActivityManager.RunningAppProcessInfo("com.talvano.helper:push", 42, arrayOf("com.talvano.helper"))))
            assertEquals("com.talvano.helper:push", getAppProcessName(app, 42))

            // A picture the media store knows gives its file; another app's content gives the uri's path.
            val activity = Robolectric.buildActivity(Activity::class.java).get()
            // The inserted row has only a display name. The assertion expects uri2File to resolve
            // it to a file in the external Pictures folder.
            val picture = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "7.jpg") })!!
            assertEquals(File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), uri2File(activity, picture).parentFile)
            // A content uri of another authority is not a media store row, so only the uri's path
            // is returned.
            assertEquals("/shared/7.jpg", uri2File(activity, Uri.parse("content://other.app/shared/7.jpg")).path)

            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
            // With storage mounted, the folder is made under external storage and the optional
            // subfolder is appended.
            assertEquals(File(Environment.getExternalStorageDirectory(), "helper/docs").path, createAPPFolder("helper", app, "docs"))
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
            // With storage removed, the folder falls back to the cache directory and is really
            // created there.
            val folder = createAPPFolder("helper", app)
            assertTrue(File(app.cacheDir, "helper").path == folder && File(folder).isDirectory)
        }
    }

    @Test
    fun fontScaleNeedsTheSettingsPermissionAndOffHarmonyTheWallpaperIsExcluded() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        var granted = 0
        // MODE_ERRORED for OP_WRITE_SETTINGS makes the request open the system write-settings
        // screen for this package with request code 7. The callback is not run.
        appOps.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        FontSettingUtils.requestFontPermission(activity, 7) { granted++ }
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(listOf(Settings.ACTION_MANAGE_WRITE_SETTINGS, "package:com.talvano.helper", 7, 0), listOf(asked.intent.action, asked.intent.dataString, asked.requestCode, granted))
        // Once the op is allowed, the callback runs at once and no activity is started.
        appOps.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        FontSettingUtils.requestFontPermission(activity, 7) { granted++ }
        assertEquals(null to 1, shadowOf(activity).nextStartedActivityForResult to granted)
        // The size is a percentage: 115 is stored as a font_scale of 1.15.
        FontSettingUtils.setSystemFontSize(activity, 115)
        assertEquals(1.15f, Settings.System.getFloat(app.contentResolver, "font_scale"), 1e-6f)

        assertTrue(HarmonyUtils.excludeHarmonyWallpaper())
    }

    @Test
    fun sizesPricesAndRequestBodies() {
        // Zero prints as "0B" without decimals. Other sizes get two decimals in steps of 1024:
        // 1536 bytes is 1.50KB, 2 shl 20 is 2.00MB.
        assertEquals(listOf("0B", "512.00B", "1.50KB", "2.00MB", "3.00GB"), listOf(0L, 512L, 1536L, 2L shl 20, 3L shl 30).map { ConvertUtils.formatFileSize(it) })
        // calculateEcpm divides by 100, so 250 gives 2.5. It also takes numeric strings and maps
        // an empty string to 0.0. calculateWalletEcpm divides by 10000, so 25000 gives 2.5.
        assertEquals(listOf(2.5, 2.5, 0.0, 2.5), listOf(PriceUtils.calculateEcpm(250.0), PriceUtils.calculateEcpm("250"), PriceUtils.calculateEcpm(""), PriceUtils.calculateWalletEcpm("25000")))

        // Renders a body as its content type, a space and its UTF-8 bytes.
        val text = { body: RequestBody -> body.contentType().toString() + " " + Buffer().also { body.writeTo(it) }.readUtf8() }
        val files = listOf("a.png", "b.png").map { File(app.filesDir, it).apply { writeText(it) } }
        val parts = with(MultipartFileUtils) {
            // Each helper keeps the string as the body and only changes the media type, always
            // with a utf-8 charset.
            assertEquals(listOf("application/json", "text/plain", "multipart/form-data", "application/x-www-form-urlencoded").map { "$it; charset=utf-8 a" },
                listOf(toRequestBodyJson("a"), toRequestBodyText("a"), toRequestBodyForm("a"), toRequestBodyField("a")).map(text))
            // An empty file list gives null rather than an empty list of parts.
            assertNull(filesToMultipartBodyParts(emptyList()))
            filesToMultipartBodyParts(files)!! + toFilesSingleParts(files[0])
        }
        assertEquals(listOf("a.png", "b.png", "a.png").map { "form-data; name=\"file\"; filename=\"$it\" image/* $it" }, parts.map { it.headers!!["Content-Disposition"] + " " + text(it.body) })
    }
}
