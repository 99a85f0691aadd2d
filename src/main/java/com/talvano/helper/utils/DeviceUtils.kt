/*
 * Answers device, app and environment questions from one object that keeps no state between calls.
 * It covers storage folders, screen size, build fields, package version and id, the ANDROID_ID
 * setting, network and storage state, manifest meta-data, time zone, process name, and turning a
 * media Uri into a File. Each method reads from the Context it is given or from platform classes
 * such as Build, Environment, Settings and PackageManager. The package and meta-data readers catch
 * a failed lookup, print the stack trace and return a default ("", 0 or null), so callers must
 * read that default as "not found". createAPPFolder uses the app cache directory when external
 * storage is not mounted.
 */
package com.talvano.helper.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics

import java.io.File
import java.util.TimeZone

/**
 * 设备相关的控制在这里实现
 */
object DeviceUtils {

    // 创建app文件夹
    fun createAPPFolder(appName: String?, application: Application): String {
        // Delegates with a null folderName, so only the app-level folder is created and its
        // absolute path returned.
        return createAPPFolder(appName, application,null)
    }

    // 创建APP内的文件夹
    fun createAPPFolder(appName: String?, application: Application, folderName:String?): String {
        val externalDir = Environment.getExternalStorageDirectory()
        // External storage is used only when isSDCardAvailable reports MEDIA_MOUNTED and the
        // directory is non-null; otherwise the folder goes under the app's private cache
        // directory.
        var dir = if (isSDCardAvailable() && externalDir != null) {
            externalDir
        } else {
            application.cacheDir
        }
        // With appName "Demo" and folderName "pic", the result is <root>/Demo/pic, where root is
        // the directory chosen above.
        var file = File(dir, appName)
        if (!file.exists()) {
            // mkdirs also creates missing parents; its boolean result is ignored, so the path is
            // returned whether or not creation succeeded.
            file.mkdirs()
        }
        // The subfolder is nested in the app folder, which exists by now, and its path replaces
        // the app folder's as the return value.
        if(folderName != null)    {
            file = File(file,folderName)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        return file.absolutePath
    }
    /**
     * 设备的宽度像素
     * @param context
     * @return
     */
    fun deviceWidth(context: Context): Int {
        // Size comes from the DisplayMetrics of the given context's resources, so it follows that
        // context's current configuration, such as orientation.
        val metrics: DisplayMetrics = context.getResources().getDisplayMetrics()
        return metrics.widthPixels
    }

    /**
     * 设备的高度像素
     * @param context
     * @return
     */
    fun deviceHeight(context: Context): Int {
        val metrics: DisplayMetrics = context.getResources().getDisplayMetrics()
        return metrics.heightPixels
    }

    /**
     * 获取SDK版本号
     * @return
     */
    fun getBuildLevel(): Int = Build.VERSION.SDK_INT

    /**
     * 获取SDK版本Name
     * @return
     */
    fun getBuildVersion() : String = Build.VERSION.RELEASE

    /**
     * 获取手机品牌
     * @return
     */
    fun getPhoneBrand() : String = Build.BRAND
    /**
     * 获取手机型号
     * @return
     */
    fun getPhoneModel() : String = Build.MODEL
    /**
     * 获取手机产品名
     * @return
     */
    fun getPhoneProduct(): String? {
        return Build.PRODUCT
    }

    /**
     * 获取App版本code
     * @param context
     * @return
     */
    fun getVersionCode(context: Context): String {
        // Starts as "", so a lookup that throws returns an empty string rather than propagating.
        var version = ""
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            // The integer manifest versionCode is returned as its decimal text, e.g. 12 becomes
            // "12".
            version = packageInfo.versionCode.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return version
    }

    fun getApplicationId(context: Context): String {
        var packageName = ""
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            // The name is read back from this context's own PackageInfo, so on success it equals
            // context.packageName; on a caught exception "" is returned.
            packageName = packageInfo.packageName.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return packageName
    }

    /**
     * 获取App版本name
     * @param context
     * @return
     */
    fun getVersionName(context: Context): String {
        var version = ""
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            // versionName is nullable on PackageInfo, hence the fallback to "".
            version = packageInfo.versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return version
    }

    /**
     * 获取设备ID
     * @param context
     * @return
     */
    fun getDeviceId(context: Context): String? {
        // Reads the ANDROID_ID secure setting through the context's ContentResolver and passes the
        // nullable result through unchanged.
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * 判断网络是否连接到互联网
     *
     * @param context 上下文
     * @return 是否能访问互联网 有网络返回true,无网络返回false
     */
    fun isNetworkConnected(context: Context?): Boolean {
        // A null context counts as no connectivity.
        if (context != null) {
            val mConnectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val mNetworkInfo: NetworkInfo? =
                mConnectivityManager.activeNetworkInfo//返回描述当前默认网络连接状态的NetworkInfo对象，如果没有默认网络，则返回null
            // With an active default network the answer is its isAvailable flag; no active network
            // falls through to false.
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable
            }
        }
        return false
    }
    /**
     * 判断SDCard是否有效
     *
     * @return
     */
    fun isSDCardAvailable(): Boolean {
        // Only MEDIA_MOUNTED counts as available, so read-only, removed or unmounted storage all
        // return false.
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * 获取清单文件中的 application 的节点下的meta-data
     *
     * @return
     */
    fun getMetaData(context: Context, name: String?): String? {
        try {
            // GET_META_DATA is needed for metaData to be filled from the manifest's
            // application-level meta-data entries.
            val applicationInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            // Bundle.getString returns null for a key that is absent or that holds a non-string
            // value.
            return applicationInfo.metaData.getString(name)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取meta中声明的微信id
     */
    fun getWechatID(context: Context): String? {
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            // Same lookup as getMetaData, but with the fixed key written here.
            return applicationInfo.metaData.getString("Wechat_ID")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    fun getAppMetaData(ctx: Context?, key: String?): String {
        var resultData = ""
        // A null context, or a null or empty key, skips the lookup and returns "".
        if (ctx != null && !TextUtils.isEmpty(key)) {
            try {
                val packageManager = ctx.getPackageManager()
                if (packageManager != null) {
                    val applicationInfo =
                        packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA)
                    // Each level is null-checked, so an application with no meta-data block also
                    // yields "".
                    if (applicationInfo != null) {
                        if (applicationInfo.metaData != null) {
                            // A missing key returns "".
                            resultData = applicationInfo.metaData.getString(key) ?: ""
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return resultData
    }

    /**
     * Integer counterpart of getAppMetaData, with the same guards and lookup but a default of 0.
     */
    fun getAppMetaNumberData(ctx: Context?, key: String?): Int {
        var resultData = 0
        if (ctx != null && !TextUtils.isEmpty(key)) {
            try {
                val packageManager = ctx.getPackageManager()
                if (packageManager != null) {
                    val applicationInfo =
                        packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA)
                    if (applicationInfo != null) {
                        if (applicationInfo.metaData != null) {
                            // Bundle.getInt returns 0 for a missing or non-int key, so a result of
                            // 0 cannot be told apart from a declared value of 0.
                            resultData = applicationInfo.metaData.getInt(key)
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return resultData
    }

    /**
     * 获取当前时区
     */
    fun getCurrentTimeZone(): String {
        val tz = TimeZone.getDefault()
        // Takes the standard-time (daylight false) short display name of the default zone, so the
        // text depends on the default locale.
        return tz.getDisplayName(false, TimeZone.SHORT)
    }

    /**
     * 获取进程id
     */
    fun getAppProcessId(): Int {
        // PID of the calling process; getAppProcessName can resolve it to a name.
        return android.os.Process.myPid()
    }

    /**
     * 根据进程id获取进程名
     */
    fun getAppProcessName(context: Context, processId: Int): String? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE)
        val runningAppList: List<ActivityManager.RunningAppProcessInfo> =
            (am as ActivityManager).getRunningAppProcesses()
        val pm: PackageManager = context.getPackageManager()
        // Walks the running app processes for the entry with this pid and returns its processName;
        // when no entry matches, the result is null.
        for (processInfo in runningAppList) {
            try {
                if (processInfo.pid == processId) {
                    val applicationName: CharSequence =
                        pm.getApplicationLabel(pm.getApplicationInfo(processInfo.pkgList[0], PackageManager.GET_META_DATA))
                    return processInfo.processName
                }
            } catch (e: Exception) {
            }
        }
        return null
    }


    /**
     *     根据Uri获取图片绝对路径
     */
    fun uri2File(context: Activity, uri: Uri): File {
        var filePath: File
        // Projects only the DATA column, which holds a media item's file-system path.
        val proj = arrayOf(MediaStore.Images.Media.DATA)
        val actualimagecursor = context.contentResolver.query(uri, proj, null, null, null)
        if (actualimagecursor != null) actualimagecursor.use {
            // getColumnIndexOrThrow throws IllegalArgumentException when the result has no DATA
            // column.
            val actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            actualimagecursor.moveToFirst()
            val img_path = actualimagecursor.getString(actual_image_column_index)
            filePath = File(img_path)
        } else {
            filePath = File(uri.path)
        }
        actualimagecursor?.close()
        return filePath
    }


}
