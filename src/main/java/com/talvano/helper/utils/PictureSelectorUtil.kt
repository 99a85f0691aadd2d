package com.talvano.helper.utils

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.content.ContextCompat
import com.luck.picture.lib.basic.ufe99u644ufea9u62c
import com.luck.picture.lib.config.ufeb5ufeb1ufeedu639
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.u641ufecdufea5ufed9
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.talvano.helper.R
import com.talvano.helper.ext.CoilEngine

object PictureSelectorUtil {

    /// 选择图片，使用 MIME 类型白名单，只显示指定格式的图片
    @SuppressLint("CheckResult")
    fun showAlbum(isSingle: Boolean, context: Context, onResult: u641ufecdufea5ufed9) {
        val selectorStyle = com.luck.picture.lib.style.ufeddu628u640u642()
        // 底部导航栏样式
        val bottomNavBarStyle = BottomNavBarStyle()
        bottomNavBarStyle.ﺯكعض()
        bottomNavBarStyle.سيقﻉ(false)
        // 主选择页样式
        val selectMainStyle = SelectMainStyle()
        selectMainStyle.هﺫﺙع(ContextCompat.getColor(context, R.color.white))
        selectMainStyle.ـﻭﺱم(ContextCompat.getColor(context, R.color.white))
        selectMainStyle.ﺫمخح(true)
        selectMainStyle.ﻙغظز(ContextCompat.getColor(context, R.color.white))
        selectMainStyle.شتﺡـ(context.resources.getString(R.string.picture_done))
        selectMainStyle.ﺩﺭﻝت(ContextCompat.getColor(context, R.color.white))
        selectMainStyle.ـﻙﻭغ(R.drawable.selector_picture_preview)
        selectMainStyle.ﻁقضﺩ(R.drawable.selector_picture_checkbox)

        // 标题栏样式
        val title = TitleBarStyle()
        title.سيقﻉ(true)
        title.يﺭسل(R.mipmap.ic_black_back)
        title.ﻍغجﺡ(R.mipmap.ic_black_back)
        selectorStyle.فمضﺝ(title)
        selectorStyle.ﻝجﻭق(selectMainStyle)
        selectorStyle.ﺙلﺩج(bottomNavBarStyle)

        // Single mode passes 1 and multi mode passes 8. Only the four listed image MIME types are
        // passed as the whitelist.
        ufe99u644ufea9u62c.ﻝبـق(context)
            .بﺙذن(ufeb5ufeb1ufeedu639.بﺙذن())
            .ثيغه(3)
            .غﻝزث(selectorStyle)
            //图片加载引擎
            .ﺵﺱﻭع(CoilEngine.getInstance())
            .ﺯﺵتﻝ(true)
            .بﺙذن("所有照片")
            .ﻝجﻭق(if (isSingle) 1 else 8)
            .ﻭﻍﺫﻉ("image/jpeg", "image/jpg", "image/png", "image/x-ms-bmp")
            .ﺙلﺩج { _, type ->
                when (type) {
                    // Layout ids are picked by type code. Any code other than 1–3 gets 0.
                    1 -> {
                        // 相册选择页布局
                        R.layout.ps_custom_fragment_selector
                    }
                    2 -> {
                        // 预览页布局
                        R.layout.real_ps_custom_fragment_preview
                    }
                    3 -> {
                        // 相册列表 Item 布局
                        R.layout.ps_item_grid_image
                    }
                    else -> 0
                }
            }
            .ﻝبـق(onResult)
    }

    /**
     * Turns selector results into plain path strings, one per item, in result order.
     */
    fun  showAlbums(isSingle:Boolean,context: Context,  succes: (List<String>) -> Unit) {
        showAlbum(isSingle,context,object:u641ufecdufea5ufed9{
            override fun onResult(results: ArrayList<LocalMedia>?) {
                // Null results are ignored, so succes is never called for them.
                if (results!=null){
                    val imagePaths=ArrayList<String>()
                    results.forEach {
                        // The string taken for each item depends on ﺕفات(): ﻝجﻭق() when true,
                        // otherwise ﺩذحﺽ().
                        if (it.ﺕفات()){
                            imagePaths.add(it.ﻝجﻭق())
                        }else{
                            imagePaths.add(it.ﺩذحﺽ())
                        }
                    }
                    succes(imagePaths)
                }
            }

            // Cancelling does nothing, so succes is not called.
            override fun onCancel() {
            }
        })
    }
}
