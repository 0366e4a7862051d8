/*
 * Sends delivery-order requests to the server (operate on an order, bind a hidden number, list
 * orders, flash pay, cancel) through OrderService and hands each outcome to the caller's
 * ICallback. Every method fills a String-to-String parameter map and creates the service via
 * RetrofitClient. It then runs the call on the RxJava IO scheduler and observes on the Android
 * main thread, so every callback method runs on the UI thread. The anonymous BaseObserver in each
 * method only forwards its hooks: showLoading to onStart, hideLoading to onComplete, showMessage
 * to onFailure and handleResult to onSuccess. The class holds no state beyond the Context handed
 * to each observer.
 */
package com.dordeno.intercity_order.api

import android.annotation.SuppressLint
import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AutoReportEntity
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.intercity_order.entity.HideMobileEntity
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.intercity_order.network.OrderService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

/**
 * description：配送订单Api
 */
class DeliveryOrderApi(private val context: Context) {

    /**
     * 订单操作
     */
    @SuppressLint("CheckResult")
    fun operateDelivery(orderId: String, type: Int, callback: ICallback<BaseResult>) {
        // Every value in the map must be a String, so the Int type is sent as its decimal text;
        // for example, type 3 becomes "3".
        val params = HashMap<String, String>()
        params["order_id"] = orderId
        params["type"] = type.toString()
        // The Subscription returned by subscribe is not stored anywhere; the CheckResult
        // suppression above keeps lint from flagging that unused result.
        RetrofitClient.createService(OrderService::class.java)
            .deliveryOrderOperate(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                // This hook does nothing itself besides calling onStart, so showing any progress
                // indicator is left to the callback.
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                // Whatever message BaseObserver reports is passed on unchanged as the failure
                // text; the callback receives no error code or exception object.
                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                // The whole BaseResult reaches onSuccess as it came back; no field is checked
                // here, so judging the server's answer is up to the caller.
                override fun handleResult(response: BaseResult) {
                    callback.onSuccess(response)
                }

            })
    }

    /**
     * 绑定虚拟电话
     */
    @SuppressLint("CheckResult")
    fun bindHiddenMobile(orderId: String, callback: ICallback<ResultObject<HideMobileEntity>>) {
        // The service is first held in a local variable, but the request itself is the same shape
        // as the others: a map with a single order_id entry.
        val service = RetrofitClient.createService(OrderService::class.java)
        val params = HashMap<String, String>()
        params["order_id"] = orderId
        service.bindHideMobile(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<HideMobileEntity>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<HideMobileEntity>) {
                    callback.onSuccess(result)
                }
            })
    }

    /**
     * 获取订单列表
     */
    @SuppressLint("CheckResult")
    fun getOrderList(
        page: Int,
        pageSize: Int,
        businessType: Int,
        callback: ICallback<ResultObject<OrderListEntity>>
    ) {
        val params = HashMap<String, String>()

        params["page"] = page.toString()
        params["page_size"] = pageSize.toString()
        // type is fixed at "2" whatever the arguments are, while business_type comes from the
        // caller. For page 1, pageSize 20 and businessType 3, the map is page=1, page_size=20,
        // type=2, business_type=3.
        params["type"] = "2"
        params["business_type"] = businessType.toString()
        // This uses the same orderList endpoint as OrderManageApi.getOrderList, which instead
        // takes type from its caller and sends no business_type.
        RetrofitClient.createService(OrderService::class.java).orderList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<OrderListEntity>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()

                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<OrderListEntity>) {
                    callback.onSuccess(result)
                }

            })
    }

    /**
     * 闪送支付
     */
    @SuppressLint("CheckResult")
    fun payFlashOrder(
        orderId: String,
        callback: ICallback<ResultObject<AutoReportEntity>>
    ) {
        val service = RetrofitClient.createService(OrderService::class.java)
        val params = HashMap<String, String>()
        params["order_id"] = orderId
        // flashOrderPay answers with a ResultObject of AutoReportEntity, the same result type that
        // PassengerOrderApi.payOrder gets from orderPay.
        service.flashOrderPay(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<AutoReportEntity>>(context) {
                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun handleResult(result: ResultObject<AutoReportEntity>) {
                    callback.onSuccess(result)
                }
            })
    }


    /**
     * 取消订单
     */
    @SuppressLint("CheckResult")
    fun cancelDelivery(orderId: String, type: String, callback: ICallback<BaseResult>) {
        val params = HashMap<String, String>()
        params["order_id"] = orderId
        // Here type is already a String and goes into the map unchanged, unlike operateDelivery,
        // which converts an Int. The caller must pass the exact text the server expects.
        params["type"] = type
        RetrofitClient.createService(OrderService::class.java)
            .cancelDeliveryOrder(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(response: BaseResult) {
                    callback.onSuccess(response)
                }

            })
    }
}
