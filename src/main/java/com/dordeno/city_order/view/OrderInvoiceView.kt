/*
 * Callbacks for an invoice screen: the invoice entity, order info, and message text.
 */
package com.dordeno.city_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.city_order.entity.OrderInvoiceEntity

interface OrderInvoiceView : IBaseView {
    fun showInvoice(invoice: OrderInvoiceEntity)
    fun showOrderInfo(orderInfo: CityOrderInfoEntity)
    fun showInvoiceMessage(message: String)
}
