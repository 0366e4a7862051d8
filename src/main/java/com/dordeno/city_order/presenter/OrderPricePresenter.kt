/*
 * Backs an order payment screen. loadPrice fetches an order's price for display, and submitPrice
 * sends an order's road toll, stop and other charges as strings. Both build a new
 * OrderPriceRequest from the stored context and route each ICallback handler to the OrderPayView
 * only when one is set. They show loading in onStart and hide it in onComplete. A submit success
 * is split on the server's result code, so a response that arrives through onSuccess can still be
 * handled as a failure.
 */
package com.dordeno.city_order.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.city_order.entity.OrderPriceEntity
import com.dordeno.city_order.request.OrderPriceRequest
import com.dordeno.city_order.view.OrderPayView

class OrderPricePresenter(private val context: Context): BasePresenter<OrderPayView>() {
    fun loadPrice(orderId: String) {
        val request = OrderPriceRequest(context)
        request.fetchOrderPrice(orderId, object : ICallback<ResultObject<OrderPriceEntity>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<OrderPriceEntity>) {
                if (view != null) {
                    // A null data.data throws here rather than reaching showOrderPrice.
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

    /**
     * The three charge values are passed on as given, with no parsing or checks, so any format
     * rules are enforced only by the server.
     */
    fun submitPrice(orderId: String, roadToll: String, stopPrice: String, otherPrice: String) {
        val request = OrderPriceRequest(context)
        request.submitExtraCharges(orderId, roadToll, stopPrice, otherPrice, object : ICallback<BaseResult> {
                override fun onStart() {
                    if (view != null) {
                        view!!.showLoading()
                    }
                }

                override fun onSuccess(data: BaseResult) {
                    if (view != null) {
                        // codes 501 and 500 carry a server message for the view
                        if (data.code == 501) {
                            view!!.resetSlide()
                            // For example, code 501 with a message resets the slide and passes
                            // that text to showMessageAndExit. If msg is null, toString() yields
                            // the text "null".
                            view!!.showMessageAndExit(data.msg.toString())
                        } else if (data.code == 500) {
                            view!!.resetSlide()
                            // Code 500 differs from 501 only in the view method it calls:
                            // showErrorMessage instead of showMessageAndExit.
                            view!!.showErrorMessage(data.msg.toString())
                        } else {
                            // Any other code, such as 200 or an unexpected 400, is treated as
                            // success and calls showPriceEmpty without resetting the slide or
                            // showing a message.
                            view!!.showPriceEmpty()
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    if (view != null) {
                        // resetSlide runs before the message on every failure path (501, 500,
                        // onFailure, onError), so the view is told of each failed submit.
                        view!!.resetSlide()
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
                        view!!.resetSlide()
                        view!!.showToast(t.toString())
                    }
                }
            })
    }
}
