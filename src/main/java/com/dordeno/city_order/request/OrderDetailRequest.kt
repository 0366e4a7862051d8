/*
 * Wraps three order endpoints of CityOrderServer: the order detail, the order's invoice and a
 * print-status update for an invoice. Each method builds a string-to-string form map, subscribes
 * on Schedulers.io() and observes on the Android main thread. It adapts BaseObserver's hooks to
 * the caller's ICallback: showLoading to onStart, hideLoading to onComplete, showMessage to
 * onFailure and handleResult to onSuccess. No method keeps state between calls, a new service is
 * created for every request, and the result object is forwarded unchanged.
 */
package com.dordeno.city_order.request

import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.city_order.entity.OrderInvoiceEntity
import com.dordeno.city_order.network.CityOrderServer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class OrderDetailRequest(private val context: Context) {

    /**
     * The order id is the only field sent. OrderOperatePresenter.loadOrderDetail calls this
     * method.
     */
    fun fetchOrderDetail(
        orderId: String,
        callback: ICallback<ResultObject<CityOrderInfoEntity>>
    ) {
        val map = HashMap<String, String>()
        map["order_id"] = orderId

        // Retrofit runs the call on an IO thread, and every hook below fires on the main thread,
        // so callers may update views directly.
        RetrofitClient.createService(CityOrderServer::class.java)
            .getOrderDetail(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<CityOrderInfoEntity>>(context) {
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<CityOrderInfoEntity>) {
                    callback.onSuccess(result)
                }
            })
    }

    /**
     * Follows the same flow as fetchOrderDetail against the orderInvoice endpoint and returns an
     * OrderInvoiceEntity wrapped in ResultObject.
     */
    fun fetchOrderInvoice(
        orderId: String,
        callback: ICallback<ResultObject<OrderInvoiceEntity>>
    ) {
        val map = HashMap<String, String>()
        map["order_id"] = orderId

        RetrofitClient.createService(CityOrderServer::class.java)
            .orderInvoice(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<OrderInvoiceEntity>>(context) {
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<OrderInvoiceEntity>) {
                    callback.onSuccess(result)
                }
            })
    }

    /**
     * Sends an invoice id with a print status. The Int is turned into text because the form map
     * holds only strings, so 1 is sent as "1".
     */
    fun printInvoice2(
        invoice_id: String,
        printStatus: Int,
        callback: ICallback<ResultObject<BaseResult>>
    ) {
        val map = HashMap<String, String>()
        map["invoice_id"] = invoice_id
        map["print_status"] = printStatus.toString()

        RetrofitClient.createService(CityOrderServer::class.java)
            .printInvoice(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<BaseResult>>(context) {
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<BaseResult>) {
                    callback.onSuccess(result)
                }
            })
    }
}
