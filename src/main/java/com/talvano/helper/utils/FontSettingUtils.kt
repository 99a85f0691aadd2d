/*
 * Changes the system-wide font scale, which requires permission to write system settings.
 * requestFontPermission runs the callback when that is already granted, or otherwise opens the
 * settings screen through tabFontSetting. The user's answer then returns to the activity's
 * onActivityResult under requestCode.
 */
package com.talvano.helper.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.talvano.helper.MyApplication

object FontSettingUtils {

    fun requestFontPermission(activity: Activity, requestCode:Int ,permissionSuccess: () -> Unit) {
        if (!Settings.System.canWrite(activity)) {
            tabFontSetting(activity, requestCode)
        } else {
            // 有了权限，你可以去修改字体大小啦
             permissionSuccess()
        }
    }

    fun setSystemFontSize(activity: Activity, fontSize: Int) {
        val resolver: ContentResolver = activity.contentResolver
        // 设置字体
        try {
            val uri = Settings.System.getUriFor("font_scale")
            // fontSize is a percentage: 120 stores a font_scale of 1.2 and 100 restores 1.0.
            Settings.System.putFloat(resolver, "font_scale", fontSize / 100f)
            // Notifies observers of the font_scale setting that its value changed.
            resolver.notifyChange(uri, null)
        } catch (e: Exception) {
            LogUtil.e("Failed to set system font size $e")
        }
    }

    fun tabFontSetting(activity: Activity, requestCode:Int) {
        val intent = Intent(
            Settings.ACTION_MANAGE_WRITE_SETTINGS,
            Uri.parse("package:" + MyApplication.appContext().packageName)
        )
        activity.startActivityForResult(intent, requestCode)
    }

}
