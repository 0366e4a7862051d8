/*
 * Wraps order actions on CityOrderServer: fetching the cancellation cost, cancelling, operating on
 * an order, binding a hidden mobile number and syncing a track. Every method builds a string query
 * map, gets a service from RetrofitClient, runs the call on the RxJava IO scheduler and delivers
 * it on the Android main thread. Delivery goes through a BaseObserver built with the held Context,
 * which only forwards its hooks to the caller's ICallback. Calls are independent and share no
 * state beyond that Context.
 */
package com.dordeno.city_order.request

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.city_order.entity.CityOrderCancelCostEntity
import com.dordeno.city_order.entity.CityOrderOperateEntity
import com.dordeno.city_order.entity.HideMobileEntity
import com.dordeno.city_order.network.CityOrderServer

class CityOrderActionRequest(private val context: Context) {
    /**
     * 订单取消费用
     */
    fun getCancelCost(orderId:String, callback: ICallback<ResultObject<CityOrderCancelCostEntity>>) {

        // Only order_id is sent; the cancellation cost entity comes back wrapped in a
        // ResultObject.
        val querys: MutableMap<String, String> = HashMap()
        querys["order_id"] = orderId
        val request = RetrofitClient.createService(CityOrderServer::class.java)
        val observable = request.getCityOrderCancelCost(querys)
        // subscribeOn keeps the network call off the main thread and observeOn moves delivery back
        // to it, so the callback methods may update views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<CityOrderCancelCostEntity>>(context) {
                    // showLoading maps to onStart, hideLoading to onComplete, showMessage to
                    // onFailure and handleResult to onSuccess; when each hook fires is up to
                    // BaseObserver.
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
    fun cancelOrder3(orderId:String,cancelType:Int, callback: ICallback<BaseResult>) {

        val querys: MutableMap<String, String> = HashMap()
        querys["order_id"] = orderId
        // The Int cancelType is sent as its decimal text under the key type, so 2 becomes "2".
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
     * 操作订单
     */
    fun operateOrder(orderId:String, type:Int, callback: ICallback<ResultObject<CityOrderOperateEntity>>) {

        val querys: MutableMap<String, String> = HashMap()
        querys["order_id"] = orderId
        // type selects the operation and is sent as text; the reply is read as
        // ResultObject<CityOrderOperateEntity>.
        querys["type"] = type.toString()
        val request = RetrofitClient.createService(CityOrderServer::class.java)
        val observable = request.cityOrderOperate(querys)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<CityOrderOperateEntity>>(context) {
                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showMessage(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun handleResult(result: ResultObject<CityOrderOperateEntity>) {
                        callback.onSuccess(result)
                    }
                })
    }
    /**
     * Asks the server to bind a hidden number for order_id and hands back the HideMobileEntity in
     * a ResultObject; loading and failure use the same callback mapping as the other methods.
     */
    fun bindHideMobile2(orderId:String, callback: ICallback<ResultObject<HideMobileEntity>>) {

        val querys: MutableMap<String, String> = HashMap()
        querys["order_id"] = orderId

        val request = RetrofitClient.createService(CityOrderServer::class.java)
        val observable = request.bindHideMobile(querys)
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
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
     * 同步订单轨迹
     */
    fun syncOrderPath2(orderId:String, pointJson:String, callback: ICallback<BaseResult>) {

        val querys: MutableMap<String, String> = HashMap()
        querys["order_id"] = orderId
        // pointJson is passed through unchanged as point_json; this method neither builds nor
        // checks the JSON.
        querys["point_json"] = pointJson
        val request = RetrofitClient.createService(CityOrderServer::class.java)
        val observable = request.syncOrderPath(querys)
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


}
