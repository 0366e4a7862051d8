/*
 * Fetches one passenger-transport order's details by id through OrderService and returns them to
 * an ICallback. The request runs on the IO scheduler and the callbacks run on the main thread. The
 * BaseObserver hooks forward to onStart, onComplete, onFailure and onSuccess without changing the
 * data.
 */
package com.dordeno.intercity_order.api

import android.annotation.SuppressLint
import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.intercity_order.network.OrderService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

/**
 * description：订单详情Api
 */

class OrderInfoApi(private val context: Context) {

    /**
     * 查看订单详情
     */
    @SuppressLint("CheckResult")
    fun getOrderInfo(orderId: String, callback: ICallback<ResultObject<PassengerTransportOrder>>) {
        val params = HashMap<String, String>()
        // order_id is the only parameter sent, and it goes out exactly as the caller passed it.
        params["order_id"] = orderId
        RetrofitClient.createService(OrderService::class.java)
            .orderInfo(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<PassengerTransportOrder>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                // The ResultObject wrapper is passed on intact, so the caller must unwrap the
                // PassengerTransportOrder itself.
                override fun handleResult(result: ResultObject<PassengerTransportOrder>) {
                    callback.onSuccess(result)
                }
            })
    }
}
