/*
 * Sends one balance-list request per call and hands the page to BalanceView, or a toast and
 * onError when the server reports a message.
 */
package com.dordeno.wallet.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.wallet.entity.BalanceListEntity
import com.dordeno.wallet.network.JMyWalletService
import com.dordeno.wallet.view.BalanceView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/** Loads one page of balance records of a type (0 all, 1 income, 2 expense) for BalanceFragment. */
class BalancePresenter(private val context: Context) : BasePresenter<BalanceView>() {

    fun loadBalance(page: Int, type: Int, pageSize: Int, busy: Boolean) {
        // All fields go as strings: page 2, type 1, size 20 and busy true give page=2, limit=20,
        // type=1, busy=1.
        val params = hashMapOf("page" to page.toString(), "limit" to pageSize.toString(),
                "type" to type.toString(), "busy" to (if (busy) "1" else "0"))
        RetrofitClient.createService(JMyWalletService::class.java)
                .balanceList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultArray<BalanceListEntity>>(context) {
                    override fun showLoading() {}

                    override fun hideLoading() {}

                    override fun showMessage(msg: String) {
                        view?.showToast(msg)
                        // Both calls are made, so the view gets an error signal alongside the
                        // toast.
                        view?.onError()
                    }

                    override fun handleResult(t: ResultArray<BalanceListEntity>) {
                        // A reply without data becomes an empty list, so showList never receives
                        // null.
                        view?.showList(t.data ?: ArrayList())
                    }
                })
    }
}
