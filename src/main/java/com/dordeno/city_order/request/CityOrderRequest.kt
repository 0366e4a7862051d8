/*
 * Fetches and changes single orders and loads the home order list through CityOrderServer. Each
 * method puts its arguments into a query map as strings, gets a service from RetrofitClient, runs
 * the request on the RxJava IO scheduler and observes it on the Android main thread. It then
 * forwards the four BaseObserver hooks to the caller's ICallback. Calls are independent, and the
 * held Context is only passed to each BaseObserver.
 */
package com.dordeno.city_order.request

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.city_order.entity.CityOrderCancelCostEntity
import com.dordeno.city_order.entity.CityOrderEntity
import com.dordeno.city_order.network.CityOrderServer

class CityOrderRequest(private val context: Context) {
    /**
     * 订单取消费用
     */
    fun getCancelCost(orderId:String, callback: ICallback<ResultObject<CityOrderCancelCostEntity>>) {

        // The query carries just order_id; the result is a ResultObject of
        // CityOrderCancelCostEntity.
        val querys: MutableMap<String, String> = HashMap()
        querys["order_id"] = orderId
        val request = RetrofitClient.createService(CityOrderServer::class.java)
        val observable = request.getCityOrderCancelCost(querys)
        // Nothing runs until subscribe. The chain then runs the HTTP call on the IO scheduler and
        // hands every hook to the main thread, so the callback may touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<CityOrderCancelCostEntity>>(context) {
                    // Hook mapping: showLoading goes to onStart, hideLoading to onComplete,
                    // showMessage to onFailure with the message, and handleResult to onSuccess
                    // with the parsed result.
                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showMessage(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun handleResult(result: ResultObject<CityOrderCancelCostEntity>) {
                        callback.onSuccess(result)
                    }
                })
    }
    /**
     * 订单取消
     */
    fun cancelOrder2(orderId:String,cancelType:Int, callback: ICallback<BaseResult>) {

        val querys: MutableMap<String, String> = HashMap()
        querys["order_id"] = orderId
        // cancelType is sent as decimal text under the key type, so 1 becomes "1"; the reply is
        // only a BaseResult.
        querys["type"] = cancelType.toString()
        val request = RetrofitClient.createService(CityOrderServer::class.java)
        val observable = request.cancelOrder(querys)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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

                    override fun handleResult(result: BaseResult) {
                        callback.onSuccess(result)
                    }
                })
    }
    /**
     * Loads one order's details; type is always sent as "1", so callers cannot choose any other
     * value through this method.
     */
    fun getOrderDetail(orderId:String, callback: ICallback<ResultObject<CityOrderInfoEntity>>) {

        val querys: MutableMap<String, String> = HashMap()
        querys["order_id"] = orderId
        querys["type"] = "1"
        val request = RetrofitClient.createService(CityOrderServer::class.java)
        val observable = request.cityOrderDetail(querys)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<CityOrderInfoEntity>>(context) {
                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showMessage(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun handleResult(result: ResultObject<CityOrderInfoEntity>) {
                        callback.onSuccess(result)
                    }
                })
    }

    /**
     * 操作订单
     */
    fun operateOrder(orderId:String, type:Int, callback: ICallback<BaseResult>) {

        val querys: MutableMap<String, String> = HashMap()
        querys["order_id"] = orderId
        // Same query shape as the cancel call, but sent to cityOrderOperate and read back as a
        // plain BaseResult with no entity.
        querys["type"] = type.toString()
        val request = RetrofitClient.createService(CityOrderServer::class.java)
        val observable = request.cityOrderOperate(querys)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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

                    override fun handleResult(result: BaseResult) {
                        callback.onSuccess(result)
                    }
                })
    }

    /**
     * Requests one page of the home order list. page and pageSize are sent as page and page_size,
     * so page 1 with pageSize 20 becomes "1" and "20", and the rows come back in a ResultArray of
     * CityOrderEntity.
     */
    fun getIndexOrders(
            page: Int,
            pageSize:Int,
            callback: ICallback<ResultArray<CityOrderEntity>>
    ) {

        val querys: MutableMap<String, String> = HashMap()
        querys["page"] = page.toString()
        querys["page_size"] = pageSize.toString()
        val request = RetrofitClient.createService(CityOrderServer::class.java)
        val observable = request.getIndexOrderList(querys)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultArray<CityOrderEntity>>(context) {
                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showMessage(msg: String) {
                        callback.onFailure(msg)
                    }

                    // The whole ResultArray is forwarded; pulling out the rows and handling an
                    // empty page is left to the callback.
                    override fun handleResult(result: ResultArray<CityOrderEntity>) {
                        callback.onSuccess(result)
                    }
                })
    }


}
