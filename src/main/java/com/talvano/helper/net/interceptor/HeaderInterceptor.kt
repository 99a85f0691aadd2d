/*
 * OkHttp interceptor that adds headers to every outgoing request before passing it on. It copies
 * the request's existing headers and appends each entry from HttpHeaderBuilder.getHttpHeaders,
 * which is given the current millisecond timestamp and a JSON content type. It then proceeds with
 * the rebuilt request.
 */
package com.talvano.helper.net.interceptor

import com.talvano.helper.net.interceptor.utils.HttpHeaderBuilder
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

class HeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val headerBuilder = request.headers.newBuilder()
        //可以设置header的参数
        val timestamp = System.currentTimeMillis().toString()
        //获取Map类型的Headers
        val headHMap = HttpHeaderBuilder.getHttpHeaders(
            timestamp,
            "application/json"
        )
        //通过foreach得到遍历Headers的值,再把header加进去
        val set = headHMap.entries
        for (entry in set) {
            // add appends rather than replaces, so a name already on the request ends up with two
            // values; each value is converted with toString.
            headerBuilder.add(entry.key, entry.value.toString())
        }
        val headers = headerBuilder.build()
        //最后加进去
        val authorised = request.newBuilder().headers(headers).build()
        return chain.proceed(authorised) //乖乖的等待网络回调吧
    }

    private fun getRequestBody(request: Request?): String {
        if (request == null) {
            return ""
        }
        val requestBody = request.body ?: return ""
        var requestBodyStr: String
        try {
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            requestBodyStr = buffer.readString(Charset.forName("utf-8"))
        } catch (e: IOException) {
            e.printStackTrace()
            requestBodyStr = ""
        }
        return requestBodyStr
    }
}
