/*
 * Loads and updates invoice data for an order on behalf of OrderInvoiceView. Each method creates
 * its own OrderDetailRequest, issues one call with an ICallback, and forwards the outcome to the
 * view only when view is non-null. Loading is shown in onStart and hidden in onComplete, and
 * failures and errors become toasts. The methods differ only in what they do on success.
 */
package com.dordeno.city_order.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.city_order.entity.OrderInvoiceEntity
import com.dordeno.city_order.request.OrderDetailRequest
import com.dordeno.city_order.view.OrderInvoiceView

/**
 * 发票
 */
class InvoicePresenter(private val context: Context) : BasePresenter<OrderInvoiceView>() {

    /**
     * Uses the same fetchOrderDetail call as the order detail presenter and passes data to
     * showOrderInfo without checking the response code.
     */
    fun loadInvoiceOrderInfo(orderId: String) {
        val request = OrderDetailRequest(context)
        request.fetchOrderDetail(orderId, object : ICallback<ResultObject<CityOrderInfoEntity>> {
            override fun onSuccess(response: ResultObject<CityOrderInfoEntity>) {
                if (view != null) {
                    view!!.showOrderInfo(response.data!!)
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

        })
    }


    fun loadInvoice(orderId: String) {
        val request = OrderDetailRequest(context)
        request.fetchOrderInvoice(orderId, object : ICallback<ResultObject<OrderInvoiceEntity>> {
            override fun onSuccess(response: ResultObject<OrderInvoiceEntity>) {
                if (view != null) {
                    // Only code 1 counts as an invoice. Any other code, even one delivered through
                    // onSuccess, shows msg instead; for example, code 0 with a message goes to
                    // showInvoiceMessage.
                    if (response.code == 1) {
                        view!!.showInvoice(response.data!!)
                    } else {
                        view!!.showInvoiceMessage(response.msg!!)
                    }
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

        })
    }

    /**
     * Sends the invoice id and status through printInvoice2. A successful response triggers no
     * view call, so the only visible sign of success is hideLoading in onComplete.
     */
    fun updateInvoice(invoice_id: String, status: Int) {
        val request = OrderDetailRequest(context)
        request.printInvoice2(invoice_id, status, object : ICallback<ResultObject<BaseResult>> {
            override fun onSuccess(response: ResultObject<BaseResult>) {
                if (view != null) {

                }
            }

            // Failure and error still surface as toasts, so the only message this method ever
            // shows the user reports a problem.
            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

        })
    }


}
