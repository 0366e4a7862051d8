/*
 * Wraps the two city driver order setting requests on ModeService: one reads the current setting
 * and one saves a new order type. Each method builds a parameter map, creates the service through
 * RetrofitClient and runs the call on the io scheduler. Results are delivered on the Android main
 * thread. A BaseObserver bound to the stored context receives the response, and its loading,
 * message and result hooks are forwarded one to one onto the caller's ICallback. No state is
 * shared between calls beyond that context.
 */
package com.dordeno.mode.model

import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.mode.entity.CityDriverOrderSettingEntity
import com.dordeno.mode.network.ModeService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds only the context that each BaseObserver is built with.
 */
class DriverOrderApi {
    private var context: Context
    constructor(context: Context){
        this.context = context
    }
    fun fetchOrderSetting(callback: ICallback<ResultObject<CityDriverOrderSettingEntity>>){
        // The read request carries no parameters, so an empty map is passed.
        val params: Map<String, String> = HashMap()
        RetrofitClient
            .createService(ModeService::class.java)
            .getCityDriverOrderSetting(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<CityDriverOrderSettingEntity>>(context){
                // showLoading maps to onStart, hideLoading to onComplete, showMessage to onFailure
                // and handleResult to onSuccess.
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<CityDriverOrderSettingEntity>) {
                    callback.onSuccess(result)
                }
            })
    }
    fun saveOrderType(orderType: Int, callback: ICallback<BaseResult>){
        val params: MutableMap<String, String> = HashMap()
        // The order type is sent as its decimal string, so 2 is sent as "2".
        params["order_type"] = orderType.toString()
        RetrofitClient
            .createService(ModeService::class.java)
            .saveCityDriverOrderSetting(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context){
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun handleResult(result: BaseResult) {
                    callback.onSuccess(result)
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }
            })
    }
}
