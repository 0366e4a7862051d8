/*
 * Callbacks a presenter uses to drive an order detail screen: order info, invoice URL, pickup and
 * boarding changes, pay and message dialogs, success, errors, closing and a millisecond countdown.
 */
package com.dordeno.city_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.CityOrderInfoEntity

interface CityOrderDetailView : IBaseView {
    fun showOrderInfo(orderInfo: CityOrderInfoEntity)
    fun showInvoiceUrl(url: String)
    fun onPickupStarted()
    fun onPassengerOnBoard()
    fun showMessageAndGoHome(message: String)
    fun showPayDialog(message: String)
    fun showDialogMessage(message: String)
    fun hideDialog()
    fun showSuccess()
    fun showErrorMessage(message: String)
    fun finishPage()
    fun showCountdown(remainingMillis: Long)
}
