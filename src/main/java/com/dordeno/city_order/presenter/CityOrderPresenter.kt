/*
 * Drives a city-order screen by starting one network request per public method and relaying its
 * ICallback events to the attached CityOrderOperateView. Requests go through a new
 * CityOrderRequest or CityOrderActionRequest built from the stored context on every call, so no
 * request state is shared between calls. Every callback reaches the view through the nullable view
 * inherited from BasePresenter, so a result that arrives with no view attached is silently
 * dropped. Most methods show a loading indicator in onStart and hide it in onComplete. Errors and
 * failure messages are shown as toasts.
 */
package com.dordeno.city_order.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.city_order.entity.CityOrderCancelCostEntity
import com.dordeno.city_order.entity.CityOrderEntity
import com.dordeno.city_order.entity.HideMobileEntity
import com.dordeno.city_order.request.CityOrderActionRequest
import com.dordeno.city_order.request.CityOrderRequest
import com.dordeno.city_order.view.CityOrderOperateView

/**
 * The context is kept only to build request objects; the presenter holds no other state of its
 * own.
 */
class CityOrderPresenter(private val context: Context) : BasePresenter<CityOrderOperateView>() {
    /**
     * 加载首页订单列表数据
     */
    fun loadOrders(page: Int, page_size: Int) {
        // Unlike the other methods, this one shows no loading indicator; it relies on the view's
        // pull-to-refresh, which onComplete ends with finishRefresh(true) rather than a value tied
        // to whether the load succeeded.
        CityOrderRequest(context).getIndexOrders(page, page_size, object : ICallback<ResultArray<CityOrderEntity>> {
            override fun onStart() {
                view
            }

            override fun onError(t: Throwable) {
                view?.apply {
                    showToast(t.toString())
                }
            }

            override fun onSuccess(data: ResultArray<CityOrderEntity>) {
                view?.apply {
                    // A success callback is expected to carry a non-null list; the whole page is
                    // handed to the view as returned.
                    val result = data.data!!
                    showOrderList(result)
                }
            }

            override fun onFailure(msg: String) {
                view?.apply {
                    showToast(msg)
                }
            }

            override fun onComplete() {
                view?.apply {
                    finishRefresh(true)
                }
            }
        })
    }

    /**
     * 加载同城订单详情
     */
    fun loadOrderInfo(orderId: String) {
        // The loading indicator is driven from onStart and onComplete, while refresh state is
        // cleared only on the two error paths.
        CityOrderRequest(context).getOrderDetail(orderId, object : ICallback<ResultObject<CityOrderInfoEntity>> {
            override fun onStart() {
                view?.apply {
                    showLoading()
                }
            }

            override fun onError(t: Throwable) {
                view?.apply {
                    // hideRefresh is called on errors alone, so an in-progress pull-to-refresh is
                    // also stopped when the detail request fails.
                    hideRefresh()
                    showToast(t.toString())
                }
            }

            override fun onSuccess(data: ResultObject<CityOrderInfoEntity>) {
                view?.apply {
                    val result = data.data!!
                    showOrderInfo(result)
                }
            }

            override fun onFailure(msg: String) {
                view?.apply {
                    hideRefresh()
                    showToast(msg)
                }
            }

            override fun onComplete() {
                view?.apply {
                    hideLoading()
                }
            }
        })
    }

