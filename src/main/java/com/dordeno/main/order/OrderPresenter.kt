/*
 * Drives the passenger-order screen by turning order actions into view updates. Each public method
 * builds a new OrderActionRepository from the stored context, makes one request and handles its
 * result in an anonymous ICallback. Every callback shows loading on start and hides it on
 * completion. Failure messages and thrown errors become toasts, while each action maps success and
 * failure to its own view calls. The view is always reached through a null-safe call, so any
 * result that arrives while no view is attached changes nothing, and the class keeps no state of
 * its own beyond the context.
 */
package com.dordeno.main.order

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.HandoverEntity
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.main.contract.PassengerOrderView
import com.dordeno.main.entity.ReportEntity
import com.dordeno.main.repository.OrderActionRepository

/**
 * 订单流程处理类，如确认、取消、交接、报到、完成等任务
 */
class OrderPresenter(private val context: Context) : BasePresenter<PassengerOrderView>() {
    // 确认订单
    fun confirmOrder(orderId: String, status: Int) {
        // Both outcomes hand the caller's status back to the view. Success passes it to
        // showCancelStatus, and failure passes it to showStatus after the message toast, so the
        // view can settle its status display either way.
        OrderActionRepository(context).agreeOrder2(orderId, object : ICallback<BaseResult> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSuccess(data: BaseResult) {
                view?.showCancelStatus(status)
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
                view?.showStatus(status)
            }

            // Unlike onFailure, no status is sent back here. The view only gets the throwable's
            // text as a toast.
            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }
        })
    }

    // 取消订单
    fun cancelOrder(orderId: String, status: Int) {
        // The result mapping is the same as in confirmOrder; only the repository call differs.
        OrderActionRepository(context).agreeFlashOrder2(orderId, object : ICallback<BaseResult> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSuccess(data: BaseResult) {
                view?.showCancelStatus(status)
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
                view?.showStatus(status)
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }
        })
    }

    // 查询交接状态，状态为 1 时展示交接司机列表
    fun loadHandoverStatus() {
        OrderActionRepository(context).loadHandoverCheck(object : ICallback<ResultObject<HandoverEntity>> {
            override fun onSuccess(data: ResultObject<HandoverEntity>) {
                if (view != null) {
                    // The response must carry a HandoverEntity, because the !! throws when data is
                    // null. Status 0 shows the load error and 1 shows handover_driver_list. Any
                    // other value, such as 2, leaves the view untouched apart from the loading
                    // indicator.
                    when (data.data!!.handover_status) {
                        0 -> view?.showLoadError()
                        1 -> {
                            view?.showDrivers(data.data!!.handover_driver_list)
                        }
                    }
                }
            }

            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

        })
    }

    // 解除司机的绑定
    fun unbindDriver(driverId: String) {
        // The driverId string is forwarded unchanged. Only success triggers dismissProgress; on
        // failure or error the progress the view shows stays as it is, with just a toast.
        OrderActionRepository(context).cancelHandoverReportWithLocation(driverId, object : ICallback<BaseResult> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSuccess(data: BaseResult) {
                view?.dismissProgress()
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

        })
    }

    // 加载订单详情
    fun loadPassengerOrder(orderId: String) {
        OrderActionRepository(context).loadOrderInfo(orderId, object : ICallback<ResultObject<PassengerTransportOrder>> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSuccess(data: ResultObject<PassengerTransportOrder>) {
                // The order object must be present, because the !! throws on a response with no
                // data instead of showing an error.
                view?.showOrderInfo(data.data!!)
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

        })
    }

    // 完成订单
    fun completeOrder(orderId: String) {
        OrderActionRepository(context).cancelDeliveryOrder2(orderId, object : ICallback<BaseResult> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSuccess(data: BaseResult) {
                view?.showSubmitDone()
            }

            override fun onFailure(msg: String) {
                // The message is toasted first, then the view switches to its empty-order state,
                // so a failed completion leaves no order shown.
                view?.showToast(msg)
                view?.showEmptyOrder()
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

        })
    }

    // 拒绝订单
    fun rejectOrder(orderId: String) {
        OrderActionRepository(context).refuseOrder3(orderId, object : ICallback<BaseResult> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSuccess(data: BaseResult) {
                view?.showSubmitDone()
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
                // This mirrors completeOrder: after a failed rejection the toast is followed by
                // the empty-order state.
                view?.showEmptyOrder()
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

        })
    }


    // 报到，按返回码 1、100、101 分别处理
    fun loadReport() {
        OrderActionRepository(context).reportOrderWithLocation(object : ICallback<ResultObject<ReportEntity>> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onSuccess(data: ResultObject<ReportEntity>) {
                // Routing depends on the response code, not on the payload. Code 1 calls
                // showProgress and code 100 calls showCancelDone, and neither reads data. Code 101
                // needs a non-null ReportEntity for showReport, or the !! throws. Any other code,
                // such as 0, produces no view change beyond hiding the loading indicator.
                when (data.code) {
                    1 -> view?.showProgress()
                    100 -> view?.showCancelDone()
                    101 -> {
                        view?.showReport(data.data!!)
                    }
                }
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

        })
    }
}
