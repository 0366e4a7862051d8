/*
 * Sets up the shared ImagePicker for choosing one image with a camera entry, cropped through an
 * 800 by 800 circular frame and saved at 1000 by 1000 pixels.
 */
package com.dordeno.base_library.util

import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.view.CropImageView

object ImagePickerConfig{




    //图片选择初始化
    fun configure(mode :Int){
        ImagePicker.getInstance().apply {
            setImageLoader(GlideImageLoader())
            setMultiMode(false)
            setShowCamera(true)
            setCrop(true)
            setSaveRectangle(true)
            // mode is passed straight through as the selection limit.
            setSelectLimit(mode)
            setMultiMode(false)
            setStyle(CropImageView.Style.CIRCLE)
            setFocusWidth(800)
            setFocusHeight(800)
            setOutPutX(1000)
            setOutPutY(1000)
        }
    }


}
