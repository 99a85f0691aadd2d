/*
 * Checks the message each BaseRepository error result carries. The first two cases come from
 * StubServer's answers, and the next three feed fixed BaseResponse values straight to call. The
 * last query runs after the server has stopped, so it exercises the no-connection case.
 */
package com.talvano.helper.net.base

import android.provider.Settings
import com.talvano.helper.BuildConfig
import com.talvano.helper.MyApplication
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class BaseRepositoryTest {

    /**
     * A Success throws an AssertionError carrying the result's text, so an unexpected value shows
     * in the failure.
     */
    private fun Result<*>.message() = ((this as? Result.Error ?: throw AssertionError(toString())).exception.message)

    @Test
    fun errorCodesAndNoServerGiveTheirTexts() = runBlocking {
        Settings.Secure.putString(MyApplication.instance.contentResolver, Settings.Secure.ANDROID_ID, "device-a")
        val repo = MyApplication.repository
        val server = StubServer.start(URI(BuildConfig.BASE_URL).port)
        try {
            // From the stand-in: a sign-in without a code is a bad request, an unknown config key is not found.
            assertEquals("请求无效", repo.requestLoginByWechat(hashMapOf()).message())
            assertEquals("无法找到文件", repo.queryConfig(hashMapOf("key" to "no_such_key")).message())
        } finally {
            server.stop()
        }
        // Codes the stand-in never answers, straight through call.
        assertEquals("禁止访问", repo.call { BaseResponse(403, "forbidden", "1", null) }.message())
        // The expected text includes its trailing space.
        assertEquals("内部服务器错误 ", repo.call { BaseResponse(500, "boom", "1", null) }.message())
        // For 401 the server's own message comes through, while 403 and 500 are replaced by fixed
        // texts.
        assertEquals("token expired", repo.call { BaseResponse(401, "token expired", "1", null) }.message())
        assertEquals("网络异常，请检查网络设置", repo.queryUserInfo(hashMapOf()).message())
    }
}
