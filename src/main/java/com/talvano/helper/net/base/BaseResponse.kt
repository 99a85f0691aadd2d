/*
 * Generic server envelope holding a numeric code, message text and payload, read by
 * BaseRepository.call.
 */
package com.talvano.helper.net.base

data class BaseResponse<T>(
    var code: Int = 0,
    var msg: String = "",
    var msgSeq: String = "",
    var data: T
)
