/*
 * Fetches city lists for the open-service pickers from the server and hands each outcome to the
 * caller's ICallback. Each method builds a string parameter map and gets a MainService from
 * RetrofitClient. It runs the request on the RxJava IO scheduler and delivers it on the Android
 * main thread. There an anonymous BaseObserver maps its hooks onto the callback: showLoading to
 * onStart, hideLoading to onComplete, showMessage to onFailure and handleResult to onSuccess. The
 * only state shared between calls is the Context.
 */
package com.dordeno.main.repository

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context
import com.dordeno.auth.entity.AreaEntity
import com.dordeno.auth.entity.HuoYunAreaEntity
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.main.network.MainService
import java.util.HashMap

/**
 * The context is kept for the repository's lifetime and passed to each BaseObserver it creates.
 */
class AreaRepository(private var context: Context) {

    /** 获取网络货运开通城市 */
    fun loadHuoYunOpenServiceCityList(callback: ICallback<ResultObject<HuoYunAreaEntity>>) {
        // The map stays empty, so this request carries no parameters.
        val map = HashMap<String, String>()
        RetrofitClient.createService(MainService::class.java)
            .getHuoYunOpenServiceCityList(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<HuoYunAreaEntity>>(context) {
                override fun hideLoading() = callback.onComplete()
                override fun showLoading() = callback.onStart()
                override fun showMessage(msg: String) = callback.onFailure(msg)
                override fun handleResult(result: ResultObject<HuoYunAreaEntity>) =
                    callback.onSuccess(result)
            })
    }

    /** 获取开通服务城市 */
    fun loadOpenServiceCityList(keywords: String, vehicleNumber: String, businessType: Int, callback: ICallback<ResultObject<AreaEntity>>) {
        val map = HashMap<String, String>()
        // Empty keywords or an empty vehicle number leave their keys out entirely, while
        // business_type is sent on every call; for example, ("", "", 0) yields only
        // business_type=0.
        if (keywords != "") {
            map["title"] = keywords
        }
        if (vehicleNumber.isNotEmpty()) {
            map["vehicle_number"] = vehicleNumber
        }
        map["business_type"] = businessType.toString()
        RetrofitClient.createService(MainService::class.java)
            .getOpenServiceCityList(map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<AreaEntity>>(context) {
                override fun hideLoading() = callback.onComplete()
                override fun showLoading() = callback.onStart()
                override fun showMessage(msg: String) = callback.onFailure(msg)
                override fun handleResult(result: ResultObject<AreaEntity>) =
                    callback.onSuccess(result)
            })
    }

}
