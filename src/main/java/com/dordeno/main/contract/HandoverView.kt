/*
 * Callbacks a handover screen implements: progress display, messages, driver list, empty and error
 * states, report and order detail results, and hooks for submitting a handover or a delivery.
 */
package com.dordeno.main.contract

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.entity.HandoverDriverEntity
import com.dordeno.main.entity.ReportEntity

interface HandoverView : IBaseView {
    fun showProgress()
    fun dismissProgress()
    fun showMessage(message: String)
    fun showDrivers(result: List<HandoverDriverEntity>)
    fun showEmptyHandover()
    fun showLoadError()
    fun showReport(data: ReportEntity)
    fun showToast6(message: String)
    fun submitHandover(name: String, mobile: Int, driverId: Int)
    fun showOrderDetail(result: CityOrderInfoEntity)
    fun submitDelivery(msg: String, status: Int, ouputReceive: Int)
}
