/*
 * Callbacks that an order list screen implements for tab and page changes, order events keyed by
 * order id, tips, refresh state and showing PassengerBean rows.
 */
package com.dordeno.intercity_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.intercity_order.entity.OrderListEntity

interface OrderListView : IBaseView {
    fun onTabChanged(tab: Int)
    fun onStatusChanged(status: Int)
    fun onOrderCancelled(orderId: Int)
    fun onOrderUpdated(orderId: Int)
    fun onOrderPaid(orderId: Int)
    fun onOrderCompleted(orderId: Int)
    fun showTip(msg: String)
    fun setRefreshing(refreshing: Boolean)
    fun showPassengers(passengers: List<OrderListEntity.PassengerBean>)
    fun onPageChanged(page: Int)
}
