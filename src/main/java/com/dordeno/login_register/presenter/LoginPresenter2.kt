/*
 * Presenter that turns login-screen actions into RegisterApi calls and routes each callback back
 * to the attached LoginView. Both methods build a fresh RegisterApi per request, show loading on
 * start, hide it on completion, and toast the message on a business failure or the throwable's
 * text on an error. Every callback checks view first, so results that arrive with no view attached
 * are dropped.
 */
package com.dordeno.login_register.presenter

import android.content.Context
import android.text.TextUtils
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.util.Md5Util
import com.dordeno.login_register.model.RegisterApi
import com.dordeno.login_register.entity.LoginEntity
import com.dordeno.login_register.view.LoginView

/**
 * 文件：LoginPresenter2.kt
 * 作用：登录界面的 Presenter，负责连接 UI (View) 和 数据 (Model/Service)
 */
class LoginPresenter2(private val context: Context) : BasePresenter<LoginView>() {


    /**
     * The request key is derived from the number itself: for "13800001234" the suffix is "1234",
     * Md5Util.md5 hashes "138000012341234", and the first 16 characters of that result are sent as
     * randStr. A number shorter than four characters gives a negative start index, and the
     * substring call throws.
     */
    fun sendCode(mobile: String) {

        // 1. 在 Presenter 中计算逻辑：手机号 + 后四位 做 MD5，取前 16 位
        val mobileSuffix = TextUtils.substring(mobile, mobile.length - 4, mobile.length)
        val tocken = Md5Util.md5(mobile + mobileSuffix)
        val randStr = TextUtils.substring(tocken, 0, 16)
        // 2. 调用 Service (传入参数)
        RegisterApi(context).sendCode(mobile, randStr, object : ICallback<BaseResult> {

            // --- 判断条件 1: 业务失败 ---
            override fun onFailure(msg: String) {
                // Returning when view is null keeps a callback that finishes after the view is
                // gone from touching the UI; the same guard repeats in every callback.
                if (view == null) return
                view!!.showToast(msg)
            }

            // --- 判断条件 2: 网络错误 ---
            override fun onError(t: Throwable) {
                if (view == null) return
                view!!.showToast(t.toString())
            }

            // --- 成功 ---
            override fun onSuccess(data: BaseResult) {
                if (view == null) return
                view!!.onCodeSent()
            }

            // --- 生命周期 ---
            override fun onStart() {
                if (view == null) return
                view!!.showLoading()
            }

            override fun onComplete() {
                if (view == null) return
                view!!.hideLoading()
            }
        })
    }

    /**
     * 发起登录请求
     */
    fun login(driver_mobile: String, code: String, password: String) {

        // Sends the mobile, code and password through RegisterApi's register call; on success only
        // the token is passed to the view.
        RegisterApi(context).register(driver_mobile, code, password, object : ICallback<ResultObject<LoginEntity>> {

            override fun onSuccess(data: ResultObject<LoginEntity>) {
                // 关键：data.data 是 LoginEntity 对象，data.data.token 才是 String
                if (view == null) return
                // A success whose data payload is null makes !! throw here instead of reaching the
                // view.
                view!!.onLoginSuccess(data.data!!.token)
            }

            override fun onFailure(msg: String) {
                if (view == null) return
                view!!.showToast(msg)
            }
            override fun onError(t: Throwable) {
                if (view == null) return
                view!!.showToast(t.toString())
            }
            override fun onStart() {
                if (view == null) return
                view!!.showLoading()
            }
            override fun onComplete() {
                if (view == null) return
                view!!.hideLoading()
            }
        })
    }
}
