/*
 * Sends files to a remote file-conversion service and stores the PDF or image bytes that come
 * back. Word, Excel and PDF-to-image conversions upload the raw file bytes as an octet-stream,
 * while image-to-PDF sends a JSON body of base64 strings; all four go through post, which returns
 * the response text or an empty string. getResultToPdf takes such a JSON response, pulls its
 * "result" field and hands it to savePdfToDownloads. Saving branches on API level: MediaStore
 * inserts on Android Q and above, and a direct file write plus a media-scanner broadcast below
 * that.
 */
package com.talvano.helper.net

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.util.Log

import androidx.annotation.RequiresApi

import com.talvano.helper.BuildConfig
import com.talvano.helper.MyApplication
import com.talvano.helper.ext.toByteArray
import com.talvano.helper.utils.Base64Util
import com.talvano.helper.utils.LogUtil
import com.talvano.helper.utils.TimeUtils

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

object ConversionToolUtils {
    /**
     * Each endpoint is fixed at compile time from BuildConfig.BASE_URL and is used only as the
     * postUrl argument of post.
     */
    private const val WORD_TO_PDF = BuildConfig.BASE_URL + "/ai/service/v1/file-convert/word-to-pdf"
    private const val EXCEL_TO_PDF = BuildConfig.BASE_URL + "/ai/service/v1/file-convert/excel-to-pdf"
    private const val IMAGE_TO_PDF = BuildConfig.BASE_URL + "/ai/service/v1/file-convert/image-to-pdf"
    private const val PDF_TO_IMAGE = BuildConfig.BASE_URL + "/ai/service/v1/file-convert/pdf-to-image"

