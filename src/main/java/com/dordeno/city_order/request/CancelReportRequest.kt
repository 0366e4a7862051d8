/*
 * Sends a cancel report to the server together with the last location recorded in BaseApplication.
 * submitCancelReport packs that location into a JSON string and calls CityOrderServer.cancelReport
 * on an IO thread. Results are delivered on the main thread, where a BaseObserver maps its
 * loading, message and result hooks onto the caller's ICallback.
 */
package com.dordeno.city_order.request

import android.content.Context
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.entity.WebSocketLocationEntity
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.city_order.network.CityOrderServer
import com.google.gson.Gson
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CancelReportRequest(private val context: Context) {


    fun submitCancelReport(callback: ICallback<BaseResult>) {
        var map = HashMap<String, String>()
        val entity = WebSocketLocationEntity()
        // If no location has been recorded yet, address stays an empty string and is sent that
        // way.
        var address = ""
        if (BaseApplication.amapLocation != null) {
            val amapLocation = BaseApplication.amapLocation!!
            // The coordinates pass through Float before becoming text, so they keep only about
            // seven significant digits instead of the Double's full precision.
            entity.lat = amapLocation.latitude.toFloat().toString()
            entity.lon = amapLocation.longitude.toFloat().toString()
            entity.province = amapLocation.province
            entity.city = amapLocation.city
            entity.district = amapLocation.district
            entity.address = amapLocation.address
            entity.accuracy = amapLocation.accuracy
            entity.speed = amapLocation.speed
            entity.bearing = amapLocation.bearing
            address = Gson().toJson(entity)
        }
        map["address"] = address
        // handover_driver_id is always sent, with an empty value.
        map["handover_driver_id"] = ""


        RetrofitClient.createService(CityOrderServer::class.java)
            .cancelReport(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: BaseResult) {
                    callback.onSuccess(result)
                }
            })
    }

}
