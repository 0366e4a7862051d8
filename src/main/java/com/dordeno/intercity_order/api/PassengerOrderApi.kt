/*
 * Sends the driver's passenger-order actions to the server: going to pick up, arriving at the
 * meeting point, picking up, reaching the destination, refusing and paying. It also handles order
 * listing, payment QR data and hidden-number binding. Each method fills a String map, starts the
 * OrderService call on the RxJava IO scheduler and observes on the Android main thread, so the
 * ICallback runs on the UI thread. Four of the calls attach the latitude and longitude read from
 * BaseApplication at the moment of the call. The BaseObserver subclass in every method forwards
 * its four hooks to onStart, onComplete, onFailure and onSuccess.
 */
package com.dordeno.intercity_order.api

import android.annotation.SuppressLint
import android.content.Context
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AutoReportEntity
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.intercity_order.entity.ErWeiMaEntity
import com.dordeno.intercity_order.entity.HideMobileEntity
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.intercity_order.entity.ReceivingPassengersEntity
import com.dordeno.intercity_order.network.OrderService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

/**
 * description：乘客订单Api
 */
class PassengerOrderApi(private val context: Context) {

    /**
     * 接到乘客
     */
    @SuppressLint("CheckResult")
    fun receivePassengers(
        orderId: String,
        callback: ICallback<ResultObject<ReceivingPassengersEntity>>
    ) {
        // The map gets three entries in all: order_id plus both coordinates, each converted to
        // text.
        val params = HashMap<String, String>()
        params["order_id"] = orderId
        // The position is read from BaseApplication when this line runs. This method does not ask
        // for a new location itself, so the server gets whatever values were last stored in lat
        // and lon.
        params["latitude"] = BaseApplication.lat.toString()
        params["longitude"] = BaseApplication.lon.toString()
        RetrofitClient.createService(OrderService::class.java)
            .receivingPassengers(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<ReceivingPassengersEntity>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                // The ReceivingPassengersEntity is passed on inside its ResultObject without being
                // read here.
                override fun handleResult(result: ResultObject<ReceivingPassengersEntity>) {
                    callback.onSuccess(result)
                }
            })
    }

    /**
     * 到达目的地
     */
    @SuppressLint("CheckResult")
    fun arriveAtDestination(
        orderId: String,
        callback: ICallback<BaseResult>
    ) {
        val params = HashMap<String, String>()
        params["order_id"] = orderId
        // This uses the same coordinate source as receivePassengers, so the destination report
        // carries the position stored in BaseApplication at call time, not one taken on arrival.
        params["latitude"] = BaseApplication.lat.toString()
        params["longitude"] = BaseApplication.lon.toString()
        RetrofitClient.createService(OrderService::class.java)
            .arriveDestination(params)
            .subscribeOn(Schedulers.io())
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

                // Only a BaseResult comes back for this step, so the callback gets the outcome but
                // no order data.
                override fun handleResult(result: BaseResult) {
                    callback.onSuccess(result)
                }
            })
    }

    /**
     * 到达约车点
     */
    @SuppressLint("CheckResult")
    fun arriveAtAppointmentPlace(orderId: String, callback: ICallback<BaseResult>) {
        val params = HashMap<String, String>()
        params["order_id"] = orderId
        // Arrival at the meeting point sends the same three fields as arriveAtDestination; only
        // the service method called differs.
        params["latitude"] = BaseApplication.lat.toString()
        params["longitude"] = BaseApplication.lon.toString()
        RetrofitClient.createService(OrderService::class.java)
            .arriveAppointmentPlace(params)
            .subscribeOn(Schedulers.io())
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
     * 获取支付二维码数据
     */
    @SuppressLint("CheckResult")
    fun getQrCode(
        orderId: Int,
        payMethod: Int,
        callback: ICallback<ResultObject<ErWeiMaEntity>>
    ) {
        val params = HashMap<String, String>()

        // Both Int arguments are sent as decimal text; for orderId 105 and payMethod 2, the map is
        // order_id=105, pay_method=2.
        params["order_id"] = orderId.toString()
        params["pay_method"] = payMethod.toString()
        RetrofitClient.createService(OrderService::class.java)
            .erWEiMa(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<ErWeiMaEntity>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                // The ErWeiMaEntity reaches onSuccess unread, still wrapped in its ResultObject.
                override fun handleResult(result: ResultObject<ErWeiMaEntity>) {
                    callback.onSuccess(result)
                }

            })
    }

    /**
     * 绑定虚拟电话
     */
    @SuppressLint("CheckResult")
    fun bindHiddenMobile(orderId: String, callback: ICallback<ResultObject<HideMobileEntity>>) {
        // This is the same request as DeliveryOrderApi.bindHiddenMobile: one order_id entry goes
        // out, and a ResultObject of HideMobileEntity comes back.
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
        // As in DeliveryOrderApi.getOrderList, type is always "2" here; only page, page_size and
        // business_type vary with the arguments.
        params["type"] = "2"
        params["business_type"] = businessType.toString()
        RetrofitClient.createService(OrderService::class.java).orderList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<OrderListEntity>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    // onComplete is the only signal the caller gets from the hideLoading hook, so
                    // any list refresh indicator started on onStart is ended here.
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
     * 支付
     */
    @SuppressLint("CheckResult")
    fun payOrder(
        orderId: String,
        callback: ICallback<ResultObject<AutoReportEntity>>
    ) {
        val service = RetrofitClient.createService(OrderService::class.java)
        val params = HashMap<String, String>()
        params["order_id"] = orderId
        // orderPay and DeliveryOrderApi's flashOrderPay both send a one-field map and both return
        // a ResultObject of AutoReportEntity; they differ only in the service method called.
        service.orderPay(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<AutoReportEntity>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<AutoReportEntity>) {
                    callback.onSuccess(result)
                }
            })
    }


    /**
     * 去接乘客
     */
    @SuppressLint("CheckResult")
    fun carryPassenger(orderId: String, callback: ICallback<BaseResult>) {
        val params = HashMap<String, String>()
        params["order_id"] = orderId
        params["latitude"] = BaseApplication.lat.toString()
        // Going to pick up also reports the position stored in BaseApplication, read at call time
        // like the other three movement calls.
        params["longitude"] = BaseApplication.lon.toString()

        // Like arriveAtAppointmentPlace, this call returns only a BaseResult, with no entity to
        // read.
        RetrofitClient.createService(OrderService::class.java)
            .goCarryPassenger(params)
            .subscribeOn(Schedulers.io())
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

                override fun handleResult(response: BaseResult) {
                    callback.onSuccess(response)
                }

            })


    }

    /**
     * 拒单
     */
    @SuppressLint("CheckResult")
    fun refuseOrder2(orderId: String, type: String, callback: ICallback<BaseResult>) {
        val params = HashMap<String, String>()
        params["order_id"] = orderId
        // type is a String passed through unchanged; nothing here checks which values the server
        // accepts.
        params["type"] = type

        RetrofitClient.createService(OrderService::class.java)
            .refuseOrder(params)
            .subscribeOn(Schedulers.io())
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

                // onSuccess gets the raw BaseResult, so the caller must read from it whether the
                // refusal was accepted.
                override fun handleResult(response: BaseResult) {
                    callback.onSuccess(response)
                }

            })

    }


}
