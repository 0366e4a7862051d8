/*
 * Callbacks for an order operation screen: an operation result with flag, mobile and residueTime,
 * list pages, status and info updates, colored countdown text, and messages, one delayed by
 * delayMillis.
 */
package com.dordeno.city_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.city_order.entity.CityOrderEntity

interface CityOrderOperateView : IBaseView {
    fun showOperateResult(flag: String, mobile: String, residueTime: Int)
    fun finishRefresh(success: Boolean)
    fun showOrderList(orders: List<CityOrderEntity>)
    fun showOrderStatus(status: Int)
    fun showOrderInfo(orderInfo: CityOrderInfoEntity)
    fun showCountdownText(text: String, color: Int)
    fun showDialogMessage(message: String)
    fun showErrorMessage(message: String)
    fun showToast3(message: String)
    fun hideRefresh()
    fun showDelayedMessage(message: String, delayMillis: Int)
}
