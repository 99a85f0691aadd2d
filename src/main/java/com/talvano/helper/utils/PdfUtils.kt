/*
 * Builds a PDF with one page per decodable image and saves it by the route the API level allows.
 * imageToPdf picks the route: on Android 10 and later the suspend variant runs on the IO
 * dispatcher and inserts a row into MediaStore Downloads, flagged as pending while bytes are
 * written; below that, the file is written straight into the app's external Documents directory.
 * Both routes share addImageToPdf for page layout. The Uri helpers hand content strings back
 * parsed and turn local files into FileProvider Uris, using an authority built from the process
 * name.
 */
package com.talvano.helper.utils

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.ToastUtils
import com.talvano.helper.MyApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object PdfUtils {

    // ---------------- 1. 图片转 PDF ----------------

    // 普通版逻辑 (Android 9 及以下) - 保存到 App 专属的 Documents 目录
    private fun saveLegacy28(imagePaths: ArrayList<String>, fileName: String): Boolean {
        // The document keeps every page in memory until writeTo; it is closed on both the success
        // path and the IOException path.
        val pdfDocument = PdfDocument()
        return try {
            for (path in imagePaths) {
                // Paths that fail to decode are skipped, so the PDF can have fewer pages than
                // paths, or none at all.
                val bitmap = BitmapFactory.decodeFile(path) ?: continue
                addImageToPdf(pdfDocument, bitmap)
            }
            val file = File(
                MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),
                fileName
            )
            // FileOutputStream replaces any existing file of the same name in that directory.
            FileOutputStream(file).use { out -> pdfDocument.writeTo(out) }
            pdfDocument.close()
            true
        } catch (e: IOException) {
            e.printStackTrace()
            pdfDocument.close()
            false
        }
    }

    // 高端版逻辑 (Android 10 及以上) - 保存到 MediaStore (Downloads)
    @RequiresApi(Build.VERSION_CODES.Q)
    private suspend fun imageToPdf29(imagePaths: ArrayList<String>, fileName: String): Boolean = withContext(Dispatchers.IO) {
        val pdfDocument = PdfDocument()
        try {
            for (path in imagePaths) {
                // Undecodable paths are skipped here too, so the page count can be lower than the
                // path count.
                val bitmap = BitmapFactory.decodeFile(path) ?: continue
                addImageToPdf(pdfDocument, bitmap)
            }

            // 使用 MediaStore 保存到 Downloads
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf")
                // 写入完成前标记为待定，写完后再清除
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }

            // The ContentValues above carry name, MIME type and IS_PENDING = 1, so other apps
            // don't see the row until the flag is cleared after writing.
            val resolver = MyApplication.getInstance().contentResolver
            // MediaStore.Downloads 是 Android 10+ 推荐的用户可见文件夹
            val uri = resolver.insert(MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), contentValues)
                ?: return@withContext false

            // If openOutputStream returns null, nothing is written.
            resolver.openOutputStream(uri)?.use { outputStream ->
                pdfDocument.writeTo(outputStream)
            }

            // clear() drops the name and type, so this update changes only the pending flag and
            // makes the finished file visible.
            contentValues.clear()
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
            resolver.update(uri, contentValues, null, null)
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        } finally {
            // Runs on every exit, including the early false return when insert gives no Uri.
            pdfDocument.close()
        }
    }

    private fun addImageToPdf(document: PdfDocument, bitmap: Bitmap) {
        // The page matches the bitmap's pixel size, for example a 1080x1920 image gives a
        // 1080x1920 page, so drawing at 0,0 with no scaling fills it exactly; every page is built
        // with page number 1.
        val pageInfo = PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, 1).create()
        val page = document.startPage(pageInfo)
        page.canvas.drawBitmap(bitmap, 0f, 0f, null)
        document.finishPage(page)
    }

    suspend fun imageToPdf(imagePaths: ArrayList<String>, fileName: String): Boolean {
        // VERSION_CODES.Q is API 29, the level that the MediaStore.Downloads path needs.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageToPdf29(imagePaths, fileName)
        } else {
            // This variant is not a suspend function, so it decodes and writes on whatever
            // dispatcher the caller is using.
            saveLegacy28(imagePaths, fileName)
        }
    }


    // ---------------- 2. 路径/文件 转 Uri ----------------

    // 根据路径转 Uri
    fun pathToUri(path: String): Uri {
        // 如果已经是 content:// 协议，直接解析返回
        if (path.startsWith("content://")) {
            // Content Uris are already shareable, so they skip FileProvider.
            return Uri.parse(path)
        }
        // 否则当作本地文件路径处理，转为 FileProvider Uri
        return try {
            val file = File(path)
            // getUriForFile throws IllegalArgumentException for a file outside the provider's
            // configured paths; that case lands in the catch below.
            FileProvider.getUriForFile(MyApplication.getInstance(), getFileprovider(), file)
        } catch (e: Exception) {
            e.printStackTrace()
            Uri.parse("")
        }
    }

    // 根据已知的 File 对象转 Uri
    fun fileToUri(file: File?): Uri {
        return try {
            // A null file shows a toast instead of building a Uri.
            if (file != null) FileProvider.getUriForFile(MyApplication.getInstance(), getFileprovider(), file)
            else{
                ToastUtils.showShort("文件不能为空")
                Uri.parse("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Uri.parse("")
        }
    }

    fun getFileprovider():String{
        // The authority is the process name plus ".fileprovider" and has to equal the authority of
        // a FileProvider declared for the app, or getUriForFile throws.
        return MyApplication.getInstance().applicationInfo.processName + ".fileprovider"
    }
}
