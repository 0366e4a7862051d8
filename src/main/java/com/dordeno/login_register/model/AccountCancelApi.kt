/*
 * Sends the three account-cancellation requests: a cancellation code for a mobile number, a check
 * of that mobile and code, and the cancellation itself. Each method creates a LoginService through
 * RetrofitClient. It subscribes on the io scheduler and observes on the main thread. It maps
 * BaseObserver's showLoading, showMessage, handleResult and hideLoading hooks onto the caller's
 * onStart, onFailure, onSuccess and onComplete. The class holds only the Context for its observers
 * and keeps no request state. Nothing here enforces the send, check, cancel order; each call
 * stands alone.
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

/**
 * 账户注销API
 */
class AccountCancelApi(private val context: Context) {

    /**
     * 发送注销验证码
     */
    fun sendCancelCode(mobile: String, callBack: ICallback<BaseResult>) {
        val service = RetrofitClient.createService(LoginService::class.java)
        val map = HashMap<String, String>()
        // The parameters carry only the mobile number.
        map["mobile"] = mobile
        val body = SecurityTools.buildEncryptedParams(JsonUtils.getInstance().toJson(map))
        service.sendCodezhuXiao(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                // The whole BaseResult is forwarded; reading its status is left to the callback.
                override fun handleResult(result: BaseResult) {
                    callBack.onSuccess(result)
                }

                // showLoading and hideLoading bracket the request and become onStart and
                // onComplete, so callers can drive a progress indicator.
                override fun showLoading() {
                    callBack.onStart()
                }

                override fun showMessage(msg: String) {
                    callBack.onFailure(msg)
                }

                override fun hideLoading() {
                    callBack.onComplete()
                }
            })
    }

    /**
     * 校验注销验证码
     */
    fun checkCancelCode(mobile: String, code: String, callBack: ICallback<BaseResult>) {
        val service = RetrofitClient.createService(LoginService::class.java)
        val map = HashMap<String, String>()
        map["mobile"] = mobile
        // Mobile and code are sent together, so the check is tied to the number the code was sent
        // to.
        map["code"] = code
        val body = SecurityTools.buildEncryptedParams(JsonUtils.getInstance().toJson(map))
        service.checkCodezhuXiao(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                override fun handleResult(result: BaseResult) {
                    callBack.onSuccess(result)
                }

                override fun showLoading() {
                    callBack.onStart()
                }

                override fun showMessage(msg: String) {
                    callBack.onFailure(msg)
                }

                override fun hideLoading() {
                    callBack.onComplete()
                }
            })
    }

    /**
     * 注销账户
     */
    fun cancelAccount(callBack: ICallback<BaseResult>) {
        val service = RetrofitClient.createService(LoginService::class.java)
        // An empty map is sent, so this method supplies no account fields of its own.
        service.zhuXiao(HashMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                override fun handleResult(result: BaseResult) {
                    callBack.onSuccess(result)
                }

                override fun showLoading() {
                    callBack.onStart()
                }

                override fun showMessage(msg: String) {
                    callBack.onFailure(msg)
                }

                override fun hideLoading() {
                    callBack.onComplete()
                }
            })
    }
}
