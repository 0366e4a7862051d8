package com.dordeno.city_order.dialog

/**
 * Receives an order's acceptance, by tap or by slide, from a dialog.
 */
interface OrderConfirmListener {
    fun onGrabOrder(orderId: String, type: Int, businessType: Int)
    fun onSlideOrder(orderId: String, type: Int, businessType: Int)
}
