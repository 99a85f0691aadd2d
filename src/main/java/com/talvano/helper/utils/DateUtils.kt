/*
 * Stores an epoch-millisecond timestamp in XKeyValue for each feature code and reports whether
 * today's local date is later than the stored one. Codes 1 and 2 map to separate keys. Unknown
 * codes are ignored when saving and read back as an empty string. An empty record counts as due.
 * Otherwise both times are cut down to yyyy-MM-dd, so a record saved at 23:59 becomes due again at
 * midnight.
 */
package com.talvano.helper.utils

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {

    const val NATURAL_DAY_QUERY_USER_CODE = 1

    const val NATURAL_DAY_ALIVE_APP_WIDGET_CODE = 2

    fun setEveryNaturalDaySubscript(naturalDayCode: Int, time: String? = null) {
        when (naturalDayCode) {
            NATURAL_DAY_QUERY_USER_CODE -> saveQueryUserInfoNaturalDay(time)
            NATURAL_DAY_ALIVE_APP_WIDGET_CODE -> saveAliveAppWidgetNaturalDay(time)
        }
    }

    fun getEveryNaturalDaySubscript(naturalDayCode: Int): String {
        return when (naturalDayCode) {
            NATURAL_DAY_QUERY_USER_CODE -> getQueryNaturalDay()
            NATURAL_DAY_ALIVE_APP_WIDGET_CODE -> getAliveAppWidgetNaturalDay()
            else -> ""
        }
    }

    /**
     * 初始化一次性任务
     */
    fun initNaturalDay() {
        // Marks the query-user task as done now, so its check returns false until the next day.
        setEveryNaturalDaySubscript(NATURAL_DAY_QUERY_USER_CODE)
    }

    /**
     * 保存当前时间
     */
    private fun saveQueryUserInfoNaturalDay(time: String? = null) {
        // A null time stores the current epoch milliseconds as text, which is the form the check
        // later parses.
        XKeyValue.putString("everyDayQueryUserInfo", time ?: System.currentTimeMillis().toString())
    }

    /**
     * 保存当前时间
     */
    private fun saveAliveAppWidgetNaturalDay(time: String? = null) {
        XKeyValue.putString("everyDayAliveAppWidget", time ?: System.currentTimeMillis().toString())
    }

    /**
     * 获取记录 实例
     */
    private fun getQueryNaturalDay() = XKeyValue.getString("everyDayQueryUserInfo", "")


    /**
     * 获取记录 实例
     */
    private fun getAliveAppWidgetNaturalDay() = XKeyValue.getString("everyDayAliveAppWidget", "")

    /**
     * 根据记录与 当前日期对比判断 是否满足自然一天
     * @return true 没有记录或当前日期晚于记录日期
     */
    fun checkEveryNaturalDaySubscript(naturalDayCode: Int): Boolean {
        val naturalDaySubscript = getEveryNaturalDaySubscript(naturalDayCode)
        var flag = true

        if (naturalDaySubscript.isNotEmpty()) {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val currentTimeStamp = System.currentTimeMillis()
            val currentDate = Date(currentTimeStamp)
            val d1 = simpleDateFormat.format(currentDate)
            // The stored text must be a decimal number of milliseconds, because toLong throws on
            // anything else.
            val d2 = simpleDateFormat.format(Date(naturalDaySubscript.toLong()))

            // Formatting and then parsing back removes the time of day. Records from 08:00 and
            // 22:00 today therefore both equal today's date, and the check returns false.
            val date1 = simpleDateFormat.parse(d1)
            val date2 = simpleDateFormat.parse(d2)
            if (date1.time <= date2.time) {
                flag = false
            }
        }
        return flag
    }

}
