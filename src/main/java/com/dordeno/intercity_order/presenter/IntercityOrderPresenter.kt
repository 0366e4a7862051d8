/*
 * Drives the intercity order screens. Each method issues one request through DeliveryOrderApi or
 * OrderInfoApi and maps its callbacks onto OrderDetailView. Every callback checks for an attached
 * view first, and most pair showLoading in onStart with hideLoading in onComplete. The order list
 * differs: it shows no spinner and ends the refresh indicator only for page 1. It also uses the
 * listReloads counter, the only state kept across calls, to drop later-page results that belong to
 * an older reload.
 */
package com.dordeno.intercity_order.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AutoReportEntity
import com.dordeno.intercity_order.api.DeliveryOrderApi
import com.dordeno.intercity_order.api.OrderInfoApi
import com.dordeno.intercity_order.entity.HideMobileEntity
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.intercity_order.view.OrderDetailView

class IntercityOrderPresenter(private val context: Context) : BasePresenter<OrderDetailView>() {

    /**
     * Sends status to operateDelivery, while position identifies the list row. Success passes both
     * to the view, and success, failure and error all call onOrderCancelled with position.
     */
    fun updateOrderStatus(orderId: String,status:Int,position:Int) {
        DeliveryOrderApi(context).operateDelivery(orderId,status,object :
            ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    view!!.onPriceUpdated(position,status)
                    view!!.onOrderCancelled(position)
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                    view!!.onOrderCancelled(position)
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                    view!!.onOrderCancelled(position)
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }
        })
    }

    // Raised by each page-1 load: a later page asked for before the newest reload is dropped.
    private var listReloads = 0

    /**
     * Each call copies listReloads into reload after raising it for page 1. For example, page 1
     * sets the counter to 1 and page 2 is then requested with reload 1. A pull-to-refresh then
     * sets the counter to 2, so when the page-2 response arrives, 1 != 2 and its passengers are
     * discarded. Page-1 responses are always shown, and failures still toast whether or not they
     * are stale.
     */
    fun loadOrderList(page: Int,catId:Int,perpage:Int) {
        if (page == 1) listReloads++
        val reload = listReloads
        DeliveryOrderApi(context).getOrderList(page,catId,perpage,object :
            ICallback<ResultObject<OrderListEntity>> {
            // No loading indicator is shown here; list progress appears only through the refresh
            // state that onComplete ends.
            override fun onStart() {
            }

            override fun onSuccess(data: ResultObject<OrderListEntity>) {
                if (view != null && (page == 1 || reload == listReloads)) {
                    // Both data and passenger are unwrapped with !!, so a response missing either
                    // one throws instead of showing an empty list.
                    view!!.showPassengers(data.data!!.passenger!!)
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
                // Only page-1 loads stop the refresh indicator; later pages leave the refresh
                // state untouched.
                if (view != null && page==1){
                    view!!.setRefreshing(false)
                }
            }
        })
    }

    /**
     * Requests a bound hidden number for the order and shows data.hideMobile to the user as a tip.
     */
    fun loadHideMobile(orderId: String) {
        DeliveryOrderApi(context).bindHiddenMobile(orderId,object :
            ICallback<ResultObject<HideMobileEntity>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<HideMobileEntity>) {
                if (view != null) {
                    view!!.showTip(data.data!!.hideMobile)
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
        })
    }

    /**
     * Loads the full order info through OrderInfoApi rather than DeliveryOrderApi and passes the
     * whole PassengerTransportOrder to the view.
     */
    fun loadPassengerOrder(orderId: String) {
        OrderInfoApi(context).getOrderInfo(orderId,object : ICallback<ResultObject<PassengerTransportOrder>> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: ResultObject<PassengerTransportOrder>) {
                if (view != null) {
                    view!!.showOrderDetail(data.data!!)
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
        })
    }

    /**
     * Calls payFlashOrder with only orderId. The status is not sent but is handed back to the
     * view: to onStatusChanged on success, and to onOrderCancelled on success, failure and error.
     */
    fun loadAutoReport(orderId: String,status:Int) {
        DeliveryOrderApi(context).payFlashOrder(orderId,object :
            ICallback<ResultObject<AutoReportEntity>> {
                override fun onStart() {
                    if (view != null) {
                        view!!.showLoading()
                    }
                }

                override fun onSuccess(data: ResultObject<AutoReportEntity>) {
                    if (view != null) {
                        view!!.onStatusChanged(status)
                        view!!.onOrderCancelled(status)
                    }
                }

                override fun onFailure(msg: String) {
                    if (view != null) {
                        view!!.showToast(msg)
                        view!!.onOrderCancelled(status)
                    }
                }

                override fun onError(t: Throwable) {
                    if (view != null) {
                        view!!.showToast(t.toString())
                        view!!.onOrderCancelled(status)
                    }
                }

                override fun onComplete() {
                    if (view != null) {
                        view!!.hideLoading()
                    }
                }
            })
    }

    /**
     * Sends orderId and type to cancelDelivery. orderType is not sent and reaches the view only
     * through onOrderTypeUpdated after success.
     */
    fun updateOrderType(orderId: String,type: String, orderType: Int) {
        DeliveryOrderApi(context).cancelDelivery(orderId,type,object :
            ICallback<BaseResult> {
            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    view!!.onOrderTypeUpdated(orderType)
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
        })
    }

}
