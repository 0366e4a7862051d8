/*
 * Drives an order price detail screen through three server calls: confirming a report through
 * CancelReportRequest, fetching an order's price, and calling payOrder for an auto report. Each
 * call builds a fresh request object from the stored context and passes an anonymous ICallback.
 * That callback forwards each result to the attached OrderPriceDetailView, checking first that a
 * view is set. onStart shows a loading indicator and onComplete hides it. Failures reported by
 * onFailure and by onError both end as toasts, with onError showing the throwable's toString text.
 */
package com.dordeno.city_order.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AutoReportEntity
import com.dordeno.city_order.entity.OrderPriceEntity
import com.dordeno.city_order.request.CancelReportRequest
import com.dordeno.city_order.request.OrderPriceRequest
import com.dordeno.city_order.view.OrderPriceDetailView

class AutoReportPresenter(private val context: Context) : BasePresenter<OrderPriceDetailView>() {
    fun confirmReport() {
        // The callback is the only argument, so which report gets confirmed is left to
        // CancelReportRequest and its context.
        CancelReportRequest(context).submitCancelReport(object : ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    // The BaseResult code is not inspected here, so every onSuccess counts as a
                    // confirmation, unlike submitPrice in OrderPricePresenter, which branches on
                    // the code.
                    view!!.onReportConfirmed()
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }
        })
    }

    fun loadPrice(orderId: String) {
        OrderPriceRequest(context).fetchOrderPrice(orderId, object : ICallback<ResultObject<OrderPriceEntity>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<OrderPriceEntity>) {
                if (view != null) {
                    // data.data is asserted non-null, so a success carrying no price payload
                    // throws a NullPointerException inside this callback instead of reaching the
                    // view.
                    view!!.showOrderPrice(data.data!!)
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }
        })
    }

    fun loadAutoReport(orderId: String) {
        // This calls payOrder with the order id, and the result is typed as AutoReportEntity.
        OrderPriceRequest(context).payOrder(orderId, object : ICallback<ResultObject<AutoReportEntity>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<AutoReportEntity>) {
                if (view != null) {
                    // The AutoReportEntity payload is never read, so success only switches the
                    // view to its price result state.
                    view!!.showPriceResult()
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    // resetSlider runs before the toast on both failure paths, onFailure
                    // and onError.
                    view!!.resetSlider()
                    view!!.showToast(msg)
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.resetSlider()
                    view!!.showToast(t.toString())
                }
            }
        })
    }
}
