/*
 * Retrofit suspend calls, each posting to a path relative to the base URL and decoding the reply
 * with Gson into a BaseResponse. A non-2xx status makes the call throw an HttpException instead of
 * returning.
 */
package com.talvano.helper.net.api

import com.talvano.helper.entity.UserInfo
import com.talvano.helper.net.base.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app backend. Every call posts the JSON body CommonRepository builds.
 */
interface ApiService {

    @POST("api/config/query")
    suspend fun queryConfig(@Body body: RequestBody): BaseResponse<String>

    @POST("api/user/query")
    suspend fun queryUserInfo(@Body body: RequestBody): BaseResponse<UserInfo>

    @POST("api/user/login/wechat")
    suspend fun requestLoginByWechat(@Body body: RequestBody): BaseResponse<Any>

    @POST("api/user/info")
    suspend fun requestUserInfo(@Body body: RequestBody): BaseResponse<UserInfo>

    @POST("api/ad/show")
    suspend fun uploadAdShowInfo(@Body body: RequestBody): BaseResponse<Any>
}
