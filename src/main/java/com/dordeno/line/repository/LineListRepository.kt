/*
 * Fetches the route list of one type from LineService and turns the BaseObserver hooks into
 * ICallback calls. The request runs on the IO scheduler and is observed on the main thread, so
 * every callback reaches the presenter on the UI thread.
 */
package com.dordeno.line.repository

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.line.entity.LineInformationEntity
import com.dordeno.line.network.LineService
import java.util.HashMap

internal class LineListRepository {

    private val context: Context

    constructor(context: Context) {
        this.context = context
    }

    /**
     * type is sent as its decimal string, so 2 becomes "2" under the key "type".
     */
    fun loadLineLists(type: Int, callback: ICallback<ResultArray<LineInformationEntity>>) {

        val map = HashMap<String, String>()
        map.put("type", type.toString())
        RetrofitClient.createService<LineService>(LineService::class.java!!)!!.getLineLists(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultArray<LineInformationEntity>>(context) {
                    // BaseObserver decides when each hook fires; this code only relays them:
                    // showLoading to onStart, hideLoading to onComplete, showMessage to onFailure
                    // and handleResult to onSuccess.
                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun showMessage(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun handleResult(result: ResultArray<LineInformationEntity>) {
                        callback.onSuccess(result)
                    }

                })


    }
}
