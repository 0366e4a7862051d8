/*
 * Sends the driver's order responses to the server and passes each result to an ICallback:
 * agreeFlashOrder, agreeOrder, cancelDeliveryOrder, refuseOrder, order details, handover checks
 * and position reports. Requests go through MainService, OrderService or ApiService from
 * RetrofitClient, are subscribed on the RxJava IO scheduler and are observed on the Android main
 * thread. Each anonymous BaseObserver forwards showLoading, hideLoading, showMessage and
 * handleResult to onStart, onComplete, onFailure and onSuccess. The handover and report methods
 * repeat the requests of CityOrderRepository with identical parameters. The methods share only the
 * Context and keep no other state.
 */
package com.dordeno.main.repository

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.HandoverEntity
import com.dordeno.base_library.entity.WebSocketLocationEntity
import com.dordeno.base_library.network.ApiService
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.intercity_order.network.OrderService
import com.dordeno.main.entity.ReportEntity
import com.dordeno.main.network.MainService
import com.google.gson.Gson
import java.util.HashMap

/**
 * Holds the Context for its lifetime and passes it to every BaseObserver it creates.
 */
class OrderActionRepository(private var context: Context) {

    /**
     * Posts order_id with type fixed at "1" to MainService.agreeFlashOrder; the result is
     * forwarded as a plain BaseResult, and no payload is parsed here.
     */
    fun agreeFlashOrder2(orderId: String, callback: ICallback<BaseResult>) {
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        map["type"] = "1"
        RetrofitClient.createService(MainService::class.java)
            .agreeFlashOrder(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                override fun hideLoading() = callback.onComplete()
                override fun handleResult(result: BaseResult) = callback.onSuccess(result)
                override fun showLoading() = callback.onStart()
                override fun showMessage(msg: String) = callback.onFailure(msg)
            })
    }

    /**
     * Unlike agreeFlashOrder2, this sends only order_id, with no type field.
     */
    fun agreeOrder2(orderId: String, callback: ICallback<BaseResult>) {
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        RetrofitClient.createService(MainService::class.java)
            .agreeOrder(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                override fun hideLoading() = callback.onComplete()
                override fun handleResult(result: BaseResult) = callback.onSuccess(result)
                override fun showLoading() = callback.onStart()
                override fun showMessage(msg: String) = callback.onFailure(msg)
            })
    }

    /**
     * Calls the same checkCancelReport endpoint with an empty map as
     * CityOrderRepository.loadCheckCancelReport, so both deliver a HandoverEntity result.
     */
    fun loadHandoverCheck(callback: ICallback<ResultObject<HandoverEntity>>) {
        RetrofitClient.createService(MainService::class.java)
            .checkCancelReport(HashMap())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<HandoverEntity>>(context) {
                override fun hideLoading() = callback.onComplete()
                override fun showLoading() = callback.onStart()
                override fun showMessage(msg: String) = callback.onFailure(msg)
                override fun handleResult(result: ResultObject<HandoverEntity>) = callback.onSuccess(result)
            })
    }

    /**
     * Sends address and handover_driver_id through ApiService.cancelReport. The address is the
     * Gson JSON of the current location, or an empty string when BaseApplication.amapLocation is
     * null at call time.
     */
    fun cancelHandoverReportWithLocation(driverId: String, callback: ICallback<BaseResult>) {
        val map = HashMap<String, String>()
        val entity = WebSocketLocationEntity()
        val addressStr = if (BaseApplication.amapLocation != null) {
            val amapLocation = BaseApplication.amapLocation!!
            // The Float conversion drops precision before the string is built, so a nine-decimal
            // latitude such as 31.123456789 keeps roughly five decimals.
            entity.lat = amapLocation.latitude.toFloat().toString()
            entity.lon = amapLocation.longitude.toFloat().toString()
            entity.province = amapLocation.province
            entity.city = amapLocation.city
            entity.district = amapLocation.district
            entity.address = amapLocation.address
            entity.accuracy = amapLocation.accuracy
            entity.speed = amapLocation.speed
            entity.bearing = amapLocation.bearing
            Gson().toJson(entity)
        } else {
            ""
        }
        map["address"] = addressStr
        map["handover_driver_id"] = driverId
        RetrofitClient.createService(ApiService::class.java)
            .cancelReport(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                override fun hideLoading() = callback.onComplete()
                override fun handleResult(result: BaseResult) = callback.onSuccess(result)
                override fun showLoading() = callback.onStart()
                override fun showMessage(msg: String) = callback.onFailure(msg)
            })
    }

    /** 加载订单详情 */
    fun loadOrderInfo(orderId: String, callback: ICallback<ResultObject<PassengerTransportOrder>>) {
        // Only order_id is sent, and the response is typed as the PassengerTransportOrder entity
        // from the intercity_order package.
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        RetrofitClient.createService(MainService::class.java)
            .orderInfo(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<PassengerTransportOrder>>(context) {
                override fun hideLoading() = callback.onComplete()
                override fun showLoading() = callback.onStart()
                override fun showMessage(msg: String) = callback.onFailure(msg)
                override fun handleResult(result: ResultObject<PassengerTransportOrder>) = callback.onSuccess(result)
            })
    }

    /**
     * Goes to OrderService rather than MainService, sending order_id with type fixed at "1".
     */
    fun cancelDeliveryOrder2(orderId: String, callback: ICallback<BaseResult>) {
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        map["type"] = "1"
        RetrofitClient.createService(OrderService::class.java)
            .cancelDeliveryOrder(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                override fun hideLoading() = callback.onComplete()
                override fun handleResult(result: BaseResult) = callback.onSuccess(result)
                override fun showLoading() = callback.onStart()
                override fun showMessage(msg: String) = callback.onFailure(msg)
            })
    }

    /**
     * Same shape as cancelDeliveryOrder2: order_id plus type "1" go to OrderService.refuseOrder,
     * and the result is forwarded as a BaseResult.
     */
    fun refuseOrder3(orderId: String, callback: ICallback<BaseResult>) {
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        map["type"] = "1"
        RetrofitClient.createService(OrderService::class.java)
            .refuseOrder(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                override fun hideLoading() = callback.onComplete()
                override fun handleResult(result: BaseResult) = callback.onSuccess(result)
                override fun showLoading() = callback.onStart()
                override fun showMessage(msg: String) = callback.onFailure(msg)
            })
    }

    /** 上报当前位置 */
    fun reportOrderWithLocation(callback: ICallback<ResultObject<ReportEntity>>) {
        // The map carries only the address field: an empty string when amapLocation is null,
        // otherwise the Gson JSON of a WebSocketLocationEntity.
        val map = HashMap<String, String>()
        val entity = WebSocketLocationEntity()
        // The location is read when this method runs on the caller's thread, so the report
        // reflects the position at that moment rather than when the IO thread sends it.
        val addressStr = if (BaseApplication.amapLocation != null) {
            val amapLocation = BaseApplication.amapLocation!!
            entity.lat = amapLocation.latitude.toFloat().toString()
            entity.lon = amapLocation.longitude.toFloat().toString()
            entity.province = amapLocation.province
            entity.city = amapLocation.city
            entity.district = amapLocation.district
            entity.address = amapLocation.address
            entity.accuracy = amapLocation.accuracy
            entity.speed = amapLocation.speed
            entity.bearing = amapLocation.bearing
            Gson().toJson(entity)
        } else {
            ""
        }
        map["address"] = addressStr
        // The ReportEntity inside the ResultObject reaches onSuccess untouched, and failures
        // arrive only as a message string through onFailure.
        RetrofitClient.createService(MainService::class.java)
            .report(map) // 调用带有位置信息的上报方法
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<ReportEntity>>(context) {
                override fun hideLoading() = callback.onComplete()
                override fun showLoading() = callback.onStart()
                override fun showMessage(msg: String) = callback.onFailure(msg)
                override fun handleResult(result: ResultObject<ReportEntity>) = callback.onSuccess(result)
            })
    }

}
