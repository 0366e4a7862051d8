/*
 * Sends the channel the user picks in ShareDialog to WXShareHelper, sharing the task's bitmap from
 * the task's activity under the fixed tag "share".
 */
package com.dordeno.mine.ui

import com.dordeno.base_library.dialog.ShareDialog
import com.dordeno.base_library.util.WXShareHelper

/**
 * 处理分享事件的回调类
 */
class ShareDialogCallback(private val task: ShareDialogTask) : ShareDialog.ShareListener {

    override fun onChannelSelected(channel: Int) {
        // 按所选渠道分享图片
        WXShareHelper.shareImage(
            task.activity,
            channel,
            task.bitmap,
            "share"
        )
    }

}
