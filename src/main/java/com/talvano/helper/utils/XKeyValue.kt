/*
 * Stores and reads string settings in one private SharedPreferences file, which is reached through
 * MyApplication.application() on every access.
 */
package com.talvano.helper.utils

import android.content.Context
import android.content.SharedPreferences
import com.talvano.helper.MyApplication

/**
 * String values kept in the app's SharedPreferences. The preferences are looked up on each call,
 * so they always belong to the current application.
 */
object XKeyValue {

    private const val PREFERENCES_NAME = "x_key_value"

    private val preferences: SharedPreferences
        get() = MyApplication.application().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * A missing key gives default.
     */
    fun getString(key: String, default: String = ""): String {
        return preferences.getString(key, default) ?: default
    }

    fun putString(key: String, value: String) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after already sees the new value.
        preferences.edit().putString(key, value).apply()
    }
}
