/*
 * Wraps the driver return time requests on ModeService: one fetches the stored return time and one
 * submits whether the return ticket is received. Each method fills a string map, runs the call on
 * the io scheduler and observes on the main thread. A BaseObserver built with the stored context
 * forwards loading, message and result events to the caller's ICallback. The fetch result is
 * passed on unchanged, so any time conversion is left to the caller.
 */
package com.dordeno.mode.model

import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.mode.entity.ReturnTimeEntity
import com.dordeno.mode.network.ModeService
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReturnTimeApi {
    private var context: Context
    constructor(context: Context){
        this.context = context
    }
    fun fetchReturnTime(callback: ICallback<ResultObject<ReturnTimeEntity>>){
        // The fetch takes no parameters, so an empty map is sent.
        val params: Map<String, String> = HashMap()
        RetrofitClient
            .createService(ModeService::class.java)
            .getDriverReturnTime(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<ReturnTimeEntity>>(context){
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<ReturnTimeEntity>) {
                    callback.onSuccess(result)
                }
            })
    }
    /**
     * The returnTime argument is used only when receive is true; otherwise it is ignored.
     */
    fun submitReturnReceipt(receive: Boolean, returnTime: Long, callback: ICallback<BaseResult>){
        val param: MutableMap<String, String> = HashMap()
        // Receiving sends "receive" as "1" plus "return_time" as a decimal string, for example
        // receive true with 1700000000 gives both keys. Declining sends only "receive" as "0",
        // with no time key.
        if(receive){
            param["return_time"] = returnTime.toString()
            param["receive"] = "1"
        }else param["receive"] = "0"
        RetrofitClient
            .createService(ModeService::class.java)
            .receiveReturnTickets(param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context){
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun handleResult(result: BaseResult) {
                    callback.onSuccess(result)
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }
            })
    }
}
