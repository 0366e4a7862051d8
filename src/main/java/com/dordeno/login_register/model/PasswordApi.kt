/*
 * Sends the password-reset requests: a verification code for a mobile number, then a reset with
 * mobile, code and new password. Each method puts its fields in a map and serializes it to JSON.
 * It sends only the output of SecurityTools.buildEncryptedParams through LoginService. The request
 * runs on the io scheduler and delivers on the main thread. BaseObserver's loading, message and
 * result hooks are forwarded to the caller's ICallback. Nothing links the two calls here, so the
 * caller supplies the code received from sendCode to resetPassword.
 */
package com.dordeno.login_register.model

import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.base_library.util.JsonUtils
import com.dordeno.base_library.security.SecurityTools
import com.dordeno.login_register.network.LoginService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PasswordApi(private val context: Context) {
    
    /**
     * 发送验证码
     */
    fun sendCode(mobile: String, rand_str: String, callBack: ICallback<BaseResult>) {
        val service = RetrofitClient.createService(LoginService::class.java)
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        map["rand_str"] = rand_str
        // "4" marks this request on the shared sendCode endpoint; LoginApi sends "2" and
        // RegisterApi "1".
        map["type"] = "4"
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

                // Success hands back the bare BaseResult; no data beyond it is returned.
                override fun handleResult(result: BaseResult) {
                    callBack.onSuccess(result)
                }
            })
    }
    
    /**
     * 重置密码
     */
    fun resetPassword(driver_mobile: String, code: String, password: String, callBack: ICallback<BaseResult>) {
        val service = RetrofitClient.createService(LoginService::class.java)
        val map = HashMap<String, String>()
        // The key here is driver_mobile, not mobile as in sendCode; RegisterApi.register uses the
        // same key.
        map["driver_mobile"] = driver_mobile
        map["code"] = code
        map["password"] = password
        // Code and new password leave the app only inside the encrypted parameters.
        val body = SecurityTools.buildEncryptedParams(JsonUtils.getInstance().toJson(map))
        service.resetPwd(body)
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
}
