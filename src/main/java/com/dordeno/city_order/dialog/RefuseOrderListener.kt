/*
 * Callback that receives the order id as a string when an order is refused.
 */
package com.dordeno.city_order.dialog

/**
 * 取消接单
 */
interface RefuseOrderListener {
    fun onRefuseOrder(orderId : String)
}
