/*
 * Exposes several backend endpoints as suspend functions returning Result. Each method serializes
 * its parameter map to JSON with GsonUtils and wraps it through
 * MultipartFileUtils.toRequestBodyJson. It then passes the ApiService invocation as a lambda to
 * the inherited call.
 */
package com.talvano.helper.net.repository

import com.blankj.utilcode.util.GsonUtils
import com.talvano.helper.entity.UserInfo
import com.talvano.helper.net.api.ApiService
import com.talvano.helper.net.base.BaseRepository
import com.talvano.helper.net.base.Result
import com.talvano.helper.utils.MultipartFileUtils
import java.util.HashMap

class CommonRepository(private val apiService: ApiService) : BaseRepository() {
    suspend fun queryConfig(maps: HashMap<String, Any>): Result<String> {
        val requestBody = MultipartFileUtils.toRequestBodyJson(GsonUtils.toJson(maps))
        // Only the request happens inside call; the map-to-body conversion above runs before it.
        return call { apiService.queryConfig(requestBody) }
    }

    suspend fun queryUserInfo(maps: HashMap<String, Any>): Result<UserInfo> {
        val requestBody = MultipartFileUtils.toRequestBodyJson(GsonUtils.toJson(maps))
        return call { apiService.queryUserInfo(requestBody) }
    }

    suspend fun requestLoginByWechat(maps: HashMap<String, Any>): Result<Any> {
        val requestBody = MultipartFileUtils.toRequestBodyJson(GsonUtils.toJson(maps))
        return call { apiService.requestLoginByWechat(requestBody) }
    }

    /**
     * Returns the same UserInfo type as queryUserInfo but goes through a different ApiService
     * endpoint.
     */
    suspend fun requestUserInfo(maps: HashMap<String, Any>): Result<UserInfo> {
        val requestBody = MultipartFileUtils.toRequestBodyJson(GsonUtils.toJson(maps))
        return call { apiService.requestUserInfo(requestBody) }
    }

    /**
     * The Result<Any> return leaves any payload untyped for the caller to interpret.
     */
    suspend fun uploadAdShowInfo(maps: HashMap<String, Any>): Result<Any> {
        val requestBody = MultipartFileUtils.toRequestBodyJson(GsonUtils.toJson(maps))
        return call { apiService.uploadAdShowInfo(requestBody) }
    }

}
