/*
 * Callbacks for a price screen: a loaded price, an empty state, errors, loading and toast
 * messages.
 */
package com.dordeno.city_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.city_order.entity.OrderPriceEntity

interface OrderPriceView : IBaseView {
    fun showOrderPrice(price: OrderPriceEntity)
    fun showPriceEmpty()
    fun showErrorMessage(message: String)
    fun showLoading4()
    fun showToast5(message: String)
}
