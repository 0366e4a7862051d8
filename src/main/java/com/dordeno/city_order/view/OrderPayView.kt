package com.dordeno.city_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.city_order.entity.OrderPriceEntity

/**
 * Contract for the fee-entry screen (OrderPayActivity): the price to show, the fees accepted
 * (showPriceEmpty), a refused submit (resetSlide), and server messages that end the screen.
 */
interface OrderPayView : IBaseView {
    fun showOrderPrice(data: OrderPriceEntity)
    fun showPriceEmpty()
    fun resetSlide()
    fun showMessageAndExit(msg: String)
    fun showErrorMessage(msg: String)
}
