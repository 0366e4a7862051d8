/*
 * Drives an order list screen by turning each user action into one PassengerOrderApi request and
 * sending its callback results back to the attached OrderListView. Every public method builds a
 * fresh PassengerOrderApi from the stored Context and passes an anonymous ICallback whose hooks
 * call view methods, and no other state is kept between calls. Apart from loadOrders, the hooks
 * pair showLoading with hideLoading. Five action methods follow their success-specific view call
 * with onOrderCancelled(position), and their error and failure paths also call it. Every view call
 * goes through ?., so results that arrive with no view attached are dropped.
 */
package com.dordeno.intercity_order.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AutoReportEntity
import com.dordeno.intercity_order.api.PassengerOrderApi
import com.dordeno.intercity_order.entity.HideMobileEntity
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.intercity_order.entity.ReceivingPassengersEntity
import com.dordeno.intercity_order.view.OrderListView

/**
 * context is kept only to build PassengerOrderApi instances. view is not declared in this class
 * and is always reached with ?.
 */
class OrderPresenter(private val context: Context) : BasePresenter<OrderListView>() {

    /**
     * 加载订单列表数据
     */
    fun loadOrders(tabId: Int, type: Int, page: Int) {

        // Unlike the other methods, onStart does nothing here, so no loading dialog appears, and
        // only setRefreshing in onComplete touches progress state.
        val api = PassengerOrderApi(context)

        api.getOrderList(tabId, type, page, object : ICallback<ResultObject<OrderListEntity>> {

            override fun onSuccess(data: ResultObject<OrderListEntity>) {
                // Only the passenger field of the payload reaches the view, and both data.data and
                // passenger must be non-null because !! throws otherwise.
                view?.showPassengers(data.data!!.passenger!!)
            }

            override fun onStart() {}

            override fun onComplete() {
                // Only page 1 (tabId carries the page) gets setRefreshing(false) on completion.
                // Other pages leave the refresh state as it is.
                if (tabId == 1) {
                    // A call with tabId 2, for example, skips this branch and makes no view call
                    // when it completes.
                    view?.setRefreshing(false)
                }
            }

            override fun onError(t: Throwable) {
                // Errors show the throwable's toString, while onFailure shows msg exactly as
                // given.
                view?.showToast(t.toString())
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }
        })
    }

