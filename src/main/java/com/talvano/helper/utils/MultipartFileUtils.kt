package com.talvano.helper.utils

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * @Description 文件转化为请求表单工具类.
 */
object MultipartFileUtils {

    fun toRequestBodyJson(value: String): RequestBody {
        return RequestBody.create("application/json".toMediaTypeOrNull(), value)
    }
    fun toRequestBodyText(value: String): RequestBody {
        return RequestBody.create("text/plain".toMediaTypeOrNull(), value)
    }

    fun toRequestBodyForm(value: String): RequestBody {
        // Only the declared type is multipart; the value itself is sent as given, without any
        // boundaries.
        return RequestBody.create("multipart/form-data".toMediaTypeOrNull(), value)
    }

    fun toRequestBodyField(value: String): RequestBody {
        return RequestBody.create("application/x-www-form-urlencoded".toMediaTypeOrNull(), value)
    }

    fun filesToMultipartBodyParts(files: List<File>): List<MultipartBody.Part>? {
        // An empty list returns null rather than an empty list, so callers must handle null.
        if(files.isEmpty())return null
        return files.map { file ->
            val requestFile = RequestBody.create("image/*".toMediaTypeOrNull(), file)
            // Every part uses the form field name file, so the server receives repeated file
            // fields, each carrying the file's own name.
            MultipartBody.Part.createFormData("file", file.name, requestFile)
        }
    }

    fun toFilesSingleParts(file: File): MultipartBody.Part {
        val requestFile = RequestBody.create("image/*".toMediaTypeOrNull(), file)
        return MultipartBody.Part.createFormData("file", file.name, requestFile)
    }

}
