/*
 * Holds remote settings as nullable strings and turns them into flags, counts and millisecond
 * intervals on request. Each getter parses its field with toInt and falls back to a fixed default
 * when the field is null. The main interval and the pull count come from passing two fields to
 * UserManager.instance.randomBetween.
 */
package com.talvano.helper.entity

import com.talvano.helper.manager.UserManager

data class AliveConfigInfo(
    /**
     * 保活开关
     */
    val x: String? = null,

    /**
     * 间隔时间
     */
    val y: String? = null,

    /**
     * 备间隔时间
     */
    val q: String? = null,

    /**
     * 启动间隔时间
     */
    val p: String? = null,

    /**
     * 拉起次数
     */
    val z: String? = null,

    /**
     * 拉起次数
     */
    val w: String? = null,

    /**
     * 壁纸活动间隔时间
     */
    val h: String? = null,

    /**
     * 是否立即点击
     */
    var g: String? = null,
) {
    /**
     * 开启启动保活
     */
    fun isOpenStartAlive(): Boolean {
        return x?.let {
            // The switch is on only when x is exactly "0"; null or any other text gives false.
            it == "0"
        } ?: false
    }

    /**
     * 获取间隔的分钟
     */
    private fun getIntervalMinutesTime(): Int {
        return y?.toInt() ?: 30
    }

    /**
     * 由 UserManager 在两个间隔时间中取值，返回毫秒
     */
    fun getIntervalSecondsFormat(): Int {
        // The minute result is turned into milliseconds, so if randomBetween returns 30, the
        // result is 30 * 60 * 1000 = 1800000.
        return UserManager.instance.randomBetween({
            y?.toInt() ?: 30
        }, {
            q?.toInt() ?: 30
        }) * 60 * 1000
    }

    /**
     * 获取启动项的间隔时间
     */
    private fun getStartIntervalMinutesTime(): Int {
        return p?.toInt() ?: 0
    }

    /**
     * 获取启动项的间隔时间
     */
    fun getStartIntervalSecondFormat(): Int {
        return getStartIntervalMinutesTime() * 60 * 1000
    }

    /**
     * 拉起次数
     */
    private fun getZCount(): Int {
        return z?.toInt() ?: 0
    }

    /**
     * 拉起次数
     */
    private fun getWCount(): Int {
        return w?.toInt() ?: 0
    }

    /**
     * 获取拉起次数
     */
    fun getPullBackCount(): Int {
       return UserManager.instance.randomBetween({
            getZCount()
        }, {
            getWCount()
        })
    }

    /**
     * 获取壁纸活动间隔时间
     */
    private fun getWallpaperIconTimer(): Int {
        return h?.toInt() ?: 0
    }
    /**
     * 获取壁纸活动间隔时间
     */
    fun getWallpaperIconSecondFormat():Int{
        return getWallpaperIconTimer()*60*1000
    }

    /**
     * 是否允许立即点击
     */
    fun isWallpaperIconClickEnable():Boolean{
        // A null g, or any value that parses to 0, allows the click.
        return  g == null || g?.toInt() == 0
    }
}
