/*
 * Classifies the screen's shape as 4:3 or 16:9. getRatio divides the longer display side by the
 * shorter one, and aspectRatio returns 0 or 1 for whichever constant that ratio is nearer to.
 */
package com.talvano.helper.utils

import android.content.Context

import kotlin.math.abs

object CameraConfigUtils {
    //拍照的连拍数目设置为1
    const val CAMERA_PHOTO_COUNT = 1
    var RATIO_4_3_VALUE = 4.0 / 3.0
    var RATIO_16_9_VALUE = 16.0 / 9.0

    /**
     * 根据屏幕的宽度，高度返回最为接近的长宽比
     * 规则，计算宽高比，比较4:3与16:9 哪个更接近
     * 返回 0 表示 4:3，1 表示 16:9
     */
    fun aspectRatio(context: Context): Int {
        val previewDouble = getRatio(context)
        //说明比例 接近4 ：3
        if (abs(previewDouble - RATIO_4_3_VALUE) <= abs(previewDouble - RATIO_16_9_VALUE)) {
            return 0
        } else return 1

    }

    /**
     * 获取长宽比
     */

    fun getRatio(context: Context): Double {
        val metric = context.resources.displayMetrics
        val width: Int = metric.widthPixels
        val height: Int = metric.heightPixels
        // Dividing the long side by the short side gives the same ratio in either orientation. For
        // example, 1080x2340 gives 2.17, which is nearer 1.78 than 1.33, so aspectRatio returns 1.
        return width.coerceAtLeast(height) * 1.0 / width.coerceAtMost(height)
    }


}
