/*
 * Opens the PictureSelector gallery for images only and styles it. The result is narrowed further
 * to the listed JPEG, PNG and BMP MIME types, with white bars, custom check and preview drawables,
 * and injected custom layouts. showAlbum passes raw LocalMedia results to the caller's listener.
 * showAlbums wraps it and converts each item into a path string, calling succes only when results
 * arrive non-null. Single mode allows one pick; otherwise up to eight can be picked.
 */
package com.talvano.helper.utils

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.content.ContextCompat
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.talvano.helper.R
import com.talvano.helper.ext.CoilEngine

object PictureSelectorUtil {

    /// 选择图片，使用 MIME 类型白名单，只显示指定格式的图片
    @SuppressLint("CheckResult")
    fun showAlbum(isSingle: Boolean, context: Context, onResult: OnResultCallbackListener<LocalMedia>) {
        val selectorStyle = PictureSelectorStyle()
        // 底部导航栏样式
        val bottomNavBarStyle = BottomNavBarStyle()
        bottomNavBarStyle.isCompleteCountTips()
        // Turns off the selected-count tip on the complete button.
        bottomNavBarStyle.setCompleteCountTips(false)
        // 主选择页样式
        val selectMainStyle = SelectMainStyle()
        selectMainStyle.setStatusBarColor(ContextCompat.getColor(context, R.color.white))
        selectMainStyle.setNavigationBarColor(ContextCompat.getColor(context, R.color.white))
        // Dark status bar content keeps the icons readable against the white status bar set above.
        selectMainStyle.setDarkStatusBarBlack(true)
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.white))
        selectMainStyle.setSelectText(context.resources.getString(R.string.picture_done))
        // The white "done" text is drawn over the selector drawables set just below, which supply
        // its contrast.
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.white))
        selectMainStyle.setPreviewSelectBackground(R.drawable.selector_picture_preview)
        selectMainStyle.setSelectBackground(R.drawable.selector_picture_checkbox)

        // 标题栏样式
        val title = TitleBarStyle()
        title.setHideCancelButton(true)
        // The gallery and the preview both use the same back icon.
        title.setTitleLeftBackResource(R.mipmap.ic_black_back)
        title.setPreviewTitleLeftBackResource(R.mipmap.ic_black_back)
        // The three style objects are fully configured before being attached, and
        // setSelectorUIStyle below passes the combined style to the builder.
        selectorStyle.setTitleBarStyle(title)
        selectorStyle.setSelectMainStyle(selectMainStyle)
        selectorStyle.setBottomBarStyle(bottomNavBarStyle)

        PictureSelector.create(context)
            .openGallery(SelectMimeType.ofImage())
            .setImageSpanCount(3)
            .setSelectorUIStyle(selectorStyle)
            //图片加载引擎
            .setImageEngine(CoilEngine.getInstance())
            .isPreviewImage(true)
            .setDefaultAlbumName("所有照片")
            .setMaxSelectNum(if (isSingle) 1 else 8)
            .setQueryOnlyMimeType("image/jpeg", "image/jpg", "image/png", "image/x-ms-bmp")
            .setInjectLayoutResourceListener { _, type ->
                when (type) {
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
            .forResult(onResult)
    }

    fun  showAlbums(isSingle:Boolean,context: Context,  succes: (List<String>) -> Unit) {
        showAlbum(isSingle,context,object:OnResultCallbackListener<LocalMedia>{
            override fun onResult(results: ArrayList<LocalMedia>?) {
                // A null result list means succes is never called.
                if (results!=null){
                    val imagePaths=ArrayList<String>()
                    results.forEach {
                        // The string taken for each item depends on isCompressed(): getCompressPath()
                        // when true, otherwise getRealPath().
                        if (it.isCompressed()){
                            imagePaths.add(it.getCompressPath())
                        }else{
                            imagePaths.add(it.getRealPath())
                        }
                    }
                    // Paths are passed on in the same order as the results.
                    succes(imagePaths)
                }
            }

            // Cancelling does nothing, so succes is not called.
            override fun onCancel() {
            }
        })
    }
}
