/*
 * Turns order actions into server requests and reports each outcome to a TransportOrderView. Each
 * public method builds a new PassengerOrderApi or OrderInfoApi from the stored context and passes
 * it the order id and an anonymous ICallback. That callback maps request events onto the view. The
 * loading indicator shows in onStart and hides in onComplete, and failure messages or exception
 * text go to showToast. Every view call goes through getView() with a safe call, so when it
 * returns null that step is skipped. Five methods also call onNavigateBack on success, failure and
 * error, while loadHideMobile, loadPassengerOrder and updateOrderStatus keep the screen open.
 */
package com.dordeno.intercity_order.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AutoReportEntity
import com.dordeno.intercity_order.api.OrderInfoApi
import com.dordeno.intercity_order.api.PassengerOrderApi
import com.dordeno.intercity_order.entity.HideMobileEntity
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.intercity_order.entity.ReceivingPassengersEntity
import com.dordeno.intercity_order.view.TransportOrderView

/**
 * The context is only used to construct a new API object inside each method, so no request state
 * is shared between calls, and two requests started together each report through their own
 * callback.
 */
class IntercityOrderPresenter2(private val context: Context) :
    BasePresenter<TransportOrderView>() {

    fun loadReceivingPassengers(orderId: String) {
        val passengerOrderApi = PassengerOrderApi(context)
        // The ReceivingPassengersEntity payload is never read; success only matters as a signal to
        // reset and leave.
        passengerOrderApi.receivePassengers(orderId, object : ICallback<ResultObject<ReceivingPassengersEntity>> {
            override fun onStart() {
                getView()?.showLoading()
            }

            override fun onComplete() {
                getView()?.hideLoading()
            }

            // The failure path shows the message first and then navigates back, so the toast is
            // issued before the screen is left.
            override fun onFailure(msg: String) {
                getView()?.showToast(msg)
                getView()?.onNavigateBack()
            }

            override fun onError(t: Throwable) {
                // Throwable.toString() typically shows the exception class name along with its
                // message, and that raw text is what the user sees.
                getView()?.showToast(t.toString())
                getView()?.onNavigateBack()
            }

            // onOrderReset runs before onNavigateBack, so the view handles the reset while it is
            // still the current screen.
            override fun onSuccess(data: ResultObject<ReceivingPassengersEntity>) {
                getView()?.onOrderReset();
                getView()?.onNavigateBack()
            }

        })
    }

    fun finishOrder(orderId: String) {
        val passengerOrderApi = PassengerOrderApi(context)
        // Calls arriveAtDestination; the BaseResult carries nothing this presenter reads.
        passengerOrderApi.arriveAtDestination(orderId, object : ICallback<BaseResult> {
            override fun onStart() {
                getView()?.showLoading()
            }

            override fun onComplete() {
                getView()?.hideLoading()
            }

            override fun onFailure(msg: String) {
                getView()?.showToast(msg)
                getView()?.onNavigateBack()
            }

            override fun onError(t: Throwable) {
                getView()?.showToast(t.toString())
                getView()?.onNavigateBack()
            }

            // Success is reported to the view as onOrderExpired, followed by navigation back.
            override fun onSuccess(data: BaseResult) {
                getView()?.onOrderExpired()
                getView()?.onNavigateBack()
            }

        })
    }

    fun cancelOrder(orderId: String) {
        val passengerOrderApi = PassengerOrderApi(context)
        // This method sends arriveAtAppointmentPlace, whatever its name suggests, and its success
        // is reported as onRetry.
        passengerOrderApi.arriveAtAppointmentPlace(orderId, object : ICallback<BaseResult> {
            override fun onStart() {
                getView()?.showLoading()
            }

            override fun onComplete() {
                getView()?.hideLoading()
            }

            override fun onFailure(msg: String) {
                getView()?.showToast(msg)
                getView()?.onNavigateBack()
            }

            override fun onError(t: Throwable) {
                getView()?.showToast(t.toString())
                getView()?.onNavigateBack()
            }

            override fun onSuccess(data: BaseResult) {
                getView()?.onRetry()
                getView()?.onNavigateBack()
            }
        })
    }

    fun loadHideMobile(orderId: String) {
        val passengerOrderApi = PassengerOrderApi(context)
        // Failures here only toast and do not navigate, so the user stays on the current screen
        // after a failed lookup.
        passengerOrderApi.bindHiddenMobile(orderId,object : ICallback<ResultObject<HideMobileEntity>> {
            override fun onStart() {
                getView()?.showLoading()
            }

            override fun onComplete() {
                getView()?.hideLoading()
            }

            override fun onFailure(msg: String) {
                getView()?.showToast(msg)
            }

            override fun onError(t: Throwable) {
                getView()?.showToast(t.toString())
            }

            override fun onSuccess(data: ResultObject<HideMobileEntity>) {
                // Both !! assertions throw a NullPointerException inside onSuccess if the result
                // or its data is null, and the view gets neither a tip nor a toast.
                getView()?.showTip(data!!.data!!.hideMobile)
            }
        })
    }

    fun loadPassengerOrder(orderId: String) {
        val orderInfoApi = OrderInfoApi(context)
        // This is the only method that uses OrderInfoApi; the others all go through
        // PassengerOrderApi.
        orderInfoApi.getOrderInfo(orderId, object : ICallback<ResultObject<PassengerTransportOrder>> {
            override fun onStart() {
                getView()?.showLoading()
            }

            override fun onComplete() {
                getView()?.hideLoading()
            }

            override fun onFailure(msg: String) {
                getView()?.showToast(msg)
            }

            override fun onError(t: Throwable) {
                getView()?.showToast(t.toString())
            }

            override fun onSuccess(data: ResultObject<PassengerTransportOrder>) {
                // The payload is passed on only if it is not null; a null payload throws here,
                // just as in loadHideMobile.
                getView()?.showOrderDetail(data!!.data!!)
            }
        })
    }

    fun loadAutoReport(orderId: String) {
        val passengerOrderApi = PassengerOrderApi(context)
        // Sends payOrder; the AutoReportEntity payload is ignored and success becomes
        // onOrderStarted.
        passengerOrderApi.payOrder(orderId, object : ICallback<ResultObject<AutoReportEntity>> {
            override fun onStart() {
                getView()?.showLoading()
            }

            override fun onComplete() {
                getView()?.hideLoading()
            }

            override fun onFailure(msg: String) {
                getView()?.showToast(msg)
                getView()?.onNavigateBack()
            }

            override fun onError(t: Throwable) {
                getView()?.showToast(t.toString())
                getView()?.onNavigateBack()
            }

            override fun onSuccess(data: ResultObject<AutoReportEntity>) {
                getView()?.onOrderStarted()
                getView()?.onNavigateBack()
            }

        })
    }

    fun confirmArrival(orderId: String) {
        val passengerOrderApi = PassengerOrderApi(context)
        // Calls carryPassenger, and its success is reported to the view as onDriverAssigned.
        passengerOrderApi.carryPassenger(orderId, object : ICallback<BaseResult> {
            override fun onStart() {
                getView()?.showLoading()
            }

            override fun onComplete() {
                getView()?.hideLoading()
            }

            override fun onFailure(msg: String) {
                getView()?.showToast(msg)
                getView()?.onNavigateBack()
            }

            override fun onError(t: Throwable) {
                getView()?.showToast(t.toString())
                getView()?.onNavigateBack()
            }

            override fun onSuccess(data: BaseResult) {
                getView()?.onDriverAssigned()
                getView()?.onNavigateBack()
            }
        })
    }

    fun updateOrderStatus(orderId: String, type: String) {
        val passengerOrderApi = PassengerOrderApi(context)
        // Both the order id and type are forwarded unchanged to refuseOrder2, and no value of type
        // is checked here.
        passengerOrderApi.refuseOrder2(orderId, type, object : ICallback<BaseResult> {
            override fun onStart() {
                getView()?.showLoading()
            }

            override fun onComplete() {
                getView()?.hideLoading()
            }

            override fun onFailure(msg: String) {
                getView()?.showToast(msg)
            }

            override fun onError(t: Throwable) {
                getView()?.showToast(t.toString())
            }

            // Unlike the other status actions, success only calls onOrderArrived and leaves
            // navigation to the view.
            override fun onSuccess(data: BaseResult) {
                getView()?.onOrderArrived()
            }
        })
    }
}