    /**
     * 加载获取取消费用
     */
    fun loadCancelCost(orderId: String, status: Int) {
        // status is not sent with the request; it is only carried through to whichever view method
        // the response selects.
        CityOrderRequest(context).getCancelCost(orderId, object : ICallback<ResultObject<CityOrderCancelCostEntity>> {
            override fun onStart() {
                view?.apply {
                    showLoading()
                }
            }

            override fun onError(t: Throwable) {
                view?.apply {
                    showToast(t.toString())
                }
            }

            override fun onSuccess(data: ResultObject<CityOrderCancelCostEntity>) {
                view?.apply {
                    // The cost string picks the branch. For example, "5.00" has length 4, so the
                    // cost, order id and status go to showOperateResult; a zero-length cost skips
                    // the cost display and calls showCountdownText instead.
                    if (data.data!!.cancel_cost.length > 0) {
                        showOperateResult(data.data!!.cancel_cost, orderId, status)
                    } else {
                        showCountdownText(orderId, status)
                    }
                }
            }

            override fun onFailure(msg: String) {
                view?.apply {
                    showToast(msg)
                }
            }

            override fun onComplete() {
                view?.apply {
                    hideLoading()
                }
            }
        })
    }

    /**
     * 加载电话弹框信息
     */
    fun loadHideMobile(orderId: String) {
        // The hideMobile value from the bind response is shown directly in the phone dialog, with
        // no formatting here.
        CityOrderActionRequest(context).bindHideMobile2(orderId, object : ICallback<ResultObject<HideMobileEntity>> {
            override fun onStart() {
                view?.apply {
                    showLoading()
                }
            }

            override fun onError(t: Throwable) {
                view?.apply {
                    showToast(t.toString())
                }
            }

            override fun onSuccess(data: ResultObject<HideMobileEntity>) {
                view?.apply {
                    val result = data.data!!
                    showDialogMessage(result.hideMobile)
                }
            }

            override fun onFailure(msg: String) {
                view?.apply {
                    showToast(msg)
                }
            }

            override fun onComplete() {
                view?.apply {
                    hideLoading()
                }
            }
        })
    }

    /**
     * 完成订单
     */
    fun completeOrder(orderId: String, action: Int, status: Int) {
        // The BaseResult's code is not examined here: any success callback makes the view show the
        // status passed in by the caller, not a status read from the response.
        CityOrderRequest(context).cancelOrder2(orderId, action, object : ICallback<BaseResult> {
            override fun onStart() {
                view?.apply {
                    showLoading()
                }
            }

            override fun onError(t: Throwable) {
                view?.apply {
                    showToast(t.toString())
                }
            }

            override fun onSuccess(data: BaseResult) {
                view?.apply {
                    showOrderStatus(status)
                }
            }

            override fun onFailure(msg: String) {
                view?.apply {
                    showToast(msg)
                }
            }

            override fun onComplete() {
                view?.apply {
                    hideLoading()
                }
            }
        })
    }

    /**
     * 提交订单
     */
    fun submitOrder(orderId: String, action: Int, status: Int) {
        // Unlike completeOrder, this success handler inspects the response code before deciding
        // what the view shows.
        CityOrderRequest(context).operateOrder(orderId, action, object : ICallback<BaseResult> {
            override fun onStart() {
                view?.apply {
                    showLoading()
                }
            }

            override fun onError(t: Throwable) {
                view?.apply {
                    showToast(t.toString())
                }
            }

            override fun onSuccess(data: BaseResult) {
                view?.apply {
                    // Code 501 goes to showToast3 and code 500 to showErrorMessage, both with the
                    // response message. Neither path reaches the action check below.
                    if (data.code == 501) {
                        showToast3(data.msg.toString())
                    } else if (data.code == 500) {
                        showErrorMessage(data.msg.toString())
                    } else {
                        // Actions 1 and 2 both lead to showDelayedMessage. Any other action value
                        // with a code other than 500 or 501 changes nothing on the view apart from
                        // the loading indicator.
                        when (action) {
                            1 -> showDelayedMessage(orderId, status)
                            2 -> {
                                showDelayedMessage(orderId, status)
                            }
                        }
                    }
                }
            }

            override fun onFailure(msg: String) {
                view?.apply {
                    showToast(msg)
                }
            }

            // The loading indicator shown in onStart is hidden here, not in the individual result
            // handlers.
            override fun onComplete() {
                view?.apply {
                    hideLoading()
                }
            }
        })
    }
}
