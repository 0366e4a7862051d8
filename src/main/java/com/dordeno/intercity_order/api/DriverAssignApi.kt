/*
 * Assigns an order to a driver, and fetches the recommended drivers for an order, through
 * OrderService, passing each result to an ICallback. Both methods send a String map keyed by
 * order_id, run the request on the IO scheduler and deliver on the main thread. Their BaseObserver
 * hooks map one-to-one onto onStart, onComplete, onFailure and onSuccess.
 */
package com.dordeno.intercity_order.api

import android.annotation.SuppressLint
import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.entity.AssignDriverInfoEntity
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.intercity_order.network.OrderService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.HashMap

/**
 * description：司机派单Api
 */
class DriverAssignApi(private val context: Context) {


    /**
     * 选择司机
     */
    @SuppressLint("CheckResult")
    fun assignDriver(orderId: String, driverId: String, callback: ICallback<BaseResult>) {
        val params = HashMap<String, String>()
        params["order_id"] = orderId
        // Both ids are placed in the map exactly as given, with no check here for blank values.
        params["driver_id"] = driverId
        RetrofitClient.createService(OrderService::class.java)
            .distributeToDriver(params)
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
     * 获取推荐司机列表
     */
    @SuppressLint("CheckResult")
    fun getRecommendDriverList2(
        orderId: String,
        callback: ICallback<ResultArray<AssignDriverInfoEntity>>
    ) {
        val params = HashMap<String, String>()
        params["order_id"] = orderId

        // The recommended drivers arrive as a ResultArray of AssignDriverInfoEntity. The whole
        // array is handed to onSuccess, with no filtering or sorting done here.
        RetrofitClient.createService(OrderService::class.java).getRecommendDriverList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultArray<AssignDriverInfoEntity>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                // The message text from BaseObserver is the only failure detail the caller
                // receives.
                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultArray<AssignDriverInfoEntity>) {
                    callback.onSuccess(result)
                }

            })
    }
}
