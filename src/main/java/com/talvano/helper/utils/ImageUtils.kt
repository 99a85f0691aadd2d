/*
 * Decodes and scales bitmaps against a 1900 px bound. shouldResize and getSize read dimensions,
 * and calculateInSampleSize turns bounds already read into Options into a power-of-two sample rate
 * for both compressByInSampleSize overloads. getResizedBitmap scales a bitmap that is already
 * decoded. When no target size is given, the width comes from getDWith, which depends on the
 * camera ratio of the top activity.
 */
package com.talvano.helper.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import com.blankj.utilcode.util.ActivityUtils

import java.io.ByteArrayInputStream

/**
 *   @Description 通过bitmap的api对图片进行操作.
 *   需要注意的是, 在压缩的过程中会新建bitmap缓冲区, 如果对于压缩不确定的地方,适合放在子线程中压缩.
 */
object ImageUtils {

    const val imgWidth: Int = 1900//px
    const val imgHeight: Int = 1900//px

    fun getDWith(): Int{
        // The default height is divided by the ratio for the top activity and truncated, so a
        // ratio of 1.5 gives 1900 / 1.5 = 1266.
        return (getDHeight() / CameraConfigUtils.getRatio(ActivityUtils.getTopActivity())).toInt()
    }
    fun shouldResize(filePath: String): Boolean {
        val size = getSize(filePath)
        // Because the test is >=, an image exactly 1900 px on one side already counts as needing a
        // resize.
        return size[0] >= imgWidth || size[1] >= imgHeight
    }

    fun getDHeight(): Int{
        return imgHeight
    }
    fun shouldResize(bitmap: Bitmap): Boolean {
        return bitmap.width >= imgWidth || bitmap.height >= imgHeight
    }

    /**
     * @Description 返回在不保留质量的前提下压缩的图片.
     * 直接对bitmap进行采样处理.
     * 系数越高, 产出的bitmap占用内存就越低, 质量就越低
     */
    fun compressByInSampleSize(bais: ByteArrayInputStream, reqWidth: Int, reqHeight: Int): Bitmap? {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            BitmapFactory.decodeStream(bais, null, this)

            inJustDecodeBounds = false
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)
        }
        // 读取尺寸时已读完流, 重新解码前需要重置
        bais.reset()
        return BitmapFactory.decodeStream(bais, null, options)
    }
    /**
     * Null targets fall back to getDWith and getDHeight. The file is decoded twice: first for
     * bounds only, then with the computed sample size.
     */
    fun compressByInSampleSize(
        srcPath: String,
        reqWidth: Int? = null,
        reqHeight: Int? = null
    ): Bitmap? {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(srcPath, this)

            inJustDecodeBounds = false
            inSampleSize = calculateInSampleSize(this, reqWidth?: getDWith(), reqHeight?: getDHeight())
        }
        return BitmapFactory.decodeFile(srcPath, options)
    }

    /**
     * @Description 处理图片的缩放, 放大和缩小.
     */
    fun getResizedBitmap(bm: Bitmap, newWidth: Int? = null, newHeight: Int? = null): Bitmap {
        val width = bm.width
        val height = bm.height
        val newWidth = newWidth?: getDWith()
        val newHeight = newHeight?: getDHeight()
        // 计算缩放比例
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // The smaller factor keeps the aspect ratio and fits both limits: 3800x1900 into 1900x1900
        // gives 0.5, so the result is 1900x950. Factors above 1 enlarge the image.
        val scale = scaleWidth.coerceAtMost(scaleHeight)
        // 创建一个新的矩阵来设置图像的变换

        val matrix = Matrix()
        matrix.postScale(scale, scale)
        // 创建一个新的位图
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
    }

    /**
     * @Description 只读取图片边界, 不分配像素内存, 返回 [宽, 高].
     */
    fun getSize(filePath: String): IntArray {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(filePath, options)
        // If the file cannot be decoded, the out fields hold -1, and shouldResize then returns
        // false.
        return intArrayOf(options.outWidth, options.outHeight)
    }

    /**
     * @Description 计算采样率: 2 的幂, 取宽高都不小于目标尺寸的最大值.
     * options 中需已读取图片边界.
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Doubles while both halved sides still reach the target. For 8000x6000 into 1900x1900
            // this gives 2, which decodes 4000x3000. For 4000x3000 the result stays 1, since half
            // the height is 1500.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

}
