/*
 * Drives the login screen's network work and passes each outcome to an UpdateVersionView: a
 * version check that may open an update dialog, an APK download that reports progress, a
 * verification code request and the login call. Each method builds a fresh LoginApi or
 * FileDownloader and hands it an anonymous callback. Every callback checks that a view is attached
 * before calling it, so a response that arrives after the view is gone is dropped. The LoginApi
 * calls show loading in onStart and hide it in onComplete. A successful login also stores the
 * returned identity in the BaseApplication singleton.
 */
package com.dordeno.login_register.presenter

import android.content.Context
import android.util.Log
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.util.FileDownloader
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.Md5Util
import com.dordeno.base_library.util.RequestCallback
import com.dordeno.login_register.model.LoginApi
import com.dordeno.login_register.entity.LoginEntity
import com.dordeno.login_register.entity.UpdateVersionEntity
import com.dordeno.login_register.view.UpdateVersionView

/**
 * The context is kept only so that each call can build its own LoginApi.
 */
class LoginPresenter(private val context: Context) : BasePresenter<UpdateVersionView>() {
    fun checkVersion(version: String) {
        val loginApi = LoginApi(context)
        loginApi.checkUpdate(version, object : ICallback<ResultObject<UpdateVersionEntity>> {

            override fun onSuccess(data: ResultObject<UpdateVersionEntity>) {
                if (view != null) {
                    // data.data is asserted non-null, so a success result without a payload throws
                    // NullPointerException inside the callback.
                    val entity: UpdateVersionEntity = data.data!!
                    // Only status 1 opens a dialog, and is_force then chooses it: 0 calls
                    // showForceUpdateDialog, 1 calls showUpdateDialog, and any other value shows
                    // nothing.
                    if (entity.status === 1) {
                        when (entity.is_force) {
                            0 -> view!!.showForceUpdateDialog(entity)
                            1 -> view!!.showUpdateDialog(entity)
                        }
                    }
                }
            }

            override fun onFailure(msg: String) {
                if (view != null) {
                    // a failed version check is not shown to the user
                }
            }

            override fun onError(t: Throwable) {
                if (view != null) {
                    // Throwable.toString gives the class name and message, and that text is shown
                    // to the user as it is.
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
     * 下载apk
     *
     * @param url 下载路径
     */
    fun downloadApk(url: String, downloadDir: String) {
        // The same URL is passed both to the FileDownloader constructor and to download.
        val downloader = FileDownloader(url)
        downloader.download(url, downloadDir, object : RequestCallback {

            override fun onStart() {
                Log.e("down", "start")
            }

            override fun onProgress(progress: Int) {
                LogUtil.log("down", progress.toString() + "")
                // Each progress value is logged first and then passed unchanged to
                // onStatusChanged.
                if (view != null) view!!.onStatusChanged(progress)
            }

            override fun onFailure(s: String?) {
                LogUtil.log("down", "failed$s")
                // A failed download is reported to the view through onNoUpdate, while the failure
                // text only goes to the log.
                if (view != null) view!!.onNoUpdate()
            }

            override fun onSuccess(s: String?) {
                LogUtil.log("down", "finish$s")
                // The success string is asserted non-null and passed to showVersionError, so a
                // null result throws NullPointerException.
                if (view != null) view!!.showVersionError(s!!)
            }
        })
    }

    /**
     * 发送验证码
     *
     * @param mobile 手机号
     */
    fun sendLoginCode(mobile: String) {
        // The mobile number is joined with its own last four characters, for example "13800001234"
        // becomes "138000012341234"; a number shorter than four characters makes substring throw.
        val s = mobile + mobile.substring(mobile.length - 4, mobile.length)
        // The first 16 characters of the hash are sent as randstr alongside the mobile number.
        val randstr = Md5Util.md5(s).substring(0, 16)
        val loginApi = LoginApi(context)
        loginApi.sendCode(mobile, randstr, object : ICallback<BaseResult> {

            override fun onSuccess(data: BaseResult) {
                if (view != null) {
                    view!!.onCheckComplete()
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
     * 登陆
     *
     * @param mobile 手机号
     * @param code   验证码
     * @param pwd    密码
     */
    fun login(mobile: String, code: String, pwd: String) {
        val loginApi = LoginApi(context)
        loginApi.login(mobile, code, pwd, object : ICallback<ResultObject<LoginEntity>> {

            override fun onSuccess(data: ResultObject<LoginEntity>) {
                if (view != null) {
                    // Both this line and the next dereference data.data with !!, so a success
                    // result without a payload throws before the identity is stored.
                    view!!.showVersionMessage(data.data!!.token)
                    // The identity is written only while a view is attached, because the
                    // assignment sits inside the null check.
                    BaseApplication.getInstance()!!.identity = data.data!!.identity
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
