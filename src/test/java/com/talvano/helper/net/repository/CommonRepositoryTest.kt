/*
 * Runs each CommonRepository call against StubServer and checks the parsed data. start sets
 * ANDROID_ID to device-a and starts the server before each test, and stop ends it after. Config
 * comes back as a JSON string. The two user calls find the same user 100001, with the third field
 * true only on first sight. The WeChat login token is the name-based UUID of "userId:code". An
 * ad-show upload is both echoed and recorded by the server.
 */
package com.talvano.helper.net.repository

import android.provider.Settings
import com.talvano.helper.BuildConfig
import com.talvano.helper.MyApplication
import com.talvano.helper.entity.UserInfo
import com.talvano.helper.net.base.Result
import com.talvano.helper.utils.XKeyValue
import java.net.URI
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class CommonRepositoryTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        Settings.Secure.putString(MyApplication.instance.contentResolver, Settings.Secure.ANDROID_ID, "device-a")
        server = StubServer.start(URI(BuildConfig.BASE_URL).port)
    }

    @After
    fun stop() = server.stop()

    /**
     * Returns the data of a Success; any other result fails with its own text.
     */
    private fun <T> Result<T>.data(): T = (this as? Result.Success ?: throw AssertionError(toString())).data

    @Test
    fun eachCallSendsHeadersAndJsonBodyAndReturnsTheServersData() = runBlocking {
        val repo = MyApplication.repository
        assertEquals(
            "{\"x\":\"0\",\"y\":\"30\",\"q\":\"60\",\"p\":\"5\",\"z\":\"1\",\"w\":\"3\",\"h\":\"10\",\"g\":\"0\"}",
            repo.queryConfig(hashMapOf("key" to "alive_config")).data()
        )
        // The server keys its users on the androidId header: first sight creates one, later calls find it.
        val first = repo.queryUserInfo(hashMapOf()).data()
        assertEquals(UserInfo("100001", "A", true), first)
        // The second call finds the user created by the first query, so the flag is now false.
        assertEquals(UserInfo("100001", "A", false), repo.requestUserInfo(hashMapOf("from" to "splash")).data())

        val login = repo.requestLoginByWechat(hashMapOf("code" to "wx-code")).data() as Map<*, *>
        assertEquals("100001", login["userId"])
        // nameUUIDFromBytes gives a version 3 (MD5) UUID, so the token can be predicted from
        // "100001:wx-code".
        assertEquals(UUID.nameUUIDFromBytes("100001:wx-code".toByteArray()).toString(), login["token"])

        val shown = repo.uploadAdShowInfo(hashMapOf("androidId" to "device-a", "ecpm" to 12)).data() as Map<*, *>
        // The untyped map returns the number as a Double, 12.0, even though 12 was sent.
        assertEquals(12.0, shown["ecpm"])
        // Exactly one upload reached the server, with the androidId and ecpm fields the client
        // sent.
        assertEquals(1, server.adShows().size)
        assertEquals("device-a", server.adShows()[0]["androidId"].asString)
        assertEquals(12, server.adShows()[0]["ecpm"].asInt)

        // The header carries the device's id (kept in XKeyValue after the first read): another id, another user.
        XKeyValue.putString("android_id", "device-b")
        assertNotEquals(first.userId, repo.queryUserInfo(hashMapOf()).data().userId)
    }
}
