/*
 * Manages picture files under a "pic" folder in the app's external files directory. It builds
 * timestamped paths, saves bitmaps there as JPEG, and turns a captured photo upright, mirroring it
 * for the front camera and cropping it to the screen's aspect ratio. It can also publish images to
 * the system gallery. Every save path comes from getPictureFileAddress, which creates the folder
 * on demand and names files through generateFileName. handlerMirrorImage relies on pictureDegree
 * for the EXIF rotation and mirror, and results go back through String callbacks or, for
 * one-argument saveBitmap, a returned path or "".
 */
package com.talvano.helper.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtils {

    /**
     * Computed once when the object is first initialised.
     */
    private var picturePath = "${Utils.getApp()?.getExternalFilesDir(null)}/pic"

    /**
     * Creates the folder if needed but not the file, returning
     * <picturePath>/img_yyyyMMddHHmmssSSS.jpg for the current time.
     */
    fun getPictureFileAddress(): String {
        val file = File(picturePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        return "$picturePath/${generateFileName()}"
    }

    fun handlerMirrorImage(mContext: Context, imgPath: String, front: Boolean): Bitmap {
        var bitmap = BitmapFactory.decodeFile(imgPath)
        LogUtil.e("width:${bitmap.width}--->height:${bitmap.height}")
        var matrix = pictureDegree(imgPath, front)
        // Turned upright first, so the ratio and the crop below are those of the picture as shown.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // A fresh identity matrix, because rotation and mirroring were already applied in the
        // first createBitmap.
        matrix = Matrix()
        var bitmapScale = bitmap.height.toDouble() / bitmap.width
        val windowWidth = mContext.resources.displayMetrics.widthPixels
        val windowHeight = mContext.resources.displayMetrics.heightPixels
        var windowScale = windowHeight.toDouble() / windowWidth
        // Both ratios are height over width: on a 1080x2340 screen (about 2.167), a 3000x4000
        // photo (1.333) is returned whole, while a 1000x3000 image (3.0) gets cropped.
        if(bitmapScale > windowScale) {
            // For the 1000x3000 case, expectHeight is 2166 and offsetY is (3000 - 2166) >> 1 =
            // 417.
            val expectHeight = (bitmap.width * windowScale).toInt()
            // Halving the leftover height centers the crop vertically.
            val offsetY:Int = (bitmap.height - expectHeight) shr 1
            return Bitmap.createBitmap(
                bitmap, 0, offsetY, bitmap.width,
                expectHeight, matrix, true
            )
        }else {
            // An image no taller than the screen ratio is copied whole.
            return Bitmap.createBitmap(
                bitmap, 0, 0, bitmap.width,
                bitmap.height, matrix, true
            )
        }
    }

    fun insertMediaPic(context: Context,filePath: String,success: (String) -> Unit) {
        val file = File(filePath)
        // success is called on every outcome, including a missing file or an exception, with a
        // message string as its only signal.
        if (!file.exists()) {
            success("照片文件不存在")
        } else {
            //把文件插入到系统图库
            try {
                // Copies the file into the MediaStore images collection, titled with file.name;
                // the returned Uri is not used.
                MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    file.absolutePath, file.name, null
                )
                success("保存成功")
            } catch (e: Exception) {
                e.printStackTrace()
                success(e.message.toString())
            }
        }
    }

    /**
     * 图片翻转(镜面)
     */
    fun pictureDegree(imgPath: String, front: Boolean): Matrix {
        // Starts as identity, so unreadable EXIF leaves the picture unrotated and unmirrored.
        val matrix = Matrix()
        var exif: ExifInterface? = null
        try {
            exif = ExifInterface(imgPath)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (exif == null) {
            return matrix
        }
        // -1 means the tag is missing; it and every value other than the three rotations leave
        // degree at 0.
        val orientation =
            exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
        var degree = 0
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degree = 90
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degree = 180
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degree = 270
        }
        // 旋转图片
        matrix.postRotate(degree.toFloat())
        if(front) {
            // Negating x after the rotation mirrors the image horizontally, and createBitmap
            // shifts the mapped result back into positive coordinates.
            matrix.postScale( -1F,  1F)
        }
        return matrix
    }

    /**
     * 保存到相册
     */
    fun saveAlbum(bitmap: Bitmap, success: (String) -> Unit, error: (String) -> Unit) {
        try {
            // The save runs on a new thread, so this method returns at once and both callbacks run
            // off the calling thread.
            Thread {
                val compressBitmap = com.blankj.utilcode.util.ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)
                // A null result from save2Album is reported through error.
                if (compressBitmap != null) {
                    success("保存成功")
                } else {
                    error("保存失败")
                }
            }.start()
        } catch (e: IOException) {
            e.printStackTrace()
            error(e.message?:"")
        }

    }

    private fun generateFileName(): String {
        // Two saves within one millisecond share a name.
        val timeStamp: String = SimpleDateFormat(
            "yyyyMMddHHmmssSSS",
            Locale.getDefault()
        ).format(Date())
        return "img_$timeStamp.jpg"
    }

    fun saveBitmap(bitmap: Bitmap, success: (String) -> Unit, error: (String) -> Unit) {
        val addr = getPictureFileAddress()
        // Creates the empty file and any parents first; if that fails, a toast is shown and
        // neither callback runs.
        if (!com.blankj.utilcode.util.FileUtils.createOrExistsFile(addr)) {
            ToastUtils.showShort("图片生成失败")
            return
        }
        try {
            // Written as JPEG at quality 100; use closes the stream even when compress throws.
            FileOutputStream(
                addr
            ).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
            }
            // success receives the saved file's path, not a message.
            success(addr)
        } catch (e: IOException) {
            e.printStackTrace()
            error(e.message?:"")
        }
    }

    /**
     * Same steps as the callback version but at JPEG quality 80, returning the path on success.
     */
    fun saveBitmap(bitmap: Bitmap) : String{
        val addr = getPictureFileAddress()
        // On this failure, as on an IOException, "" is returned.
        if (!com.blankj.utilcode.util.FileUtils.createOrExistsFile(addr)) {
            ToastUtils.showShort("图片生成失败")
            return ""
        }
        try {
            FileOutputStream(
                addr
            ).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                fos.flush()
                fos.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        }
        return addr
    }

    fun upGallery(context: Context,filePath:String) {

        LogUtil.e("upGallery")

        //发送广播通知系统更新数据库
        val intent = Intent(
            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
        )
        // The media-scanner broadcast asks the system to index this file so it appears in gallery
        // apps.
        intent.setData(Uri.fromFile(  File(filePath)  ))
        context.sendBroadcast(intent)
    }

}
