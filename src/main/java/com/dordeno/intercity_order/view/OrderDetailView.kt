/*
 * Callbacks that an order detail screen implements for status, cancellation, type and price
 * updates, tips, refresh state, passenger rows and a full PassengerTransportOrder. The price here
 * is an Int, while the entity prices are strings.
 */
package com.dordeno.intercity_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.intercity_order.entity.PassengerTransportOrder

interface OrderDetailView : IBaseView {
    fun onStatusChanged(status: Int)
    fun onOrderCancelled(orderId: Int)
    fun onOrderTypeUpdated(orderType: Int)
    fun onPriceUpdated(orderId: Int, price: Int)
    fun showTip(msg: String)
    fun setRefreshing(refreshing: Boolean)
    fun showPassengers(passengers: List<OrderListEntity.PassengerBean>)
    fun showOrderDetail(order: PassengerTransportOrder)
}
