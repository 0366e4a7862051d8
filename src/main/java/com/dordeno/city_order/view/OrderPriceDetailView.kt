/*
 * Callbacks for a price detail screen: price, result, slider reset, report confirmation.
 */
package com.dordeno.city_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.city_order.entity.OrderPriceEntity

interface OrderPriceDetailView : IBaseView {
    fun showOrderPrice(price: OrderPriceEntity)
    fun showPriceResult()
    fun resetSlider()
    fun onReportConfirmed()
}
