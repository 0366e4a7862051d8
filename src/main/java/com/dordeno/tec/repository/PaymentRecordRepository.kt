/*
 * Fetches one page of server order records from TecServerService on the io scheduler and reports
 * to an ICallback on the main thread. BaseObserver's loading, message and result hooks map to
 * onStart, onComplete, onFailure and onSuccess.
 */
package com.dordeno.tec.repository

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.shaodianbao_driver.entity.PaymentRecordListEntity
import com.dordeno.tec.network.TecServerService

class PaymentRecordRepository(private val context: Context) {

    fun fetchServerOrders(
        page: Int,
        pageSize: Int,
        callback: ICallback<ResultObject<PaymentRecordListEntity>>
    ) {
        // Paging values are sent as strings: page 2 with pageSize 10 sends page="2" and
        // page_count="10"; there is no range check, so zero or negative values pass through
        // unchanged.
        val params = HashMap<String, String>()
        params["page"] = page.toString()
        params["page_count"] = pageSize.toString()
        // Throws if the shared RetrofitClient has not been set.
        RetrofitClient.shared!!.createService(TecServerService::class.java)
            .serverOrderList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : BaseObserver<ResultObject<PaymentRecordListEntity>>(context) {
                public override fun showLoading() {
                    callback.onStart()
                }

                public override fun hideLoading() {
                    callback.onComplete()
                }

                public override fun showMessage(message: String) {
                    callback.onFailure(message)
                }

                public override fun handleResult(tResultObject: ResultObject<PaymentRecordListEntity>) {
                    callback.onSuccess(tResultObject)
                }
            })
    }
}
