/*
 * Shares an image or a webpage link to WeChat through BaseApplication.api. Each call first saves
 * the from tag through UserPrefs, then builds a WXMediaMessage with a PNG thumbnail. It tags the
 * request with a time-based transaction id and maps shareScene 1, 2 or 3 to chat, timeline or
 * favorites. Other scene values keep the request's default scene, and a null api means nothing is
 * sent.
 */
package com.dordeno.base_library.util

import android.content.Context
import android.graphics.Bitmap
import com.dordeno.base_library.base.BaseApplication
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

/**描述说明:
 * Desc:微信分享帮助类
 */
object WXShareHelper {
    // transaction字段用于唯一标识一个发送请求
    private fun buildTransaction(type: String?): String {
        // Appends the current time in milliseconds to the type, or uses the time alone for null,
        // so ids differ only from one millisecond to the next.
        return if (type == null)
            System.currentTimeMillis().toString()
        else
            type + System.currentTimeMillis()
    }
    fun shareImage(context: Context, shareScene : Int, bitmap : Bitmap? , from:String){
        LogUtil. log("BWQ", "初始化分享内容")

        val wxMediaMessage = WXMediaMessage()
        val wxImgObj : WXImageObject = WXImageObject(bitmap)
        wxMediaMessage.mediaObject = wxImgObj

        val userPrefs = UserPrefs.getInstance()!!
        userPrefs.saveShareFrom(context, from)

        // bitmap must be non-null here. The thumbnail is forced to 50 by 100 whatever the source's
        // aspect ratio. The source is then recycled and toPngBytes recycles the thumbnail, so the
        // caller can reuse neither.
        val thumbBitmap = Bitmap.createScaledBitmap(bitmap!!, 50, 100, true)
        bitmap.recycle()
        wxMediaMessage.thumbData = BitmapUtil.toPngBytes( thumbBitmap , true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("img")
        req.message = wxMediaMessage


        LogUtil. log("BWQ", "初始化分享内容完成")

        when (shareScene) {
            1 -> req.scene =  SendMessageToWX.Req.WXSceneSession
            2 -> req.scene = SendMessageToWX.Req.WXSceneTimeline
            3 -> req.scene = SendMessageToWX.Req.WXSceneFavorite
        }

        LogUtil. log("BWQ", "调用分享")

        val  api = BaseApplication.api

        api?.sendReq(req)
    }

    fun shareWebpage(context: Context,shareScene : Int,bitmap : Bitmap, url: String ,title: String ,slug: String,  from:String){

        //记录自从来哪里
        val  userPrefs  = UserPrefs.getInstance()!!
        userPrefs.saveShareFrom(context, from )

        val    webpage = WXWebpageObject()
        webpage.webpageUrl = url               //点击返回的url地址

        val   msg =  WXMediaMessage(webpage)
        msg.title = title                                   //标题
        msg.description = slug                       //简介

        // Recycles the caller's bitmap after encoding, so it must not be drawn again.
        msg.thumbData = BitmapUtil.toPngBytes( bitmap , true)       //bitmap转换为字节

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction("webpage")
        req.message = msg

        if (shareScene == 1) {               //分享到微信好友
            req.scene = SendMessageToWX.Req.WXSceneSession
        } else if (shareScene == 2) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline
        } else if (shareScene == 3) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite
        }

        val  api = BaseApplication.api
        api?.sendReq(req)
    }
}
