/*
 * Handles the money side of an order: fetching its price, submitting extra charges and paying it.
 * Every method sends a form map of strings to a CityOrderServer endpoint and runs the call on an
 * IO thread, with results on the main thread. Each relays BaseObserver's hooks to the caller's
 * ICallback without altering the result. The calls are independent, and nothing is cached between
 * them.
 */
package com.dordeno.city_order.request

import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AutoReportEntity
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.city_order.entity.OrderPriceEntity
import com.dordeno.city_order.network.CityOrderServer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OrderPriceRequest(private val context: Context) {

    /**
     * Asks for the price of one order and forwards the OrderPriceEntity result unchanged.
     */
    fun fetchOrderPrice(
        orderId: String,
        callback: ICallback<ResultObject<OrderPriceEntity>>
    ) {
        val map = HashMap<String, String>()
        map["order_id"] = orderId

        RetrofitClient.createService(CityOrderServer::class.java)
            .getOrderPrice(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<OrderPriceEntity>>(context) {
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<OrderPriceEntity>) {
                    callback.onSuccess(result)
                }
            })
    }

    /**
     * Extra charges go through the shared cityOrderOperate endpoint with type fixed to "6". The
     * amounts are sent as the caller's strings, with no parsing or checks here.
     */
    fun submitExtraCharges(
        orderId: String,
        roadToll: String,
        stopPrice: String,
        otherPrice: String,
        callback: ICallback<BaseResult>
    ) {
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        map["type"] = 6.toString()
        map["road_toll"] = roadToll
        map["stop_price"] = stopPrice
        // otherPrice is sent under the surcharge key, not under a key matching the parameter's
        // name.
        map["surcharge"] = otherPrice

        RetrofitClient.createService(CityOrderServer::class.java)
            .cityOrderOperate(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: BaseResult) {
                    callback.onSuccess(result)
                }
            })
    }

    fun payOrder(
        orderId: String,
        callback: ICallback<ResultObject<AutoReportEntity>>
    ) {
        // The service is created before the map here, unlike in the other methods. The order does
        // not matter, because Retrofit sends nothing until subscribe is called.
        val server = RetrofitClient.createService(CityOrderServer::class.java)
        val map = HashMap<String, String>()
        map["order_id"] = orderId

        server.orderPay(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<AutoReportEntity>>(context) {
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                // The AutoReportEntity result arrives wrapped in ResultObject and is passed on as
                // is.
                override fun handleResult(result: ResultObject<AutoReportEntity>) {
                    callback.onSuccess(result)
                }
            })
    }
}
