/*
 * Wraps three order and payment endpoints of TecServerService: creating an order, requesting
 * WeChat pay data and fetching pay info. Each method builds a service from the shared
 * RetrofitClient, runs the request on the io scheduler and delivers on the Android main thread. It
 * adapts BaseObserver's hooks to the caller's ICallback: showLoading to onStart, hideLoading to
 * onComplete, showMessage to onFailure and handleResult to onSuccess. No state is kept between
 * calls beyond the context given to each observer.
 */
package com.dordeno.tec.repository

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.WXPayBuilder
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.tec.entity.PayInfoEntity
import com.dordeno.tec.entity.ServerOrderEntity
import com.dordeno.tec.network.TecServerService

class OrderRepository(private val context: Context) {

    /**
     * Sends only meal_id and vehicle_id from the pay info; each call makes one request and nothing
     * is cached.
     */
    fun createOrder2(payInfoEntity: PayInfoEntity, callback: ICallback<ResultObject<ServerOrderEntity>>) {
        val params = HashMap<String, String>()
        params["meal_id"] = payInfoEntity.meal_id
        params["vehicle_id"] = payInfoEntity.vehicle_id
        // The shared client is asserted non-null, so calling before it exists throws; observing on
        // the main thread lets the callbacks update views directly.
        RetrofitClient.shared!!.createService(TecServerService::class.java)
            .createOrder(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<ResultObject<ServerOrderEntity>>(context) {
                public override fun showLoading() {
                    callback.onStart()
                }

                public override fun hideLoading() {
                    callback.onComplete()
                }

                // Server messages are routed to onFailure, so callers see them as failures.
                public override fun showMessage(message: String) {
                    callback.onFailure(message)
                }

                public override fun handleResult(tResultObject: ResultObject<ServerOrderEntity>) {
                    callback.onSuccess(tResultObject)
                }
            })
    }

    fun requestWxPay(orderId: String, callback: ICallback<ResultObject<WXPayBuilder>>) {

        val params = HashMap<String, String>()
        // The order id is the only parameter and is sent under order_id exactly as given.
        params["order_id"] = orderId
        RetrofitClient.shared!!.createService(TecServerService::class.java)
            .wxPay(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<ResultObject<WXPayBuilder>>(context) {
                public override fun showLoading() {
                    callback.onStart()
                }

                public override fun hideLoading() {
                    callback.onComplete()
                }

                public override fun showMessage(message: String) {
                    callback.onFailure(message)
                }

                public override fun handleResult(tResultObject: ResultObject<WXPayBuilder>) {
                    callback.onSuccess(tResultObject)
                }
            })
    }

    fun fetchPayMessage(callback: ICallback<ResultObject<PayInfoEntity>>) {
        // An empty parameter map is sent, so this request needs no input from the caller.
        RetrofitClient.shared!!.createService(TecServerService::class.java)
            .getPayMessage(HashMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<ResultObject<PayInfoEntity>>(context) {
                public override fun showLoading() {
                    callback.onStart()
                }

                public override fun hideLoading() {
                    callback.onComplete()
                }

                public override fun showMessage(message: String) {
                    callback.onFailure(message)
                }

                public override fun handleResult(tResultObject: ResultObject<PayInfoEntity>) {
                    callback.onSuccess(tResultObject)
                }
            })
    }
}
