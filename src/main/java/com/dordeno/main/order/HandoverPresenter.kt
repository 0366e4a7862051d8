/*
 * Drives a handover screen through HandoverView. It sends a location report, loads an order's
 * details, checks the handover status, calls cancelHandoverReport for a driver, and runs delivery
 * or handover operations on an order. Each method builds a fresh CityOrderRepository and forwards
 * its callbacks to the view only when view is non-null. Loading is shown in onStart and hidden in
 * onComplete. Inside onSuccess, the outcome is chosen by response codes or status fields, so some
 * successful responses show only a message or trigger no view call.
 */
package com.dordeno.main.order

import android.content.Context

import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.entity.HandoverEntity
import com.dordeno.main.contract.HandoverView
import com.dordeno.main.entity.ReportEntity
import com.dordeno.main.repository.CityOrderRepository

class HandoverPresenter(private val context: Context) : BasePresenter<HandoverView>() {
    fun loadReport() {
        CityOrderRepository(context).reportWithLocation(object : ICallback<ResultObject<ReportEntity>> {
            override fun onSuccess(data: ResultObject<ReportEntity>) {
                if (view != null)
                    // Code 1 shows the progress view and code 101 shows the report. Any other
                    // code, such as 0, makes no view call in this callback.
                    when (data.code) {
                        1 -> {
                            view!!.showProgress()
                        }
                        101 -> {
                            view!!.showReport(data.data!!)
                        }

                    }

            }

            override fun onFailure(msg: String) {
                if (view != null)
                    view!!.showToast(msg)
            }

            override fun onError(t: Throwable) {
                if (view != null)
                    view!!.showToast(t.toString())
            }

            override fun onComplete() {
                if (view != null)
                    view!!.hideLoading()
            }

            override fun onStart() {
                view?.showLoading()
            }

        })
    }

    /**
     * The detail is passed to the view without checking the response code.
     */
    fun loadOrderInfo(orderId: String) {
        CityOrderRepository(context).loadCityOrderDetail(orderId, object : ICallback<ResultObject<CityOrderInfoEntity>> {
            override fun onSuccess(data: ResultObject<CityOrderInfoEntity>) {
                if (view != null)
                    view!!.showOrderDetail(data.data!!)
            }

            override fun onFailure(msg: String) {
                if (view != null)
                    view!!.showToast(msg)
            }

            override fun onError(t: Throwable) {
                if (view != null)
                    view!!.showToast(t.toString())
            }

            override fun onComplete() {
                if (view != null)
                    view!!.hideLoading()
            }

            override fun onStart() {
                view?.showLoading()
            }

        })
    }

    fun removeDriver(driverId: String) {
        // BaseResult is not inspected, so any response that reaches onSuccess dismisses the
        // progress view.
        CityOrderRepository(context).cancelHandoverReport(driverId, object : ICallback<BaseResult> {
            override fun onSuccess(data: BaseResult) {
                if (view != null)
                    view!!.dismissProgress()

            }

            override fun onFailure(msg: String) {
                if (view != null)
                    view!!.showToast(msg)
            }

            override fun onError(t: Throwable) {
                if (view != null)
                    view!!.showToast(t.toString())
            }

            override fun onComplete() {
                if (view != null)
                    view!!.hideLoading()
            }

            override fun onStart() {
                view?.showLoading()
            }

        })
    }

    /**
     * type picks both the repository operation and the submit call that follows. isManager and
     * handoverType are not sent with the request; they are only passed on to the view.
     */
    fun processOrder(orderId: String, type: Int, isManager:Int, handoverType :Int) {
        CityOrderRepository(context).operateCityOrder(orderId, type, object : ICallback<BaseResult> {
            override fun onSuccess(data: BaseResult) {
                if (view != null)
                    // Code 501 goes to showMessage and 500 to showToast6. Because of the string
                    // template, a null msg is shown as the text "null". Every other code goes on
                    // to the submit step.
                    when (data.code) {
                        501 -> {
                            view!!.showMessage("${data.msg}")
                        }
                        500 -> {
                            view!!.showToast6("${data.msg}")
                        }
                        else -> {
                            // A type other than 1 or 2 ends here with no view call, so type 3
                            // completes silently.
                            when (type) {
                                1 -> {
                                    view!!.submitDelivery(orderId, isManager, handoverType)
                                }
                                2 -> {
                                    view!!.submitHandover(orderId, isManager, handoverType)
                                }
                            }
                        }
                    }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    // Unlike the other methods, a failure here also puts the view into its empty
                    // handover state.
                    view!!.showToast(msg)
                    view!!.showEmptyHandover()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                    view!!.showEmptyHandover()
                }
            }

            override fun onComplete() {
                if (view != null)
                    view!!.hideLoading()
            }

            override fun onStart() {
                view?.showLoading()
            }

        })
    }

    fun loadHandoverStatus() {
        CityOrderRepository(context).loadCheckCancelReport(object : ICallback<ResultObject<HandoverEntity>> {
            override fun onSuccess(data: ResultObject<HandoverEntity>) {
                if (view != null)
                    // A handover_status of 1 shows the driver list and 0 shows the load error. Any
                    // other value makes no view call.
                    when (data.data!!.handover_status) {
                        1 -> {
                            view!!.showDrivers(data.data!!.handover_driver_list)
                        }
                        0 -> {
                            // A status of 0 is reported as a load error even though the request
                            // itself succeeded.
                            view!!.showLoadError()
                        }

                    }
            }

            override fun onFailure(msg: String) {
                if (view != null)
                    view!!.showToast(msg)
            }

            override fun onError(t: Throwable) {
                if (view != null)
                    view!!.showToast(t.toString())
            }

            override fun onComplete() {
                if (view != null)
                    view!!.hideLoading()
            }

            override fun onStart() {
                view?.showLoading()
            }

        })
    }

}
