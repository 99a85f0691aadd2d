package com.talvano.helper.utils

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Process
import android.provider.MediaStore
import android.provider.Settings
import com.huawei.system.BuildEx
import java.io.File
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowSystemProperties

@RunWith(RobolectricTestRunner::class)
class DeviceUtilsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun deviceUtilsReadTheAppDeviceNetworkAndFiles() {
        assertEquals(listOf(35, "15"), listOf(DeviceUtils.getBuildLevel(), DeviceUtils.getBuildVersion()))
        assertEquals(listOf("1", "1.0.0", "com.talvano.helper"), listOf(DeviceUtils.getVersionCode(app), DeviceUtils.getVersionName(app), DeviceUtils.getApplicationId(app)))
        assertEquals("official", DeviceUtils.getMetaData(app, "CHANNEL_ID"))
        assertEquals(listOf("talvano_helper", "null", ""), listOf(DeviceUtils.getAppMetaData(app, "PRD_ID"), DeviceUtils.getAppMetaData(app, "none"), DeviceUtils.getAppMetaData(null, "PRD_ID")))
        assertEquals(0, DeviceUtils.getAppMetaNumberData(app, "none"))

        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        assertTrue(DeviceUtils.isNetworkConnected(app))
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))
        assertFalse(DeviceUtils.isNetworkConnected(app))
        connectivity.setActiveNetworkInfo(null)
        assertFalse(DeviceUtils.isNetworkConnected(app))
        assertFalse(DeviceUtils.isNetworkConnected(null))

        assertEquals("com.talvano.helper", DeviceUtils.getAppProcessName(app, DeviceUtils.getAppProcessId()))
        assertNull(DeviceUtils.getAppProcessName(app, Process.myPid() + 1))

        val activity = Robolectric.buildActivity(Activity::class.java).get()
        assertEquals("/shared/7.jpg", DeviceUtils.uri2File(activity, Uri.parse("content://com.other.app/shared/7.jpg")).path)
        val picture = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "7.jpg") })!!
        val file = DeviceUtils.uri2File(activity, picture)
        assertEquals(File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES) to "jpg", file.parentFile to file.extension)

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val onCard = File(Environment.getExternalStorageDirectory(), "helper/docs")
        assertEquals(onCard.path, DeviceUtils.createAPPFolder("helper", app, "docs"))
        assertTrue(onCard.isDirectory)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        assertEquals(File(app.cacheDir, "helper").path, DeviceUtils.createAPPFolder("helper", app))
        assertTrue(File(app.cacheDir, "helper").isDirectory)
    }

    @Test
    fun fontSettingAsksForThePermissionThenSetsTheScale() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        var granted = 0
        appOps.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        FontSettingUtils.requestFontPermission(activity, 7) { granted++ }
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(listOf(Settings.ACTION_MANAGE_WRITE_SETTINGS, "package:com.talvano.helper", 7, 0), listOf(asked.intent.action, asked.intent.dataString, asked.requestCode, granted))
        appOps.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        FontSettingUtils.requestFontPermission(activity, 7) { granted++ }
        assertEquals(1, granted)
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        FontSettingUtils.setSystemFontSize(activity, 115)
        assertEquals(1.15f, Settings.System.getFloat(app.contentResolver, "font_scale"), 1e-6f)
    }

    @Test
    fun harmonyWallpaperIsExcludedOffHarmonyAndOnHarmonyBefore4() {
        assertTrue(HarmonyUtils.excludeHarmonyWallpaper())
        BuildEx.brand = "Harmony"
        try {
            assertFalse(HarmonyUtils.excludeHarmonyWallpaper())
            ShadowSystemProperties.override("hw_sc.build.platform.version", "3.1.0")
            assertTrue(HarmonyUtils.excludeHarmonyWallpaper())
            ShadowSystemProperties.override("hw_sc.build.platform.version", "4.0")
            assertFalse(HarmonyUtils.excludeHarmonyWallpaper())
        } finally {
            BuildEx.brand = "EMUI"
        }
    }

    @Test
    fun sizesPricesAndRequestBodies() {
        assertEquals(listOf("0B", "512.00B", "1.50KB", "2.00MB", "3.00GB"), listOf(0L, 512L, 1536L, 2L shl 20, 3L shl 30).map { ConvertUtils.formatFileSize(it) })
        assertEquals(listOf(2.5, 2.5, 0.0, 2.5, 0.0), listOf(PriceUtils.calculateEcpm(250.0), PriceUtils.calculateEcpm("250"), PriceUtils.calculateEcpm(""), PriceUtils.calculateWalletEcpm("25000"), PriceUtils.calculateWalletEcpm("")))

        val bodies = listOf(MultipartFileUtils.toRequestBodyJson("{\"a\":1}"), MultipartFileUtils.toRequestBodyText("a"), MultipartFileUtils.toRequestBodyForm("a"), MultipartFileUtils.toRequestBodyField("a=1"))
        assertEquals(listOf("application/json", "text/plain", "multipart/form-data", "application/x-www-form-urlencoded").map { "$it; charset=utf-8" }, bodies.map { it.contentType().toString() })
        assertEquals(listOf("{\"a\":1}", "a", "a", "a=1"), bodies.map { Buffer().also { b -> it.writeTo(b) }.readUtf8() })

        assertNull(MultipartFileUtils.filesToMultipartBodyParts(emptyList()))
        val files = listOf("a.png", "b.png").map { File(app.filesDir, it).apply { writeText(it) } }
        val parts = MultipartFileUtils.filesToMultipartBodyParts(files)!! + MultipartFileUtils.toFilesSingleParts(files[0])
        assertEquals(listOf("a.png", "b.png", "a.png").map { "form-data; name=\"file\"; filename=\"$it\"" }, parts.map { it.headers!!["Content-Disposition"] })
        assertEquals(listOf("image/*" to "a.png", "image/*" to "b.png", "image/*" to "a.png"), parts.map { it.body.contentType().toString() to Buffer().also { b -> it.body.writeTo(b) }.readUtf8() })
    }
}
