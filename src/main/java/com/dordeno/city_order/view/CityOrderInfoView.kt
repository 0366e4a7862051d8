/*
 * A subset of the detail callbacks with no dialogs and no success signal; showCountdown takes the
 * time left in milliseconds.
 */
package com.dordeno.city_order.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.CityOrderInfoEntity

interface CityOrderInfoView : IBaseView {
    fun showOrderInfo(orderInfo: CityOrderInfoEntity)
    fun showInvoiceUrl(url: String)
    fun onPickupStarted()
    fun onPassengerOnBoard()
    fun showMessageAndGoHome(message: String)
    fun showErrorMessage(message: String)
    fun finishPage()
    fun showCountdown(remainingMillis: Long)
}
