/*
 * Forwards every message from OkHttp's HttpLoggingInterceptor to LogUtil.e unchanged.
 */
package com.talvano.helper.net.interceptor

import com.talvano.helper.utils.LogUtil
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        LogUtil.e(message)
    }
}
