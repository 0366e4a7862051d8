/*
 * Runs the three network steps behind a RegisterView, each through a new AccountCancelApi built
 * from the stored context. checkMobileAvailable calls cancelAccount, sendCode calls sendCancelCode
 * and verifyCode calls checkCancelCode. Each success leads to one view call, showAgreement,
 * onCodeSent or onRegisterSuccess, which lets the screen move to its next step. Failure messages
 * and throwables are shown as toasts, and loading shows on start and hides on complete. Every
 * callback checks the view before using it, so a late response after detach changes nothing.
 */
package com.dordeno.login_register.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.login_register.model.AccountCancelApi
import com.dordeno.login_register.view.RegisterView

class RegisterPresenter(context: Context) : BasePresenter<RegisterView>() {
    /**
     * Assigned once in init and used only to build an AccountCancelApi per request.
     */
    private val context: Context

    init {
        this.context = context
    }

    /**
     * Passes nothing but the callback to cancelAccount, and a success result leads to
     * showAgreement.
     */
    fun checkMobileAvailable() {
        val accountCancelApi = AccountCancelApi(context)
        accountCancelApi.cancelAccount(object : ICallback<BaseResult> {
            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    view!!.showAgreement()
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    view!!.showToast(msg)
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    // Throwable.toString puts the class name before the message in the toast.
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

    /**
     * The mobile number goes to sendCancelCode unchanged, with no derived token, unlike the code
     * requests in the login and reset presenters.
     */
    fun sendCode(mobile: String) {
        val accountCancelApi = AccountCancelApi(context)
        accountCancelApi.sendCancelCode(mobile, object : ICallback<BaseResult> {
            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    view!!.onCodeSent()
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

    /**
     * Both values go to checkCancelCode unchanged, and only a success result reaches
     * onRegisterSuccess.
     */
    fun verifyCode(mobile: String, code: String) {
        val accountCancelApi = AccountCancelApi(context)
        accountCancelApi.checkCancelCode(mobile, code, object : ICallback<BaseResult> {
            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    view!!.onRegisterSuccess()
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