    /**
     * 获取隐私电话号码
     */
    fun loadHiddenMobile(orderId: String) {

        // showLoading and hideLoading bracket this request, and the view receives only the
        // hideMobile string from the payload.
        val api = PassengerOrderApi(context)

        api.bindHiddenMobile(
            orderId,
            object : ICallback<ResultObject<HideMobileEntity>> {
                override fun onSuccess(data: ResultObject<HideMobileEntity>) {
                    
                    //加载隐私电话
                    view?.showTip(data.data!!.hideMobile)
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

    /**
     * 开始自动上传
     */
    fun startAutoReport(orderId: String, position: Int) {
        // payOrder receives only orderId, and position stays in the callback's closure so the view
        // knows which row to update.
        val api = PassengerOrderApi(context)
        api.payOrder(
            orderId,
            object : ICallback<ResultObject<AutoReportEntity>> {

                override fun onSuccess(data: ResultObject<AutoReportEntity>) {
                    // On success the view gets onStatusChanged before onOrderCancelled, both for
                    // the same position.
                    view?.onStatusChanged(position)
                    view?.onOrderCancelled(position)
                }

                override fun onStart() {
                    view?.showLoading()
                }

                override fun onComplete() {
                    view?.hideLoading()
                }

                override fun onError(t: Throwable) {
                    view?.showToast(t.toString())
                    // Error and failure also end with onOrderCancelled(position), so that call
                    // happens on success, error and failure alike.
                    view?.onOrderCancelled(position)
                }

                override fun onFailure(msg: String) {
                    view?.showToast(msg)
                    view?.onOrderCancelled(position)
                }
            }
        )
    }

    /**
     * 到达预约地点
     */
    fun cancelOrder(orderId: String, position: Int) {

        val api = PassengerOrderApi(context)

        // The request sent is arriveAtAppointmentPlace, and the callback takes a plain BaseResult,
        // so no payload is read.
        api.arriveAtAppointmentPlace(
            orderId,
            object : ICallback<BaseResult> {
            override fun onSuccess(data: BaseResult) {
                // With position 3, for example, the view gets onTabChanged(3) and then
                // onOrderCancelled(3).
                view?.onTabChanged(position)
                view?.onOrderCancelled(position)
            }

            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
                view?.onOrderCancelled(position)
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
                view?.onOrderCancelled(position)
            }
        })
    }

    /**
     * 开始载客
     */
    fun completeTrip(orderId: String, position: Int) {

        val api = PassengerOrderApi(context)

        // The request sent is carryPassenger, and success reports onOrderCompleted before
        // onOrderCancelled for the same row.
        api.carryPassenger(
            orderId,
            object : ICallback<BaseResult> {
                override fun onSuccess(data: BaseResult) {
                    view?.onOrderCompleted(position)
                    view?.onOrderCancelled(position)
                }

                override fun onStart() {
                    view?.showLoading()
                }

                override fun onComplete() {
                    view?.hideLoading()
                }

                override fun onError(t: Throwable) {
                    view?.showToast(t.toString())
                    view?.onOrderCancelled(position)
                }

                override fun onFailure(msg: String) {
                    view?.showToast(msg)
                    view?.onOrderCancelled(position)
                }
            })
    }

    /**
     * 接到乘客
     */
    fun receivePassengers(orderId: String, position: Int) {

        val api = PassengerOrderApi(context)

        api.receivePassengers(orderId,
            object : ICallback<ResultObject<ReceivingPassengersEntity>> {
                // The ReceivingPassengersEntity payload is never read, and the success signal
                // alone leads to onOrderPaid followed by onOrderCancelled.
                override fun onSuccess(data: ResultObject<ReceivingPassengersEntity>) {

                    view?.onOrderPaid(position)
                    view?.onOrderCancelled(position)
                }

                override fun onStart() {
                    view?.showLoading()
                }

                override fun onComplete() {
                    view?.hideLoading()
                }

                override fun onError(t: Throwable) {
                    view?.showToast(t.toString())
                    view?.onOrderCancelled(position)
                }

                override fun onFailure(msg: String) {
                    view?.showToast(msg)
                    view?.onOrderCancelled(position)
                }
            })
    }

    /**
     * 按类型更新订单状态
     */
    fun updateOrderStatus(orderId: String, type: String, position: Int) {

        val api = PassengerOrderApi(context)

        // refuseOrder2 gets both orderId and type, and the type string is passed through without
        // any check in this class.
        api.refuseOrder2(
            orderId, type,
            object : ICallback<BaseResult> {
                override fun onSuccess(data: BaseResult) {
                    // Unlike the other action methods, success calls only onOrderUpdated, and
                    // error or failure only show a toast, so onOrderCancelled is never called from
                    // this method.
                    view?.onOrderUpdated(position)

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

    /**
     * 到达目的地
     */
    fun finishOrder(orderId: String, position: Int) {

        val api = PassengerOrderApi(context)

        // On success arriveAtDestination triggers onPageChanged(position) then
        // onOrderCancelled(position), while error and failure skip onPageChanged but still call
        // onOrderCancelled.
        api.arriveAtDestination(
            orderId,
            object : ICallback<BaseResult> {

                override fun onSuccess(data: BaseResult) {
                    view?.onPageChanged(position)
                    view?.onOrderCancelled(position)
                }

                override fun onStart() {
                    view?.showLoading()
                }

                override fun onComplete() {
                    view?.hideLoading()
                }

                override fun onError(t: Throwable) {
                    view?.showToast(t.toString())
                    view?.onOrderCancelled(position)
                }

                override fun onFailure(msg: String) {
                    view?.showToast(msg)
                    view?.onOrderCancelled(position)
                }
            })
    }
  
}
