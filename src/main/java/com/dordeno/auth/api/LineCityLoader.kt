/*
 * Fetches the line city list through AuthService.getLineCityList, optionally narrowed by an area
 * id, and relays the outcome to an ICallback. The call is subscribed on the Rx IO scheduler and
 * observed on the Android main thread. BaseObserver hooks are mapped one to one onto onStart,
 * onComplete, onFailure and onSuccess.
 */
package com.dordeno.auth.api

import android.content.Context
import com.dordeno.auth.entity.AreaEntity
import com.dordeno.auth.network.AuthService
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 线路城市加载器
 */
class LineCityLoader(private val context: Context) {

    /**
     * 加载线路城市列表
     */
    fun loadLineCities(areaId: String, callback: ICallback<ResultObject<AreaEntity>>) {
        // An empty areaId sends an empty map; otherwise it goes under area_id, so "12" gives
        // {area_id=12}.
        val map = HashMap<String, String>()
        if (areaId.isNotEmpty()) {
            map["area_id"] = areaId
        }
        RetrofitClient.createService(AuthService::class.java)
            .getLineCityList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<AreaEntity>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<AreaEntity>) {
                    callback.onSuccess(result)
                }
            })
    }
}
