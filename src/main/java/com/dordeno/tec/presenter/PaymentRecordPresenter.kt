/*
 * Loads one page of server payment records through PaymentRecordRepository and passes the list to
 * a PaymentRecordView, turning failures and errors into toasts.
 */
package com.dordeno.tec.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.shaodianbao_driver.entity.PaymentRecordListEntity
import com.dordeno.tec.repository.PaymentRecordRepository
import com.dordeno.tec.view.PaymentRecordView

class PaymentRecordPresenter(private val context: Context) :
    BasePresenter<PaymentRecordView>() {

    fun loadPaymentRecords(page: Int, pageSize: Int, isInitial: Boolean) {
        val paymentRecordRepository = PaymentRecordRepository(context)
        paymentRecordRepository.fetchServerOrders(page, pageSize, object :
            ICallback<ResultObject<PaymentRecordListEntity>> {
            override fun onSuccess(data: ResultObject<PaymentRecordListEntity>) {
                view?.let {
                    // Both the data and its list are asserted non-null, so a response missing
                    // either one throws here.
                    it.showPaymentRecords(data.data!!.list!!)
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

            // Left empty, so this screen shows no loading indicator while fetching.
            override fun onStart() {

            }

            override fun onComplete() {
                // Only initial loads reach showEmpty; when isInitial is false, completion does
                // nothing to the view.
                if (view != null && isInitial) {
                    view!!.showEmpty()
                }
            }
        })
    }
}
