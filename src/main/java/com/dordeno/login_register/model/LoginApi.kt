/*
 * Sends the login-related requests: a verification code, a login with mobile, code and password,
 * and a version check. For the first two, the fields go into a map. The map is serialized to JSON
 * and wrapped by SecurityTools.buildEncryptedParams, and only that result is passed to
 * LoginService. Every call runs on the io scheduler and reports on the main thread. BaseObserver's
 * hooks are relayed to the caller's ICallback as onStart, onFailure, onSuccess and onComplete. No
 * state is kept between calls apart from the Context.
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
import com.dordeno.login_register.entity.UpdateVersionEntity
import com.dordeno.login_register.network.LoginService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoginApi(private val context: Context) {
    
    /**
     * 获取验证码
     */
    fun sendCode(mobile: String, rand_str: String, callBack: ICallback<BaseResult>) {
        val service = RetrofitClient.createService(LoginService::class.java)
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        map["rand_str"] = rand_str
        // The shared sendCode endpoint is told which code this is by "type"; PasswordApi sends "4"
        // and RegisterApi "1" on the same endpoint.
        map["type"] = "2"
        // The plain map is not passed to the service; only the encrypted parameters built from its
        // JSON are sent.
        val body = SecurityTools.buildEncryptedParams(JsonUtils.getInstance().toJson(map))
        service.sendCode(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(true, context) {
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
     * 登录
     */
    fun login(mobile: String, code: String, password: String, callBack: ICallback<ResultObject<LoginEntity>>) {
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        map["code"] = code
        // All three fields are always added, holding whatever strings the caller passes, including
        // empty ones.
        map["password"] = password
        val body = SecurityTools.buildEncryptedParams(JsonUtils.getInstance().toJson(map))
        // A fresh service is created per call; the class keeps no service instance.
        RetrofitClient.createService(LoginService::class.java).login(body)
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

                override fun handleResult(result: ResultObject<LoginEntity>) {
                    callBack.onSuccess(result)
                }
            })
    }

    /**
     * 检查app新版本
     */
    fun checkUpdate(version: String, callback: ICallback<ResultObject<UpdateVersionEntity>>) {
        // The version string goes straight to updateVersion, with no map and no encryption, unlike
        // the other two requests.
        RetrofitClient.createService(LoginService::class.java).updateVersion(version)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<UpdateVersionEntity>>(context) {

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                // The wrapped entity is forwarded as received; deciding whether to update is left
                // to the callback.
                override fun handleResult(result: ResultObject<UpdateVersionEntity>) {
                    callback.onSuccess(result)
                }

            })
    }
}
