/*
 * Runs a suspending API call and folds its outcome into a Result instead of throwing. call unwraps
 * code 200 into Success, maps other codes to an Error message, and passes any thrown Exception to
 * handleException, which classifies it.
 */
package com.talvano.helper.net.base

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.TimeoutException

open class BaseRepository {


    private fun <T> handleException(e: Exception): Result<T> {
        return when {
            // Cancellation is recognised only by the text of the exception message, and it yields
            // an Error whose message is empty.
            e.message?.contains("StandaloneCoroutine was cancelled", true) == true -> Result.Error(
                Exception("")
            )
            e.message?.lowercase(Locale.getDefault())
                ?.contains("job was cancelled") == true -> Result.Error(Exception(""))
            (e is UnknownHostException || e is TimeoutException || e is SocketTimeoutException || e is ConnectException) -> Result.Error(
                Exception("网络异常，请检查网络设置")
            )
            else -> Result.Error(e)
        }
    }


    suspend fun <T> call(block: suspend () -> BaseResponse<T>): Result<T> {
        try {
            val resp = block.invoke()
            return if (resp.code == 200) {
                Result.Success(resp.data)
            } else {
                // Codes 400, 403, 404 and 500 get fixed messages; any other non-200 code, for
                // example 401, reuses the server's msg.
                val msg = when(resp.code){
                    400 -> {
                        "请求无效"
                    }
                    500 -> {
                        "内部服务器错误 "
                    }
                    403 -> {
                        "禁止访问"
                    }
                    404 -> {
                        "无法找到文件"
                    }
                    else -> {
                        resp.msg
                    }
                }
                Result.Error(Exception(msg))

            }
        } catch (e: Exception) {
            // Catching Exception also catches coroutine cancellation exceptions, which is why
            // handleException checks for their messages.
            return handleException(e)
        }
    }

    companion object {
        const val CODE_SUCCESSFUL = 1
    }

}
