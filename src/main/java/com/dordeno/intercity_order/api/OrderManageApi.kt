/*
 * Deletes orders and pages through order lists via OrderService, reporting each outcome through an
 * ICallback. deleteOrder passes the id straight to the service as text, while getOrderList builds
 * a parameter map. Both subscribe on the IO scheduler, observe on the main thread and forward
 * BaseObserver's hooks to onStart, onComplete, onFailure and onSuccess.
 */
package com.dordeno.intercity_order.api

import android.annotation.SuppressLint
import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.intercity_order.network.OrderService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

/**
 * description：订单管理Api
 */
class OrderManageApi(private val context: Context) {

    /**
     * 订单删除
     */
    @SuppressLint("CheckResult")
    fun deleteOrder(orderId: Int, callback: ICallback<BaseResult>) {

        // No map is built here: the Int id is converted to text and given to orderDel directly, so
        // 42 is sent as "42".
        RetrofitClient.createService(OrderService::class.java).orderDel(orderId.toString())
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

                override fun handleResult(result: BaseResult) {
                    callback.onSuccess(result)
                }
            })
    }

    /**
     * 获取订单列表
     */
    @SuppressLint("CheckResult")
    fun getOrderList(
        type: Int,
        page: Int,
        pageSize: Int,
        callback: ICallback<ResultObject<OrderListEntity>>
    ) {
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        // Here type comes from the caller and no business_type is sent. This differs from the
        // getOrderList methods in DeliveryOrderApi and PassengerOrderApi, which hard-code type
        // "2".
        params["type"] = type.toString()
        params["page_size"] = pageSize.toString()
        RetrofitClient.createService(OrderService::class.java).orderList(params)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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

                // onSuccess receives a single page's OrderListEntity inside its ResultObject;
                // combining pages is left to the caller.
                override fun handleResult(result: ResultObject<OrderListEntity>) {
                    callback.onSuccess(result)
                }
            })
    }

}
