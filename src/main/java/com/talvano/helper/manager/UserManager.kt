/*
 * Keeps the user info and the attribution info in XKeyValue as JSON under two keys. Every read
 * parses the JSON again, so callers see the last stored value at the cost of a decode per call.
 * The channel, A/B group and first-use getters fall back to "-1", an empty string and false when
 * nothing is stored. The instance exists only for randomBetween; everything else is on the
 * companion.
 */
package com.talvano.helper.manager

import com.blankj.utilcode.util.GsonUtils
import com.talvano.helper.entity.SolarAttributionInfo
import com.talvano.helper.entity.UserInfo
import com.talvano.helper.utils.XKeyValue

class UserManager private constructor() {

    /**
     * A random Int between the two values, both ends included. The two may come in either order.
     */
    fun randomBetween(first: () -> Int, second: () -> Int): Int {
        val a = first()
        val b = second()
        // Example: 9 and 4 give the range 4..9, with six possible values; equal inputs always
        // return that value.
        return (minOf(a, b)..maxOf(a, b)).random()
    }

    companion object {
        private const val KEY_USER_INFO = "user_info"
        private const val KEY_SOLAR_ATTRIBUTION_INFO = "solar_attribution_info"

        /**
         * Natural traffic, the channel when no attribution is stored.
         */
        private const val CHANNEL_NATURE = "-1"

        /**
         * Created on first access under the lazy delegate's lock.
         */
        val instance: UserManager by lazy { UserManager() }

        /**
         * Kept in XKeyValue as JSON; null until a user info is stored.
         */
        var userInfo: UserInfo?
            get() = GsonUtils.fromJson(XKeyValue.getString(KEY_USER_INFO), UserInfo::class.java)
            set(value) = XKeyValue.putString(KEY_USER_INFO, GsonUtils.toJson(value))

        fun saveSolarAttributionInfo(info: SolarAttributionInfo) {
            XKeyValue.putString(KEY_SOLAR_ATTRIBUTION_INFO, GsonUtils.toJson(info))
        }

        /**
         * The stored attribution, or null when none was saved.
         */
        fun attributionInfo(): SolarAttributionInfo? {
            return GsonUtils.fromJson(XKeyValue.getString(KEY_SOLAR_ATTRIBUTION_INFO), SolarAttributionInfo::class.java)
        }

        fun channelType(): String {
            return attributionInfo()?.channel_id ?: CHANNEL_NATURE
        }

        fun abGroup(): String {
            return userInfo?.abGroup ?: ""
        }

        fun firstState(): Boolean {
            return userInfo?.isFirst ?: false
        }
    }
}
