/*
 * Loads paged RunningWaterData from one of two MineServer endpoints and relays the outcome to an
 * ICallback. The two methods build the same query and differ only in the service method they call.
 * Requests run on the IO scheduler and results arrive on the main thread.
 */
package com.dordeno.mine.request

import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.mine.entity.RunningWaterData
import com.dordeno.mine.network.MineServer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RunningWaterRequest(private val context: Context) {

    /**
     * Queries getHuoYunRunningWater. The hooks map showLoading to onStart, hideLoading to
     * onComplete, showMessage to onFailure and handleResult to onSuccess.
     */
    fun loadHuoyunRunningWater(page: Int, mTime: String, callback: ICallback<ResultObject<RunningWaterData>>) {
        val map: MutableMap<String, String> = HashMap()
        map["page"] = page.toString()
        // Page size is fixed at 10, and every value is a string: page 3 with date d sends {page=3,
        // page_size=10, date=d}.
        map["page_size"] = "10"
        // mTime is sent unchanged, even when it is an empty string.
        map["date"] = mTime
        RetrofitClient.createService(MineServer::class.java)
                .getHuoYunRunningWater(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<RunningWaterData>>(context) {
                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun showMessage(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun handleResult(result: ResultObject<RunningWaterData>) {
                        callback.onSuccess(result)
                    }

                })
    }

    /**
     * Builds the same query as loadHuoyunRunningWater but sends it to getRunningWater; nothing
     * here calls callback.onError.
     */
    fun loadRunningWater(page: Int, mTime: String, callback: ICallback<ResultObject<RunningWaterData>>) {
        val map: MutableMap<String, String> = HashMap()
        map["page"] = page.toString()
        map["page_size"] = "10"
        map["date"] = mTime
        RetrofitClient.createService(MineServer::class.java)
                .getRunningWater(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<RunningWaterData>>(context) {
                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun showMessage(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun handleResult(result: ResultObject<RunningWaterData>) {
                        callback.onSuccess(result)
                    }

                })
    }
}
