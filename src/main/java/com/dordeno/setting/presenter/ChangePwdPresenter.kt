/*
 * Drives the driver settings screen. Each public method creates a fresh ChangePwdModel, starts one
 * request and maps the model's callback onto ChangePwdView calls. Loading start and end map to
 * showLoading and hideLoading, and failure messages and errors are shown as toasts. Each callback
 * checks getView() first, so nothing happens once the view is gone.
 */
package com.dordeno.setting.presenter

import android.content.Context
import android.text.TextUtils
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.util.Md5Util
import com.dordeno.setting.model.ChangePwdModel
import com.dordeno.setting.view.ChangePwdView

class ChangePwdPresenter(private val context: Context) : BasePresenter<ChangePwdView>() {

    /**
     * 提交交接
     * *
     */
    fun handOver(driverId:String) {
        // On a successful handover the view is told to run its logout path through
        // onLogoutSuccess.
        ChangePwdModel(context).handOver(driverId , object : ICallback<BaseResult> {
            override fun onStart() {
                if (getView() != null) {
                    getView()!!.showLoading()
                }
            }

            override fun onComplete() {
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
            }

            override fun onSuccess(data: BaseResult) {
                if (getView() != null) {
                    getView()!!.onLogoutSuccess()
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }
        })
    }

    fun changeMobile(mobile: String, code: String) {
        // The mobile number and code are passed to the model unchanged, and the model encrypts
        // them before sending.
        ChangePwdModel(context).changeMobile(mobile, code, object : ICallback<BaseResult> {
            override fun onStart() {
                if (getView() != null) {
                    getView()!!.showLoading()
                }
            }

            override fun onComplete() {
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
            }

            override fun onSuccess(data: BaseResult) {
                if (getView() != null) {
                    getView()!!.onLoadFailed()
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                    getView()!!.onSaveSuccess()
                }
            }

            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }
        })
    }


    /**
     * 发送短信验证码
     */
    fun sendCode(mobile: String) {


        // The random string is the MD5 of the mobile number followed by its own last four
        // characters; for 13800001234 the hashed text is 138000012341234. A number shorter than
        // four characters makes the start index negative, and the substring call throws.
        val rand_str: String =
            Md5Util.md5(mobile + TextUtils.substring(mobile, mobile.length - 4, mobile.length))
        // Only the first 16 characters of the digest are sent as rand_str.
        val rand_str_subv: String = TextUtils.substring(rand_str, 0, 16)


        val model = ChangePwdModel(context);
        model.sendCode(mobile, rand_str_subv, object : ICallback<BaseResult> {
            override fun onStart() {
                if (getView() != null) {
                    getView()!!.showLoading()
                }
            }

            override fun onComplete() {
                if (getView() != null) {
                    getView()!!.hideLoading()
                }
            }

            // onCodeSent is reached only through the model's success callback, while a failure
            // only shows a toast.
            override fun onSuccess(data: BaseResult) {
                if (getView() != null) {
                    getView()!!.onCodeSent()
                }
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

            // onError shows the throwable's toString(), which includes its class name as well as
            // its message.
            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }
        });
    }

    /**
     * 修改密码
     * *
     */
    fun editPwd(
        oldPwd: String,
        newPwd: String,
        confirmPwd: String
    ) {
        // The three password strings are forwarded as typed, and nothing here hashes or compares
        // them before the model encrypts the JSON.
        ChangePwdModel(context).editPwd(
                oldPwd,
                newPwd,
                confirmPwd,
            object : ICallback<BaseResult> {
                override fun onStart() {
                    if (getView() != null) {
                        getView()!!.showLoading()
                    }
                }

                override fun onComplete() {
                    if (getView() != null) {
                        getView()!!.hideLoading()
                    }
                }

                // A successful change asks the view to go back through onBackRequested, while a
                // failure only shows a toast.
                override fun onSuccess(data: BaseResult) {
                    if (getView() != null) {
                        getView()!!.onBackRequested()
                    }
                }

                override fun onFailure(msg: String) {
                    if (getView() != null) {
                        getView()!!.showToast(msg)
                    }
                }

                override fun onError(t: Throwable) {
                    if (getView() != null) {
                        getView()!!.showToast(t.toString())
                    }
                }
            }
        )
    }
}
