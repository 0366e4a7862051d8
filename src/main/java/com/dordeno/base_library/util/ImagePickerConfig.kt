package com.dordeno.base_library.util

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.view.CropImageView

object ImagePickerConfig{




    //图片选择初始化
    fun configure(mode :Int){
        // Sets up the shared ImagePicker instance, so every picker opened later uses these
        // settings.
        ImagePicker.getInstance().apply {
            setImageLoader(GlideImageLoader())
            I(false)
            P(true)
            C(true)
            M(true)
            N(mode)
            I(false)
            setStyle(CropImageView.Style.CIRCLE)
            F(800)
            E(800)
            K(1000)
            L(1000)
        }
    }


}
