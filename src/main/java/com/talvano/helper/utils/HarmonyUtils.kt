/*
 * Decides whether to exclude a wallpaper on this device from vendor build data read by reflection:
 * isHarmonyOs checks the OS brand, harmonyVersion reads a system property through getProp, and
 * isVersionNewer compares that version with 4.0.0 inside excludeHarmonyWallpaper. Each reflective
 * lookup falls back to a default instead of throwing.
 */
package com.talvano.helper.utils

import android.os.Build
import android.text.TextUtils

object HarmonyUtils {

    @Suppress("SameParameterValue")
    private fun getProp(property: String, defaultValue: String): String {
        // Calls SystemProperties.get(String) by reflection; an empty result or any failure yields
        // defaultValue.
        return runCatching {
            val clazz = Class.forName("android.os.SystemProperties")
            val getMethod = clazz.getDeclaredMethod("get", String::class.java)
            val value = getMethod.invoke(clazz, property).toString()
            if (TextUtils.isEmpty(value)) {
                defaultValue
            } else {
                value
            }
        }.getOrElse {
            it.printStackTrace()
            defaultValue
        }
    }

    private val isHarmonyOs: Boolean
        get() {
            // Any failure, such as a missing class, gives false; the brand comparison ignores
            // case.
            return kotlin.runCatching {
                val buildExClass: Class<*> = Class.forName("com.huawei.system.BuildEx")
                val osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass)
                "Harmony".equals(osBrand.toString(), true)
            }.getOrDefault(false)
        }

    private val harmonyVersion: String
        get() {
            return getProp("hw_sc.build.platform.version", "")
        }

    /**
     * True when newVersion is higher: parts compare as integers from left to right and missing
     * parts count as 0, so "3.1" against "4.0.0" gives true and "4.0" against "4.0.0" gives false.
     */
    private fun isVersionNewer(oldVersion: String, newVersion: String): Boolean {
        val oldParts = oldVersion.split("\\.".toRegex())
            .toTypedArray()
        val newParts = newVersion.split("\\.".toRegex())
            .toTypedArray()
        val maxLength = oldParts.size.coerceAtLeast(newParts.size)
        for (i in 0 until maxLength) {
            val oldPart = if (i < oldParts.size) oldParts[i].toInt() else 0
            val newPart = if (i < newParts.size) newParts[i].toInt() else 0
            if (oldPart < newPart) {
                return true
            } else if (oldPart > newPart) {
                return false
            }
        }
        return false
    }

    val harmonyDisplayVersion : String
    get() = Build.DISPLAY


    fun excludeHarmonyWallpaper(): Boolean {
        // Non-Harmony devices return true; on Harmony the result is true only for a known version
        // below 4.0.0, and an empty version gives false.
        return when
        {
            HarmonyUtils.isHarmonyOs ->
            {
                val harmonyVersion: String = HarmonyUtils.harmonyVersion
                val isOlderThan4 = harmonyVersion.isNotEmpty() && isVersionNewer(harmonyVersion, "4.0.0")
                isHarmonyOs && isOlderThan4
            }
            else -> true
        }

    }
}