    /**
     * With a non-null json the body is its UTF-8 text; otherwise the file at path is read and sent
     * raw, and path is ignored when json is given. Only an HTTP 200 yields the body text; any
     * other status or any exception leaves response as "", so callers must treat an empty string
     * as failure.
     */
    private suspend  fun post(json: JSONObject?, path: String, postUrl: String): String = withContext(
        Dispatchers.IO) {

        var response = ""
        var out: DataOutputStream? = null
        var urlConnection: HttpURLConnection? = null
        try {
            val url = URL(postUrl)
            urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.setRequestProperty("connection", "Keep-Alive")

            if (json != null) {
                urlConnection.setRequestProperty("Content-Type", "application/json")
            } else {
                urlConnection.setRequestProperty("Content-Type", "application/octet-stream")
            }
            // These app id and secret code headers go out on every request, whatever the body
            // type.
            urlConnection.setRequestProperty("x-ti-app-id", "YOUR_TEXTIN_APP_ID")
            urlConnection.setRequestProperty("x-ti-secret-code", "YOUR_TEXTIN_SECRET_CODE")

            urlConnection.doOutput = true
            urlConnection.doInput = true
            // A connect or read timeout of 10 seconds throws, and the catch below turns it into an
            // empty response.
            urlConnection.connectTimeout = 10000
            urlConnection.readTimeout = 10000
            urlConnection.requestMethod = "POST"
            out = DataOutputStream(urlConnection.outputStream)
            if (json != null) {
                out.write(json.toString().toByteArray(StandardCharsets.UTF_8))
            } else {
                // If readFile returns null, the !! throws a NullPointerException, which the catch
                // block also turns into "".
                out.write(readFile(path)!!)
            }

            out.flush()
            // Reading responseCode completes the request and blocks until the server's status line
            // arrives.
            val responseCode: Int = urlConnection.responseCode // 响应码
            if (responseCode == 200) {
                LogUtil.e("请求成功1")
                val inputStream = urlConnection.inputStream
                val inputStreamReader = InputStreamReader(inputStream, Charsets.UTF_8)
                val reader = BufferedReader(inputStreamReader)
                // use closes the reader, and through it the connection's input stream, once the
                // whole body has been read as text.
                response = reader.use { it.readText() }
            } else {
                LogUtil.e("请求没有成功 错误码是：$responseCode")
            }
        } catch (e: Exception) {
            LogUtil.e("转换错误啦！" + e)
            e.printStackTrace()
        } finally {
            try {
                out?.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
            urlConnection?.disconnect()
        }
        response
    }

    /**
     * The buffer is sized from available() and filled by one read; if opening the file throws,
     * buffer stays null and null is returned.
     */
    private fun readFile(path: String?): ByteArray? {
        var inStream: FileInputStream? = null
        var buffer: ByteArray? = null
        try {
            inStream = FileInputStream(path)
            buffer = ByteArray(inStream.available())
            inStream.read(buffer)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            inStream?.close()
        }
        return buffer
    }

    /**
     * word转换pdf
     */
    suspend fun wordToPdf(path: String): String = withContext(
        Dispatchers.IO
    ) {
        // The result is the service's raw response text, or "" on any failure.
        return@withContext post(null, path, WORD_TO_PDF)
    }

    /**
     * 将base64数据保存为应用私有目录下的pdf，返回文件路径，失败返回空字符串
     */
    fun base64ToPdf(base64String: String): String {
        // The data-URI prefix, newlines and spaces are stripped before decoding, but unlike
        // cleanBase64String this does not map URL-safe characters. The file goes to the app's
        // private filesDir under a timestamp name with second resolution, so two calls within the
        // same second write the same file. Any decode or write error returns "".
        return try {
            val pdfBytes = Base64.decode(
                base64String
                    .replace("data:application/pdf;base64,", "")
                    .replace("\n", "")
                    .replace(" ", ""),
                Base64.DEFAULT
            )
            val nowpdf = TimeUtils.timeToData(System.currentTimeMillis(), "yyyy-MM-dd HH点mm分ss秒") + ".pdf"
            val file = File(MyApplication.instance.filesDir, nowpdf)
            file.writeBytes(pdfBytes)
            file.path
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 通用函数:获取转换后的base64数据，返回文件名
     */
    fun getResultToPdf(result: String):String? {

        // 将result中的pdf字节流转成pdf,并保存在文件里
        var resultData = ""
        // A body that is not JSON, or has "result" missing or null, leaves resultData empty. For
        // example, {"result": null} makes isNull true, and the method returns null.
        try {
            //创建json对象，然后解析这个对象
            val jsonObject = JSONObject(result)
            if(!jsonObject.isNull("result")){
                resultData = jsonObject.getString("result")
            }
        }catch (e: Exception){
            e.printStackTrace()
            LogUtil.e("获取sdk返回的图片失败了")
        }

        //解析并且保存
        if(TextUtils.isEmpty(resultData)){
            return null
        }

        //转换成pdf并保存到downloads
        val nowdate = TimeUtils.timeToData(System.currentTimeMillis(), "yyyy-MM-dd HH点mm分ss秒")
        val nowpdf = "$nowdate.pdf"
        // 保存失败时返回空字符串
        if (savePdfToDownloads(resultData, nowpdf) != null) {
            return nowpdf
        }else{
            return ""
        }
    }


    /**
     * 图片转换成Pdf
     */
    suspend fun imageToPdf(input: List<String>): String = withContext(Dispatchers.IO){
        //创建base64json对象转换成json字符串
        val convert = JSONObject()
        val convertList = JSONArray()
        // Each path becomes one base64 entry in input order, giving {"files":[...]}. An empty list
        // sends an empty array.
        for(j in 0 until input.size){
            convertList.put(Base64Util.fileToBase64(input[j]))
        }
        convert.put("files",convertList)

        // The logged JSON contains every encoded file in full.
        Log.i("mLog","数据   $convert")

        // The empty path is never read, because post uses the JSON body whenever json is non-null.
        return@withContext post(convert,"",IMAGE_TO_PDF)
    }

    /**
     * 用于保存转换后的图片到downloads文件中
     */
    fun saveImageToDownloads(context: Context, bitmap: Bitmap, fileName: String): Uri? {
        return try {
            val pdfBytes = bitmap.toByteArray()

            // Android Q is API 29; from there on, Downloads is written through MediaStore instead
            // of the public directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveWithMediaStore(context, pdfBytes, fileName)
            } else {
                saveLegacy(context, pdfBytes, fileName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 用于保存转换为pdf到downloads文件中
     */
    fun savePdfToDownloads(base64String: String, fileName: String): Uri? {
        return try {

            // cleanBase64String also converts URL-safe base64, so both alphabets decode with
            // Base64.DEFAULT.
            val pdfBytes = Base64.decode(cleanBase64String(base64String), Base64.DEFAULT)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveWithMediaStore(MyApplication.instance, pdfBytes, fileName)
            } else {
                saveLegacy(MyApplication.instance, pdfBytes, fileName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The prefix and whitespace are removed, then the URL-safe characters are mapped back, for
     * example "ab-_\ncd" becomes "ab+/cd".
     */
    private fun cleanBase64String(base64String: String): String {
        return base64String
            .replace("data:application/pdf;base64,", "")
            .replace("\n", "")
            .replace(" ", "")
            .replace("-", "+")
            .replace("_", "/")
    }

    // Android 10及以上版本保存方法
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun saveWithMediaStore(
        context: Context,
        pdfBytes: ByteArray,
        fileName: String
    ): Uri? {
        // 1. 创建ContentValues
        val resolver = context.contentResolver
        // The MIME type is set only for names ending in .png or .pdf, and other names are inserted
        // without one. IS_PENDING 1 keeps the row hidden from other apps while the bytes are
        // written.
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            if (fileName.endsWith(".png")) {
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            } else if(fileName.endsWith(".pdf")) {
                put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
            }
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        // 2. 插入到MediaStore
        val uri = resolver.insert(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues)
        uri?.let {
            // 3. 写入文件
            try {
                // If openOutputStream returns null, nothing is written, but the row is still
                // published below.
                resolver.openOutputStream(it)?.use { outputStream ->
                    outputStream.write(pdfBytes)
                }
            } catch (e: Exception) {
                // A failed write deletes the pending row, so no empty entry is left in Downloads.
                resolver.delete(it, null, null)
                return null
            }

            // 4. 更新MediaStore状态
            try {
                // Clearing first makes the update change only IS_PENDING, and setting it to 0
                // publishes the file.
                contentValues.clear()
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(it, contentValues, null, null)
                return it
            } catch (e: Exception) {
                resolver.delete(it, null, null)
                return null
            }
        }

        return null
    }

    // 旧版本保存方法
    private fun saveLegacy(
        context: Context,
        pdfBytes: ByteArray,
        fileName: String
    ): Uri? {
        // Writes straight into the public Downloads directory. writeBytes replaces any existing
        // file with the same name, and any exception returns null.
        return try {
            // 1. 获取Downloads目录
            val downloadsDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            )

            // 2. 确保目录存在
            if (!downloadsDir.exists()) {
                // mkdirs creates any missing parent directories as well.
                downloadsDir.mkdirs()
            }

            // 3. 创建文件
            val file = File(downloadsDir, fileName)

            // 4. 写入文件
            file.writeBytes(pdfBytes)

            // 5. 通知媒体扫描器
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)
                )
            )

            Uri.fromFile(file)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * pdf转图片
     * path是文件路径，返回接口的原始结果
     */
    suspend fun pdfToImage(path: String): String = withContext(Dispatchers.IO){
        // Returns the service's raw response text for the caller to parse, or "" on failure.
        return@withContext post(null, path, PDF_TO_IMAGE)
    }

    /**
     * 将excel数据转换成pdf
     */
    suspend fun excelToPdf(path: String): String = withContext(Dispatchers.IO){
        // Uploads the spreadsheet bytes the same way as wordToPdf, only to the Excel endpoint.
        return@withContext post(null, path, EXCEL_TO_PDF)
    }

}
