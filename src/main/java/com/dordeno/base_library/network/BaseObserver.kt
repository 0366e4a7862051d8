/*
 * Base RxJava subscriber for API calls whose results extend BaseResult. It routes each result by
 * its code, either to the subclass's handleResult or to shared handling: kick-out login, a
 * message, or a confirmation dialog. Failures become Chinese user messages, shown as a system
 * toast or through showMessage. onStart schedules the loading indicator 500 ms ahead, while
 * onCompleted and onError set isCompleted and hide it, so a request that finishes sooner never
 * shows it. Subclasses supply handleResult, showLoading, hideLoading and showMessage.
 */
package com.dordeno.base_library.network

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.ToastUtils2
import com.google.gson.JsonSyntaxException
import rx.Subscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

abstract class BaseObserver<T : BaseResult> : Subscriber<T> {
    private var showErrorToast = false
    private lateinit var context: Context

    /**
     * Reset in onStart and set on completion or error; the delayed loading task reads it to decide
     * whether to show.
     */
    var isCompleted = false
        private set

    constructor(context: Context) {
        this.context = context
    }

    constructor(showErrorToast: Boolean, context: Context) {
        this.showErrorToast = showErrorToast
        this.context = context
    }

    open override fun onNext(result: T) {
        Log.d("qingqiu", result.code.toString() + "请求成功")
        // Example: code 1 or 500 reaches handleResult, code -3 forces re-login, and code 0 only
        // shows msg without calling handleResult. Codes 0 and 110 require msg to be non-null. Any
        // code outside these branches is ignored silently.
        when (result.code) {
            CODE_PENDING, CODE_ACCEPTED, CODE_CONFLICT, CODE_EXPIRED, CODE_SUCCESS, CODE_SERVER_BUSY, CODE_SERVER_ERROR, CODE_BAD_GATEWAY, CODE_UNAVAILABLE, CODE_LIMITED -> {
                handleResult(result)
            }
            CODE_KICKED -> {
                BaseApplication.instance!!.kickLogin(context)
            }
            CODE_NOT_LOGGED_IN -> {
                showMessage("未登录")
            }
            CODE_OK -> {
                showMessage(result.msg!!)
            }
            CODE_CONFIRM -> {
                val dialog = CommonTipWithLineDialog(context, result.msg!!, "我知道了", "")
                dialog.setListener(object : ClickListener {
                    override fun setOnClickListener(str: String) {}
                })
                dialog.show()
            }
        }
    }

    abstract fun handleResult(t: T)

    open override fun onCompleted() {
        isCompleted = true
        hideLoading()
    }

    override fun onError(throwable: Throwable) {
        isCompleted = true
        var errMsg = "数据异常，请您稍后再试！"
        // Connection and timeout errors get specific texts, while JSON or IllegalState errors keep
        // the default text. Any other type clears errMsg, so nothing is shown for it.
        when (throwable) {
            is ConnectException -> {
                errMsg = "无网络，请检查您的网络设置！"
            }
            is SocketTimeoutException -> {
                errMsg = "网络访问超时了，请您稍后再试！"
            }
            is JsonSyntaxException, is IllegalStateException -> {
            }
            is UnknownHostException -> {
                errMsg = "无网络，请检查您的网络设置！"
            }
            is SSLException -> {
                errMsg = "连接出错，请您稍后再试"
            }
            else -> {
                errMsg = ""
            }
        }
        // An ApiException usually falls into the else branch above with an empty errMsg. In that
        // case only codes -3 (kick to login) and -2 (show its own message) produce visible
        // feedback.
        if (throwable is ApiException) {
            if (throwable.code == CODE_KICKED) {
                hideLoading()
                BaseApplication.instance!!.kickLogin(context)
            } else if (throwable.code == CODE_NOT_LOGGED_IN) {
                hideLoading()
                showMessage(throwable.message.toString())
            } else if (!TextUtils.isEmpty(errMsg)) {
                if (showErrorToast) {
                    ToastUtils2.showSystemToast(errMsg)
                } else {
                    showMessage(errMsg)
                }
            }
        } else {
            if (!TextUtils.isEmpty(errMsg)) {
                if (showErrorToast) {
                    ToastUtils2.showSystemToast(errMsg)
                } else {
                    showMessage(errMsg)
                }
            }
        }
        LogUtil.log("throwable", throwable.toString())
        Log.d("qingqiu", throwable.toString())
        hideLoading()
        throwable.printStackTrace()
    }

    open override fun onStart() {
        isCompleted = false
        // Handler() binds to the Looper of the subscribing thread, so subscription must happen on
        // a thread that has one.
        Handler().postDelayed({ if (!isCompleted) showLoading() }, 500)
    }

    abstract fun showLoading();

    abstract fun hideLoading();

    abstract fun showMessage(msg: String);

    companion object {
        /**
         * Codes are matched by value in onNext and onError. Adding a code here does nothing unless
         * it is also added to a branch there.
         */
        private val CODE_OK = 0
        private val CODE_ACCEPTED = 100
        private val CODE_PENDING = 101
        private val CODE_CONFIRM = 110
        private val CODE_SUCCESS = 1
        private val CODE_NOT_LOGGED_IN = -2
        private val CODE_KICKED = -3
        private val CODE_CONFLICT = 207
        private val CODE_EXPIRED = 208
        private val CODE_SERVER_BUSY = 501
        private val CODE_SERVER_ERROR = 500
        private val CODE_BAD_GATEWAY = 502
        private val CODE_UNAVAILABLE = 503
        private val CODE_LIMITED = 450
    }
}
