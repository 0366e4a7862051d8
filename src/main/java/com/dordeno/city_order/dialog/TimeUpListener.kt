/*
 * Callback that receives the order id as a string when the countdown ends.
 */
package com.dordeno.city_order.dialog

/**
 * 抢单计时器时间到
 */
interface TimeUpListener {
    fun onTimeUp(orderId: String)
}
