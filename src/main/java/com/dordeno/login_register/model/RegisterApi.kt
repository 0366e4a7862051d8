/*
 * Sends the registration requests: a verification code for a mobile number, then a registration
 * with mobile, code and password. Both methods put their fields in a map, serialize it to JSON and
 * wrap it with SecurityTools.buildEncryptedParams before calling LoginService. Each runs on the io
 * scheduler, delivers on the main thread and relays BaseObserver's hooks to the caller's
 * ICallback. The class keeps only the Context, so the caller carries the received code from
 * sendCode into register.
 */
package com.dordeno.login_register.model

import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.base_library.util.JsonUtils
import com.dordeno.base_library.security.SecurityTools
import com.dordeno.login_register.entity.LoginEntity
import com.dordeno.login_register.network.LoginService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RegisterApi(private val context: Context) {
    
    /**
     * 发送验证码
     */
    fun sendCode(mobile: String, rand_str: String, callBack: ICallback<BaseResult>) {
        val service = RetrofitClient.createService(LoginService::class.java)
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        map["rand_str"] = rand_str
        // "1" marks this request on the shared sendCode endpoint; LoginApi sends "2" and
        // PasswordApi "4".
        map["type"] = "1"
        val body = SecurityTools.buildEncryptedParams(JsonUtils.getInstance().toJson(map))
        service.sendCode(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                override fun showLoading() {
                    callBack.onStart()
                }

                override fun hideLoading() {
                    callBack.onComplete()
                }

                override fun showMessage(msg: String) {
                    callBack.onFailure(msg)
                }

                override fun handleResult(result: BaseResult) {
                    callBack.onSuccess(result)
                }
            })
    }
    
    /**
     * 注册
     */
    fun register(driver_mobile: String, code: String, password: String, callBack: ICallback<ResultObject<LoginEntity>>) {
        val service = RetrofitClient.createService(LoginService::class.java)
        val map = HashMap<String, String>()
        // The mobile goes under driver_mobile here, while sendCode uses mobile.
        map["driver_mobile"] = driver_mobile
        map["code"] = code
        map["password"] = password
        // Only the encrypted parameters reach the service; the plain map is not sent.
        val body = SecurityTools.buildEncryptedParams(JsonUtils.getInstance().toJson(map))
        service.register(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<LoginEntity>>(context) {
                override fun hideLoading() {
                    callBack.onComplete()
                }

                override fun showLoading() {
                    callBack.onStart()
                }

                override fun showMessage(msg: String) {
                    callBack.onFailure(msg)
                }

                // A successful registration delivers ResultObject<LoginEntity>, the same wrapper
                // type that LoginApi.login delivers.
                override fun handleResult(result: ResultObject<LoginEntity>) {
                    callBack.onSuccess(result)
                }
            })
    }
}
