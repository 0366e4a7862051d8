/*
 * Loads pages of the driver's posted trips and deletes a trip by its rule id, both through
 * StrokeService. Each method builds a fresh string parameter map, runs the call on the io
 * scheduler and delivers to the main thread. BaseObserver's showLoading, handleResult, showMessage
 * and hideLoading are relayed to the ICallback's onStart, onSuccess, onFailure and onComplete.
 * Neither method keeps its subscription, so callbacks may fire after the caller has gone.
 */
package com.dordeno.stroke.model

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.stroke.entity.StrokeListEntity
import com.dordeno.stroke.network.StrokeService

class StrokeRequest(private val context: Context) {

    /**
     * Page and pageSize are sent exactly as given, with no range check. The meaning of the first
     * page, or of a page past the end, is up to the server.
     */
    fun loadStrokes(page: Int, pageSize: Int, iCallback: ICallback<ResultObject<StrokeListEntity>>) {
        val paramsMap = HashMap<String, String>()
        paramsMap["page"] = page.toString()
        paramsMap["pageSize"] = pageSize.toString()
        RetrofitClient.shared!!
                .createService(StrokeService::class.java)
                .getSentenceLists(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<StrokeListEntity>>(context) {
                    override fun hideLoading() {
                        iCallback.onComplete()
                    }

                    override fun showLoading() {
                        iCallback.onStart()
                    }

                    override fun showMessage(msg: String) {
                        iCallback.onFailure(msg)
                    }

                    override fun handleResult(result: ResultObject<StrokeListEntity>) {
                        iCallback.onSuccess(result)
                    }
                })
    }

    /**
     * The id passed in is sent as rule_id, the same key createStroke uses to identify a trip being
     * edited. A successful delete returns only a BaseResult with no entity.
     */
    fun deleteStroke(id: Int, iCallback: ICallback<BaseResult>) {
        val paramsMap = HashMap<String, String>()
        paramsMap["rule_id"] = id.toString()
        RetrofitClient.shared!!
                .createService(StrokeService::class.java)
                .deleteSentence(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResult>(context) {
                    override fun hideLoading() {
                        iCallback.onComplete()
                    }

                    override fun showLoading() {
                        iCallback.onStart()
                    }

                    override fun showMessage(msg: String) {
                        iCallback.onFailure(msg)
                    }

                    override fun handleResult(result: BaseResult) {
                        iCallback.onSuccess(result)
                    }
                })
    }
}
