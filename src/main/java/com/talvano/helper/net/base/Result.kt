/*
 * Outcome of a repository call: either the payload on success or the exception describing the
 * failure.
 */
package com.talvano.helper.net.base

sealed class Result<out T> {
    data class Success<T>(val data: T) : Result<T>()
    data class Error<out T>(val exception: Exception) : Result<T>()
}
