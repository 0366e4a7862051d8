/*
 * Sends the driver's settings requests: handover with the current location, phone number change,
 * SMS code request and password change. Each method builds a string map, creates a Retrofit
 * service, subscribes on the IO scheduler and observes on the main thread. It then passes
 * BaseObserver's loading, message and result hooks straight to the given ICallback. handOver sends
 * its map in plain form, while changeMobile, sendCode and editPwd first turn the map into JSON and
 * send what SecurityTools.buildEncryptedParams returns. No state is kept between calls apart from
 * the context.
 */
package com.dordeno.setting.model

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.entity.WebSocketLocationEntity
import com.dordeno.base_library.network.ApiService
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.base_library.util.JsonUtils
import com.dordeno.base_library.security.SecurityTools
import com.dordeno.setting.network.SettingService
import com.google.gson.Gson

//司机信息
class ChangePwdModel(private val context: Context) {

    /**
     * 提交交接
     * *
     */
    fun handOver(driverId:String,callback: ICallback<BaseResult>) {
        // Keys are the request field names, and driverId goes in unchanged as handover_driver_id.
        val map: MutableMap<String, String> = HashMap()
        val locationEntity = WebSocketLocationEntity()
        // The address field carries the last location held in BaseApplication.amapLocation as
        // JSON. When no location is held, it is sent as an empty string.
        val jsonData = if (BaseApplication.amapLocation != null) {
            val location = BaseApplication.amapLocation!!
            // Coordinates go from Double through Float to text, which keeps about seven
            // significant digits, so a longitude such as 121.4737012 is sent as roughly 121.4737.
            locationEntity.lat = location.latitude.toFloat().toString()
            locationEntity.lon = location.longitude.toFloat().toString()
            locationEntity.province = location.province
            locationEntity.city = location.city
            locationEntity.district = location.district
            locationEntity.address = location.address
            locationEntity.accuracy = location.accuracy
            locationEntity.speed = location.speed
            locationEntity.bearing = location.bearing
            Gson().toJson(locationEntity)
        } else {
            ""
        }
        map["address"] = jsonData
        map["handover_driver_id"] = driverId

        // Unlike the other requests in this class, this map is sent without going through
        // SecurityTools.
        RetrofitClient.createService(ApiService::class.java).cancelReport(map)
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
     * 提交新的手机号
     */
    fun changeMobile(
        mobile: String,
        code: String,
        callback: ICallback<BaseResult>
    ) {
        val map: MutableMap<String, String> = HashMap()
        map["mobile"] = mobile
        map["code"] = code

        // The plain map becomes one JSON string, and only the result of buildEncryptedParams is
        // passed to the service, so keys added to map after this line would not be sent.
        val data = JsonUtils.getInstance().toJson(map)
        val securityMap = SecurityTools.buildEncryptedParams(data)

        RetrofitClient.createService(ApiService::class.java).changeDriverMobile(securityMap)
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
     * 发送短信验证码
     * *
     */
    fun sendCode(mobile: String, rand_str: String, callback: ICallback<BaseResult>) {
        val model = RetrofitClient.createService(ApiService::class.java)

        val map: MutableMap<String, String> = HashMap()
        map["mobile"] = mobile
        // rand_str is whatever the caller supplies; ChangePwdPresenter derives it from the mobile
        // number.
        map["rand_str"] = rand_str
        map["type"] = "1"

        val data = JsonUtils.getInstance().toJson(map)
        val securityMap = SecurityTools.buildEncryptedParams(data)

        model.sendCode(securityMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(true, context) {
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
     * 修改密码
     * *
     */
    fun editPwd(
            oldPwd: String,
            newPwd: String,
            confirmPwd: String,
            callback: ICallback<BaseResult>
    ) {
        val model = RetrofitClient.createService(SettingService::class.java)

        // All three password fields are sent as given, and no comparison of the new and confirm
        // values happens here.
        val map: MutableMap<String, String> = HashMap()
        map["old_password"] = oldPwd
        map["new_password"] = newPwd
        map["confirm_password"] = confirmPwd

        val data = JsonUtils.getInstance().toJson(map)
        val securityMap = SecurityTools.buildEncryptedParams(data)

        // editPwd goes through SettingService rather than ApiService, with the same thread
        // scheduling as the other calls.
        model.editPwd(securityMap)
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
}
