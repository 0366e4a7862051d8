/*
 * Callbacks for a paged order list: ending a refresh and delivering a page of orders.
 */
package com.dordeno.city_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.city_order.entity.CityOrderEntity

interface CityOrderListView : IBaseView {
    fun finishRefresh(success: Boolean)
    fun showOrderList(orders: List<CityOrderEntity>)
}
