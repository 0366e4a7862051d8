/*
 * Callbacks for a transport order screen covering driver assignment, reset, expiry, start,
 * arrival, going back, retry, tips and order detail.
 */
package com.dordeno.intercity_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.intercity_order.entity.PassengerTransportOrder

interface TransportOrderView : IBaseView {
    fun onDriverAssigned()
    fun onOrderReset()
    fun onOrderExpired()
    fun onOrderStarted()
    fun onOrderArrived()
    fun onNavigateBack()
    fun showTip(msg: String)
    fun onRetry()
    fun showOrderDetail(order: PassengerTransportOrder)
}
