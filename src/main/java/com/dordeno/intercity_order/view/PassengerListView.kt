package com.dordeno.intercity_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.intercity_order.entity.OrderListEntity

interface PassengerListView : IBaseView {
    /**
     * OrderListPresenter calls this with the status value it sent, not with an order id.
     */
    fun onOrderUpdated(status:Int)
    fun setRefreshing(refreshing: Boolean)
    fun showPassengers(passengers: List<OrderListEntity.PassengerBean>)
}
