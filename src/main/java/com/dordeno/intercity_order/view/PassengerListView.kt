package com.dordeno.intercity_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.intercity_order.entity.OrderListEntity

interface PassengerListView : IBaseView {
    /**
     * OrderListPresenter hands back the value it was given: OrderListActivity passes the row position.
     */
    fun onOrderUpdated(status:Int)
    fun setRefreshing(refreshing: Boolean)
    fun showPassengers(passengers: List<OrderListEntity.PassengerBean>)
}
