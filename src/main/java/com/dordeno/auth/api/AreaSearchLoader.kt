/*
 * Sends a city search request through AuthService.getCityList and relays the outcome to an
 * ICallback. The request is subscribed on the Rx IO scheduler and observed on the Android main
 * thread. The anonymous BaseObserver maps its loading, message and result hooks onto onStart,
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
 * 区域搜索加载器
 */
class AreaSearchLoader(private val context: Context) {

    /**
     * 搜索城市
     */
    fun searchCities(keywords: String, callback: ICallback<ResultObject<AreaEntity>>) {
        // An empty keyword leaves the map empty, so no title entry is sent. Any other text,
        // including spaces, is sent as given; for example, "abc" gives {title=abc}.
        val map = HashMap<String, String>()
        if (keywords != "") {
            map["title"] = keywords
        }
        RetrofitClient.createService(AuthService::class.java)
            .getCityList(map)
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
