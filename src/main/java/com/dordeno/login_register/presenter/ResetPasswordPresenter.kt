/*
 * Backs the forgot-password screen. sendResetCode asks PasswordApi for a code, and resetPassword
 * submits the new password; both report to a ForgetPwdView. resetPassword takes the code as a
 * parameter, so the caller supplies what the user received after sendResetCode succeeded and the
 * countdown started. Each callback checks the view before using it; loading shows on start and
 * hides on complete, and failures and errors become toasts.
 */
package com.dordeno.login_register.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.util.Md5Util
import com.dordeno.login_register.model.PasswordApi
import com.dordeno.login_register.view.ForgetPwdView

class ResetPasswordPresenter(context: Context) : BasePresenter<ForgetPwdView>() {

    /**
     * Used only to build a new PasswordApi for each request.
     */
    private val context: Context = context

    fun sendResetCode(mobile: String) {
        // Uses the same derivation as the login code request: the mobile number plus its last four
        // characters, so "13800001234" gives "138000012341234"; a number shorter than four
        // characters makes substring throw.
        val code = mobile + mobile.substring(mobile.length - 4, mobile.length)
        // Only the first 16 characters of the hash are sent as randStr.
        val randStr = Md5Util.md5(code).substring(0, 16)

        val passwordApi = PasswordApi(context)
        passwordApi.sendCode(mobile, randStr, object : ICallback<BaseResult> {
            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    // A success result starts the view's countdown, and no payload is read.
                    view!!.startCountdown()
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }

            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }
        })
    }

    fun resetPassword(mobile: String, code: String, password: String) {
        val passwordApi = PasswordApi(context)
        // The mobile number, code and password are forwarded unchanged, with no local hashing.
        passwordApi.resetPassword(mobile, code, password, object : ICallback<BaseResult> {
            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    // The view is closed before the success toast is shown, and the toast text is
                    // fixed rather than taken from the response.
                    view!!.close()
                    view!!.showToast("重置密码成功")
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    view!!.showToast(t.toString())
                }
            }

            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }
        })
    }
}
