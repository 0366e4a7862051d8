/*
 * Fetches the vehicle brand list through AuthService.getVehicleBrandList and hands the
 * ResultObject to an ICallback. The request runs on the Rx IO scheduler and is observed on the
 * Android main thread. There, BaseObserver's loading, message and result hooks become onStart,
 * onComplete, onFailure and onSuccess.
 */
package com.dordeno.auth.api

import android.content.Context
import com.dordeno.auth.entity.BrandEntity
import com.dordeno.auth.network.AuthService
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 车辆品牌加载器
 */
class VehicleBrandLoader(private val context: Context) {

    /**
     * 加载车辆品牌列表
     */
    fun loadVehicleBrands(callback: ICallback<ResultObject<BrandEntity>>) {
        // The brand request takes no filters, so the map is always sent empty.
        val map = HashMap<String, String>()
        RetrofitClient.createService(AuthService::class.java)
            .getVehicleBrandList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<BrandEntity>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                // The result is passed on exactly as received, with no checks here.
                override fun handleResult(result: ResultObject<BrandEntity>) {
                    callback.onSuccess(result)
                }
            })
    }
}
