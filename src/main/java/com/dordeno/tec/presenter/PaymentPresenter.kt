/*
 * Drives the payment screen's server calls and hands the results to a PayView. The result of
 * loadPayMessage is the type createOrder takes, the order id from createOrder is what
 * payWithWeChat sends, and its WXPayBuilder is what launchWeChatPay consumes, so the view moves
 * through them in that order. Every request builds a fresh OrderRepository and maps its start,
 * complete, failure and error callbacks to showLoading, hideLoading and toasts. Each view call is
 * skipped once the view is gone.
 */
package com.dordeno.tec.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.WXPayBuilder
import com.dordeno.base_library.util.WXPayHelper
import com.dordeno.tec.entity.PayInfoEntity
import com.dordeno.tec.entity.ServerOrderEntity
import com.dordeno.tec.repository.OrderRepository
import com.dordeno.tec.view.PayView

class PaymentPresenter(private val context: Context) : BasePresenter<PayView>() {

    /**
     * Scans every installed package for the WeChat package name; returns false when the list is
     * null or has no match.
     */
    private fun isWeChatInstalled(context: Context): Boolean {
        val packages = context.packageManager.getInstalledPackages(0)
        if (packages != null) {
            for (p in packages.indices) {
                if ("com.tencent.mm" == packages[p].packageName) {
                    return true
                }
            }
        }
        return false
    }

    fun createOrder(payInfoEntity: PayInfoEntity) {
        val orderRepository = OrderRepository(context)
        orderRepository.createOrder2(payInfoEntity, object : ICallback<ResultObject<ServerOrderEntity>> {
            override fun onSuccess(data: ResultObject<ServerOrderEntity>) {
                view?.let {
                    // The non-null assertion throws if the response carries no data; the numeric
                    // order id is passed on as a string, so 1024 becomes "1024".
                    it.onOrderCreated(data.data!!.order_id.toString())
                }
            }

            override fun onFailure(msg: String) {
                view?.let {
                    it.showToast(msg)
                }
            }

            override fun onError(t: Throwable) {
                view?.let {
                    // Errors surface as the throwable's toString, class name included, rather than
                    // as a user-facing message.
                    it.showToast(t.toString())
                }
            }

            override fun onStart() {
                view?.let {
                    it.showLoading()
                }
            }

            override fun onComplete() {
                view?.let {
                    it.hideLoading()
                }
            }

        })
    }

    fun loadPayMessage() {
        val orderRepository = OrderRepository(context)
        orderRepository.fetchPayMessage(object : ICallback<ResultObject<PayInfoEntity>> {
            override fun onSuccess(data: ResultObject<PayInfoEntity>) {
                view?.let {
                    // Throws if the response data is null, as do the matching assertions in the
                    // other success handlers.
                    it.showPayInfo(data.data!!)
                }
            }

            override fun onFailure(msg: String) {
                view?.let {
                    it.showToast(msg)
                }
            }

            override fun onError(t: Throwable) {
                view?.let {
                    it.showToast(t.toString())
                }
            }

            override fun onStart() {
                view?.let {
                    it.showLoading()
                }
            }

            override fun onComplete() {
                view?.let {
                    it.hideLoading()
                }
            }
        })
    }

    fun payWithWeChat(orderId: String) {
        val orderRepository = OrderRepository(context)
        orderRepository.requestWxPay(orderId, object : ICallback<ResultObject<WXPayBuilder>> {
            override fun onSuccess(data: ResultObject<WXPayBuilder>) {
                view?.let {
                    it.showWxPay(data.data!!)
                }
            }

            override fun onFailure(msg: String) {
                view?.let {
                    it.showToast(msg)
                }
            }

            override fun onError(t: Throwable) {
                view?.let {
                    it.showToast(t.toString())
                }
            }

            override fun onStart() {
                view?.let {
                    it.showLoading()
                }
            }

            override fun onComplete() {
                view?.let {
                    it.hideLoading()
                }
            }
        })
    }

    /**
     * Does nothing, with no message to the view, when WeChat is not installed; otherwise hands the
     * payment data from payWithWeChat to WXPayHelper.
     */
    fun launchWeChatPay(data: WXPayBuilder) {
        if (isWeChatInstalled(context)) {
            WXPayHelper.pay(data)
        }
    }
}
