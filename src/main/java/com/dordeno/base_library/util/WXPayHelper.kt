/*
 * Sends a WeChat pay request built from a WXPayBuilder, on a new background thread for each call.
 * PayRunnable copies the order fields into a PayReq and hands it to BaseApplication.api; if api is
 * null, the request is dropped without notice.
 */
package com.dordeno.base_library.util

import android.util.Log
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.entity.WXPayBuilder
import com.tencent.mm.opensdk.modelpay.PayReq

/**描述说明:
 * Desc:微信支付
 */
object WXPayHelper{

 fun pay( wxPayBuilder : WXPayBuilder){
  val payRunnable = PayRunnable(wxPayBuilder)
  val thread = Thread(payRunnable)
  thread.start()
 }

 internal class PayRunnable(private val wxPayBuilder: WXPayBuilder) : Runnable { //runnable(线程) 实现接口  作用同样是 另开一个线程来进行请求接口

  override fun run() {

   //使用微信支付
   val request = PayReq()

   request.appId = wxPayBuilder.appid        //应用ID

   request.partnerId = wxPayBuilder.partnerid        //商户号

   request.prepayId = wxPayBuilder.prepayid

   // Fixed value, not taken from wxPayBuilder.
   request.packageValue = "Sign=WXPay"	//扩展字段
   request.nonceStr = wxPayBuilder.noncestr
   // PayReq takes the timestamp as a String, so the builder's value is converted here.
   request.timeStamp =  wxPayBuilder.timestamp.toString()
   request.sign = wxPayBuilder.sign

   Log.e("chx", "run: "+request.appId+ request.nonceStr+ request.sign )


   if (BaseApplication.api != null) {
    BaseApplication.api!!.sendReq(request)
    Log.e("chx", ".." )
   }
  }
 }



}
