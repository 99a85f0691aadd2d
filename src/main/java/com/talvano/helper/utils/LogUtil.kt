/*
 * Wraps android.util.Log so that messages are written only in debug builds. General messages go to
 * one tag, network messages to another, and ue to a third. A null message is logged as the text
 * "null".
 */
package com.talvano.helper.utils

import android.util.Log

import com.talvano.helper.BuildConfig

/**
 * @Description 日志类
 */
object LogUtil {

    private const val TAG = "qq_log"
    private const val TAG_U_E = "asdf"
    private const val TAG_NET = "qq_net"

    fun i(message: String?){
        if(BuildConfig.DEBUG){
            Log.i(TAG, "[$message]")
        }
    }
     fun ue(message: String) {
         if (BuildConfig.DEBUG) {
             Log.e(TAG_U_E, message)
         }
    }
    fun showHttpLog(message: String?) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG_NET, "$message")
        }
    }

    fun showHttpApiLog(message: String?) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG_NET, "$message")
        }
    }

    fun showHttpHeaderLog(message: String?) {
        if (BuildConfig.DEBUG) {
            // The prefix separates header lines from other network lines that share the same tag.
            Log.i(TAG_NET, "header->$message")
        }
    }
    fun e(message: String?){
        if(BuildConfig.DEBUG){
        Log.e(TAG, "[$message]")
        }
    }
}
