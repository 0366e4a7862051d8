/*
 * View contract for payment records: show a list of records, or show the empty state.
 */
package com.dordeno.tec.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.tec.entity.PaymentRecordEntity

interface PaymentRecordView :IBaseView{
    fun showPaymentRecords(records: List<PaymentRecordEntity>)
    fun showEmpty()
}
