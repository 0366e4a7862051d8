/*
 * Callbacks for each step of the technology-service purchase; the implementing screen answers each
 * one by starting the next presenter call.
 */
package com.dordeno.tec.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.WXPayBuilder
import com.dordeno.tec.entity.PayInfoEntity

interface PayView : IBaseView {

    fun showPayInfo(payInfo:PayInfoEntity)

    fun showWxPay(data: WXPayBuilder)

    fun onOrderCreated(orderId: String)

}
