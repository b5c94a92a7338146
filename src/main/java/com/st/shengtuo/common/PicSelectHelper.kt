package com.st.shengtuo.common

import androidx.appcompat.app.AppCompatActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import kotlin.jvm.JvmStatic

class PicSelectHelper {
    companion object {
        @JvmStatic
        fun selectPic(max: Int, context: AppCompatActivity) {

            // Allows zero to max images. The result comes back to this activity under request code
            // 188, and the receiving side must check for that same code.
            PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(max)
                .setOutputCameraDir(context.getExternalFilesDir("image")?.absolutePath)
                .setMinSelectNum(0)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isDisplayCamera(true) //是否显示拍照入口
                .isPreviewImage(false) //是否支持预览图片
                .forResult(188)
        }
    }
}
