/*
 * Sends order list and order deletion requests through OrderManageApi, which is built from the
 * stored context on each call. It passes each callback stage on to the attached PassengerListView.
 * Every view call uses a safe call, so a callback that arrives with no view attached does nothing.
 */
package com.dordeno.intercity_order.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.intercity_order.api.OrderManageApi
import com.dordeno.intercity_order.view.PassengerListView
import com.dordeno.intercity_order.entity.OrderListEntity

class OrderListPresenter(private val context: Context) : BasePresenter<PassengerListView>() {

    /**
     * Only orderId is sent to deleteOrder. The status argument goes back to the view unchanged,
     * and only when the call succeeds.
     */
    fun updateOrderStatus(orderId: Int, status: Int) {
        val api = OrderManageApi(this.context)
        api.deleteOrder(orderId, object : ICallback<BaseResult> {
            override fun onSuccess(data: BaseResult) {
                view?.onOrderUpdated(status)
            }

            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }
        })
    }

    // 获取订单列表
    fun loadPassengers(type: Int, page: Int, pageSize: Int) {
        val api = OrderManageApi(this.context)
        api.getOrderList(type, page, pageSize, object : ICallback<ResultObject<OrderListEntity>> {
            override fun onSuccess(data: ResultObject<OrderListEntity>) {
                // Both data and passenger are asserted non-null, so a response missing either one
                // throws here.
                view?.showPassengers(data.data!!.passenger!!)
            }

            override fun onStart() {
            }

            override fun onComplete() {
                // Only the first page stops the refresh indicator. For example, page 1 clears it,
                // but page 3 leaves it as it is.
                if (page == 1) {
                    view?.setRefreshing(false)
                }
            }

            override fun onError(t: Throwable) {
                view?.hideLoading()
                view?.showToast(t.toString())
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }
        })

    }

}
