/*
 * Drives an order's detail screen: it sends order actions, loads the order's details and uploads a
 * driven route. Each of these goes through a request class whose callback reports back to the
 * CityOrderInfoView. In all three calls, onStart and onComplete show and hide the loading state
 * around the request, and errors and failures become toasts, while onSuccess picks the view
 * update. Every callback that touches the view first checks that one is attached, so replies after
 * detachment are ignored. The presenter keeps no state of its own besides the context handed to
 * each request.
 */
package com.dordeno.city_order.presenter

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.city_order.request.CityOrderActionRequest
import com.dordeno.city_order.request.OrderDetailRequest
import com.dordeno.city_order.entity.CityOrderOperateEntity
import com.dordeno.city_order.entity.PointEntity
import com.dordeno.city_order.view.CityOrderInfoView
import com.google.gson.Gson

class OrderOperatePresenter(private val context: Context) : BasePresenter<CityOrderInfoView>() {

    fun operateOrder(orderId: String, operateType: Int) {
        val request = CityOrderActionRequest(context)
        request.operateOrder(
            orderId,
            operateType,
            object : ICallback<ResultObject<CityOrderOperateEntity>> {
                override fun onStart() {
                    if (view != null) {
                        view!!.showLoading()
                    }
                }

                // Server codes are checked before the action type. 501, 500 and 503 each pass
                // data.msg to a different view method, and only other codes go on to the
                // per-action handling.
                override fun onSuccess(data: ResultObject<CityOrderOperateEntity>) {
                    if (view != null) {
                        when {
                            data.code == 501 -> view!!.showMessageAndGoHome(data.msg.toString())

                            data.code == 500 -> {
                                view!!.showErrorMessage(data.msg.toString())

                            }
                            data.code == 503 -> {
                                view!!.showInvoiceUrl(data.msg.toString())
                            }
                            else -> {
                                // operateType selects the follow-up. Each of 2, 3, 4 and 5 has its
                                // own view step, and any other value makes no view call here.
                                when (operateType) {
                                    2 -> {
                                        view!!.onPickupStarted()
                                    }
                                    3 -> {
                                        // wait_countdown arrives as text. An empty string gives a
                                        // countdown of 0, while a value such as "120" is parsed
                                        // with toLong and passed on as 120. data.data must be
                                        // non-null on both paths.
                                        if (data.data!!.wait_countdown.isNotEmpty()) {
                                            view!!.showCountdown(data.data!!.wait_countdown.toLong())
                                        } else {
                                            view!!.showCountdown(0)
                                        }
                                    }
                                    4 -> view!!.onPassengerOnBoard()
                                    5 -> view!!.finishPage()
                                }
                            }
                        }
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

                override fun onFailure(msg: String) {
                    if (view != null) {
                        view!!.showToast(msg)
                    }
                }
            })
    }

    /**
     * Fetches one order's details and hands the payload to showOrderInfo, asserting that data.data
     * is non-null.
     */
    fun loadOrderDetail(orderId: String) {
        val request = OrderDetailRequest(context)
        request.fetchOrderDetail(
            orderId,
            object : ICallback<ResultObject<CityOrderInfoEntity>> {
                override fun onStart() {
                    if (view != null) {
                        view!!.showLoading()
                    }
                }

                override fun onSuccess(data: ResultObject<CityOrderInfoEntity>) {
                    if (view != null) {
                        view!!.showOrderInfo(data.data!!)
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

                override fun onFailure(msg: String) {
                    if (view != null) {
                        view!!.showToast(msg)
                    }
                }
            })
    }

    /**
     * Sends the driven route for the given orderId through syncOrderPath2, after capping it at 16
     * points.
     */
    fun uploadRoutePoints(orderId: String, rlist: List<PointEntity>, endLatlng: LatLonPoint) {
        val list = mutableListOf<PointEntity>()
        // Long routes are thinned out to 16 evenly spaced points
        if (rlist.size >= 16) {
            // The 16 indexes run from the first point to the last: with 40 points they are 0, 2,
            // 5, ..., 36, 39.
            for (i in 0..15) {
                // The integer division spreads the picks. With exactly 16 points, (size - 1) * i /
                // 15 equals i, so every point is kept, and i = 15 always lands on the last index.
                list.add(rlist[(rlist.size - 1) * i / 15])
            }
        } else {
            list.addAll(rlist)
        }
        // Gson serialises the kept points as a JSON array, which is passed to syncOrderPath2 as a
        // single string.
        val json = Gson().toJson(list)
        val request = CityOrderActionRequest(context)
        request.syncOrderPath2(orderId, json, object : ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            // The response body is not used, so only loading and error feedback reach the view.
            override fun onSuccess(data: BaseResult) {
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

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }
        })
    }
}
