/*
 * Callbacks a passenger-order screen implements: progress display, report result, driver list,
 * empty and error states, order info, submit and cancel completion, and two integer status
 * callbacks.
 */
package com.dordeno.main.contract

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.HandoverDriverEntity
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.main.entity.ReportEntity

interface PassengerOrderView : IBaseView {
    fun showProgress()
    fun dismissProgress()
    fun showReport(data: ReportEntity)
    fun showDrivers(result: List<HandoverDriverEntity>)
    fun showEmptyOrder()
    fun showLoadError()
    fun showOrderInfo(result: PassengerTransportOrder)
    fun showSubmitDone()
    fun showCancelDone()
    fun showCancelStatus(status: Int)
    fun showStatus(status: Int)
}
