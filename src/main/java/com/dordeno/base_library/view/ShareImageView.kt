package com.dordeno.base_library.view

import com.dordeno.base_library.base.IBaseView

/**
 * View contract for sharing an image already stored locally to a channel.
 */
interface ShareImageView : IBaseView {

    /**
     * @param localPath 图片本地路径
     * @param channel 分享渠道
     */
    fun shareImage(localPath: String, channel: Int)
}
