/*
 * Fetches one page of the order list returned by cityDriverOrderList. It sends filter and paging
 * values as strings and relays each BaseObserver hook to the caller's ICallback on the main
 * thread.
 */
package com.dordeno.city_order.request

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context

import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.city_order.entity.CityOrderEntity
import com.dordeno.city_order.network.CityOrderServer

class OrderListRequest(private val context: Context) {

    fun fetchOrderList(
            status: Int,
            orderStatus: Int,
            page: Int,
            limit: Int,
            callback: ICallback<ResultArray<CityOrderEntity>>
    ) {

        val querys: MutableMap<String, String> = HashMap()
        querys["page"] = page.toString()
        querys["limit"] = limit.toString()
        // The parameter names swap here: status is sent under the key type and orderStatus under
        // the key status, so status 1 with orderStatus 3 gives type "1" and status "3".
        querys["type"] = status.toString()
        querys["status"] = orderStatus.toString()
        val request = RetrofitClient.createService(CityOrderServer::class.java)
        val observable = request.cityDriverOrderList(querys)
        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // callback can update views directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultArray<CityOrderEntity>>(context) {
                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showMessage(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun handleResult(result: ResultArray<CityOrderEntity>) {
                        callback.onSuccess(result)
                    }
                })
    }
}
