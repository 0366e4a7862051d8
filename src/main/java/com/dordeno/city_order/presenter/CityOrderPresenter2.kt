/*
 * Drives the city order detail screen: each public method builds a fresh request object, starts
 * one network call for the given order id, and maps its ICallback events onto CityOrderDetailView.
 * Every callback checks view for null first, so when view is null a result is simply dropped. The
 * pattern is largely shared: onStart shows loading, onComplete hides it, onError toasts the
 * throwable's text and onFailure toasts the server message, while onSuccess differs per method.
 * The presenter keeps no state between calls beyond the context and the inherited view, so it
 * imposes no order on its own methods.
 */
package com.dordeno.city_order.presenter

import android.content.Context
import com.amap.api.services.core.LatLonPoint
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.city_order.entity.CityOrderCancelCostEntity
import com.dordeno.city_order.entity.CityOrderOperateEntity
import com.dordeno.city_order.entity.HideMobileEntity
import com.dordeno.city_order.entity.PointEntity
import com.dordeno.city_order.request.CityOrderActionRequest
import com.dordeno.city_order.request.OrderDetailRequest
import com.dordeno.city_order.view.CityOrderDetailView
import com.google.gson.Gson
import java.util.ArrayList

class CityOrderPresenter2(private val context: Context) : BasePresenter<CityOrderDetailView>() {
    /**
     * Sends status for the order and picks the success reaction in two steps. First it checks the
     * response code: 501, 500 and 503 each close the dialog and route msg to a different view
     * method. For any other code it branches on the status that was sent, so the UI follows the
     * requested transition and reads nothing from data except the countdown.
     */
    fun operateOrder(orderId: String, status: Int) {
        var request: CityOrderActionRequest? = CityOrderActionRequest(context)
        request!!.operateOrder(orderId, status, object : ICallback<ResultObject<CityOrderOperateEntity>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            // Unlike the other methods, both errors and failures here also call hideDialog, so an
            // open dialog is closed before the toast appears.
            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.hideDialog()
                    view!!.showToast(t.toString())
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.hideDialog()
                    view!!.showToast(msg)
                }
            }

            override fun onSuccess(response: ResultObject<CityOrderOperateEntity>) {
                if (view != null) {
                    if (response.code == 501) {
                        view!!.hideDialog()
                        view!!.showMessageAndGoHome(response.msg.toString())
                    } else if (response.code == 500) {
                        view!!.hideDialog()
                        view!!.showErrorMessage(response.msg.toString())
                    } else if (response.code == 503) {
                        view!!.hideDialog()
                        view!!.showPayDialog(response.msg.toString())
                    } else {
                        // Status values 2 to 5 each map to exactly one view call; any other
                        // status, such as 1 or 6, leaves the view untouched on success.
                        when (status) {
                            2 -> view!!.onPickupStarted()
                            // wait_countdown is handled as text: a non-empty value such as "90" is
                            // parsed to 90L, while an empty string falls through to a countdown of
                            // 0.
                            3 -> if (response.data!!.wait_countdown.length > 0) {
                                view!!.showCountdown(response.data!!.wait_countdown.toLong())
                            } else {
                                view!!.showCountdown(0)
                            }
                            4 -> view!!.onPassengerOnBoard()
                            5 -> view!!.finishPage()
                            else -> {}
                        }
                    }
                }
            }
        })
    }

    /**
     * Fetches the full order detail and hands data straight to showOrderInfo; unlike operateOrder,
     * the response code is not checked.
     */
    fun loadOrderInfo(orderId: String) {
        var request: OrderDetailRequest? = OrderDetailRequest(context)
        request!!.fetchOrderDetail(orderId, object : ICallback<ResultObject<CityOrderInfoEntity>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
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

            override fun onSuccess(response: ResultObject<CityOrderInfoEntity>) {
                if (view != null) {
                    view!!.showOrderInfo(response.data!!)
                }
            }
        })
    }

    /**
     * Calls bindHideMobile2 for the order and shows the result's hideMobile field through
     * showDialogMessage; code and msg are not inspected.
     */
    fun loadHideMobile(orderId: String) {
        var request: CityOrderActionRequest? = CityOrderActionRequest(context)
        request!!.bindHideMobile2(orderId, object : ICallback<ResultObject<HideMobileEntity>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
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

            override fun onSuccess(response: ResultObject<HideMobileEntity>) {
                if (view != null) {
                    view!!.showDialogMessage(response.data!!.hideMobile)
                }
            }
        })
    }

    /**
     * The entity returned by getCancelCost is not read. On success showPayDialog receives the
     * order id that was passed in, which is the same view method operateOrder calls with a server
     * message for code 503.
     */
    fun loadCancelCost(orderId: String) {
        var request: CityOrderActionRequest? = CityOrderActionRequest(context)
        request!!.getCancelCost(orderId, object : ICallback<ResultObject<CityOrderCancelCostEntity>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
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

            override fun onSuccess(response: ResultObject<CityOrderCancelCostEntity>) {
                if (view != null) {
                    view!!.showPayDialog(orderId)
                }
            }
        })
    }

    /**
     * Sends status through cancelOrder3 and on success only closes the dialog; the BaseResult is
     * not inspected.
     */
    fun updateOrderStatus(orderId: String, status: Int) {
        var request: CityOrderActionRequest? = CityOrderActionRequest(context)
        request!!.cancelOrder3(orderId, status, object : ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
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

            override fun onSuccess(response: BaseResult) {
                if (view != null) {
                    view!!.hideDialog()
                }
            }
        })
    }

    /**
     * Thins the recorded points, serialises them and posts them. The view sees the loading state
     * and errors, but neither failure messages nor success.
     */
    fun uploadTrack(orderId: String, rlist: List<PointEntity>, endLatlng: LatLonPoint) {
        val list: MutableList<PointEntity> = ArrayList<PointEntity>()
        // Uploads at most 16 points, spread evenly from the first to the last. For example, with
        // 50 points indices 0, 3, 6, … 45, 49 are sent. With exactly 16 points every point is
        // sent. Smaller lists go unchanged, and an empty list is sent as "[]".
        if (rlist.size >= 16) {
            for (i in 0..15) {
                // Multiplying before the integer division keeps the spread even. For example, with
                // 20 points, i=1 gives 19/15=1 and i=14 gives 266/15=17.
                list.add(rlist[(rlist.size - 1) * i / 15])
            }
        } else {
            list.addAll(rlist)
        }
        // Gson turns the list into one JSON array string whose elements carry PointEntity's
        // fields, and that string goes to syncOrderPath2 as a single argument.
        val json = Gson().toJson(list)
        //同步轨迹
        var request: CityOrderActionRequest? = CityOrderActionRequest(context)
        request!!.syncOrderPath2(orderId, json, object : ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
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

            // Server failure and success are both ignored, so a rejected upload shows nothing;
            // only onError produces a toast.
            override fun onFailure(msg: String) {}
            override fun onSuccess(response: BaseResult) {}
        })
    }

}
