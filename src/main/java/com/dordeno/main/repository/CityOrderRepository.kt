/*
 * Sends city-order actions, handover checks and position reports to the server and returns the
 * results through ICallback. Every method fills a HashMap<String, String> and gets a MainService
 * or ApiService from RetrofitClient. It subscribes on the RxJava IO scheduler, observes on the
 * Android main thread and forwards the BaseObserver hooks to the callback (showLoading to onStart,
 * hideLoading to onComplete, showMessage to onFailure, handleResult to onSuccess). The two
 * location-bearing calls read BaseApplication.amapLocation at call time and serialize a snapshot
 * of it with Gson into the address field. Calls are independent, and nothing is cached between
 * them.
 */
package com.dordeno.main.repository

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.entity.HandoverEntity
import com.dordeno.base_library.entity.WebSocketLocationEntity
import com.dordeno.base_library.network.ApiService
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.main.entity.ReportEntity
import com.dordeno.main.network.MainService
import com.google.gson.Gson
import java.util.HashMap

/**
 * 订单仓库类，处理订单相关的数据操作
 */
class CityOrderRepository(private var context: Context) {

    /** 检查是否可以取消上报 */
    fun loadCheckCancelReport(callback: ICallback<ResultObject<HandoverEntity>>) {
        // The check takes no arguments, so an empty map is sent, and the HandoverEntity result is
        // handed to onSuccess unchanged.
        RetrofitClient.createService(MainService::class.java)
            .checkCancelReport(HashMap())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<HandoverEntity>>(context) {
                override fun hideLoading() = callback.onComplete()
                override fun showLoading() = callback.onStart()
                override fun showMessage(msg: String) = callback.onFailure(msg)
                override fun handleResult(result: ResultObject<HandoverEntity>) =
                    callback.onSuccess(result)
            })
    }

    /** 操作订单状态 */
    fun operateCityOrder(orderId: String, type: Int, callback: ICallback<BaseResult>) {
        // The type is sent as its decimal string, so 3 becomes "3"; the caller picks the code, and
        // this method does not check it.
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        map["type"] = type.toString()
        RetrofitClient.createService(MainService::class.java)
            .cityOrderOperate(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                override fun hideLoading() = callback.onComplete()
                override fun handleResult(result: BaseResult) = callback.onSuccess(result)
                override fun showLoading() = callback.onStart()
                override fun showMessage(msg: String) = callback.onFailure(msg)
            })
    }

    /** 取消交班上报 */
    fun cancelHandoverReport(driverId: String, callback: ICallback<BaseResult>) {
        val map = HashMap<String, String>()
        // The location is captured when the method runs on the caller's thread, not when the IO
        // thread sends the request; if no location exists yet, address is sent as an empty string
        // instead of JSON.
        val entity = WebSocketLocationEntity()
        // Copying amapLocation into a local after the null check means every field below is read
        // from that one object.
        val addressStr = if (BaseApplication.amapLocation != null) {
            val amapLocation = BaseApplication.amapLocation!!
            // The coordinates pass through Float before becoming text, which keeps only about
            // seven significant digits; a latitude such as 31.123456789 therefore keeps roughly
            // five decimal places.
            entity.lat = amapLocation.latitude.toFloat().toString()
            entity.lon = amapLocation.longitude.toFloat().toString()
            entity.province = amapLocation.province
            entity.city = amapLocation.city
            entity.district = amapLocation.district
            entity.address = amapLocation.address
            entity.accuracy = amapLocation.accuracy
            entity.speed = amapLocation.speed
            entity.bearing = amapLocation.bearing
            // The JSON holds lat, lon, province, city, district, address, accuracy, speed and
            // bearing, and the whole string becomes the value of the single address parameter.
            Gson().toJson(entity)
        } else {
            ""
        }
        map["address"] = addressStr
        map["handover_driver_id"] = driverId
        // Unlike the other calls in this class, the cancellation goes through ApiService rather
        // than MainService.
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
    fun loadCityOrderDetail(orderId: String, callback: ICallback<ResultObject<CityOrderInfoEntity>>) {
        val map = HashMap<String, String>()
        map["order_id"] = orderId
        // The types value is fixed at "1" for every detail request from this method.
        map["types"] = "1"
        RetrofitClient.createService(MainService::class.java)
            .cityOrderDetail(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<CityOrderInfoEntity>>(context) {
                override fun hideLoading() = callback.onComplete()
                override fun showLoading() = callback.onStart()
                override fun showMessage(msg: String) = callback.onFailure(msg)
                override fun handleResult(result: ResultObject<CityOrderInfoEntity>) =
                    callback.onSuccess(result)
            })
    }

    /** 上报当前位置 */
    fun reportWithLocation(callback: ICallback<ResultObject<ReportEntity>>) {
        val map = HashMap<String, String>()
        // Builds the same location snapshot as cancelHandoverReport, but the map then holds only
        // address, with no driver id.
        val entity = WebSocketLocationEntity()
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
        RetrofitClient.createService(MainService::class.java)
            .report(map) // 调用带有位置信息的上报方法
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<ReportEntity>>(context) {
                override fun hideLoading() = callback.onComplete()
                override fun showLoading() = callback.onStart()
                override fun showMessage(msg: String) = callback.onFailure(msg)
                override fun handleResult(result: ResultObject<ReportEntity>) =
                    callback.onSuccess(result)
            })
    }

}
