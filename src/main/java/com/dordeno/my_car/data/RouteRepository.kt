/*
 * Fetches the driver's company line list from the network, and stores or reads one route record as
 * JSON in user preferences under the "routeInfo" key. The network call runs on an IO thread and
 * delivers on the main thread, with each observer hook passed to the matching ICallback method.
 * The two preference methods run synchronously and share nothing beyond the context.
 */
package com.dordeno.my_car.data

import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.base.SaveCallBack
import com.dordeno.base_library.entity.SaveRouteInfoEntity
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.base_library.util.JsonHelper
import com.dordeno.base_library.util.UserPrefs
import com.dordeno.my_car.entity.DriverCompanyLineListEntity
import com.dordeno.my_car.network.MyCarService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RouteRepository(private val context: Context) {
    /**
     * Sends an empty parameter map. The observer's showLoading, hideLoading, showMessage and
     * handleResult hooks map one-to-one onto onStart, onComplete, onFailure and onSuccess.
     */
    fun getDriverCompanyLineList2(callback: ICallback<ResultObject<DriverCompanyLineListEntity>>) {
        val map: MutableMap<String, String> = HashMap()
        RetrofitClient.createService(MyCarService::class.java).getDriverCompanyLineList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<DriverCompanyLineListEntity>>(context) {
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<DriverCompanyLineListEntity>) {
                    callback.onSuccess(result)
                }
            })
    }

    /**
     * Reads the stored JSON, parses it into a SaveRouteInfoEntity and hands the result to the
     * callback before this method returns.
     */
    fun loadRouteInfo(callback: SaveCallBack<SaveRouteInfoEntity?>) {
        callback.saveCallBack(
            JsonHelper<SaveRouteInfoEntity>().fromJson(
                UserPrefs.getInstance()!!.getInfo(context, "routeInfo"),
                SaveRouteInfoEntity::class.java
            )
        )
    }

    /**
     * One key holds the route, so each save overwrites whatever route was stored before.
     */
    fun saveRouteInfo(saveRouteInfoEntity: SaveRouteInfoEntity) {
        UserPrefs.getInstance()!!.putInfo(
            context, "routeInfo", JsonHelper<SaveRouteInfoEntity>().toJson(saveRouteInfoEntity)
        )
    }
}
