/*
 * Fetches the signed-in driver's vehicle list from StrokeService.getDriverVehicleList and relays
 * the request's lifecycle to an ICallback. The network call runs on the RxJava io scheduler and
 * the results arrive on the Android main thread. BaseObserver's loading and result hooks are
 * mapped one to one onto onStart, onSuccess, onFailure and onComplete. Nothing here ever calls the
 * callback's onError.
 */
package com.dordeno.stroke.model

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.stroke.entity.DriverVehicleListEntity
import com.dordeno.stroke.network.StrokeService

class DriverVehicleRequest(private val context: Context) {
    /**
     * Each call starts a new subscription. Nothing is kept to cancel it, so the callback can still
     * fire after the caller has gone away.
     */
    fun loadDriverVehicles(callback: ICallback<ResultObject<DriverVehicleListEntity>>) {
        val paramsMap = HashMap<String, String>()
        // Only the fixed type value "1" is sent. No caller input reaches the request.
        paramsMap["type"] = "1"
        // The !! throws a NullPointerException if RetrofitClient.shared has not been initialised
        // before this call.
        RetrofitClient.shared!!
                .createService(StrokeService::class.java)
                .getDriverVehicleList(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<DriverVehicleListEntity>>(context) {
                    override fun handleResult(result: ResultObject<DriverVehicleListEntity>) {
                        callback.onSuccess(result)
                    }

                    override fun hideLoading() {
                        callback.onComplete()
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
