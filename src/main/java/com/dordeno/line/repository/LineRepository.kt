/*
 * Sends the route-creation and price-lookup requests to LineService as string-keyed maps. The
 * BaseObserver hooks are relayed to the caller's ICallback the same way LineListRepository does
 * it. Each call builds its service through RetrofitClient, subscribes on the IO scheduler and
 * observes on the main thread, so the callbacks arrive on the UI thread. Each instance holds only
 * the Context, which it hands to every BaseObserver.
 */
package com.dordeno.line.repository

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.line.entity.LinePriceEntity
import com.dordeno.line.network.LineService
import java.util.HashMap

internal class LineRepository {

    private val context: Context

    constructor(context: Context) {
        this.context = context
    }

    /**
     * For fromId 3, toId 7 and prices "50" and "300", the map holds from_id "3", to_id "7",
     * range_price "50", chartered_price "300" and info_status "1".
     */
    fun createLine2(fromId: Int, toId: Int, rangePrice: String, charteredPrice: String, callback: ICallback<BaseResult>) {

        val map = HashMap<String, String>()
        map.put("from_id", fromId.toString())
        map.put("to_id", toId.toString())
        map.put("range_price", rangePrice)
        // info_status is always sent as "1" and does not depend on any argument.
        map.put("info_status", "1")
        map.put("chartered_price", charteredPrice)

        RetrofitClient.createService<LineService>(LineService::class.java!!)!!.createLine(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResult>(context) {
                    // Hooks map as in loadLineLists: hideLoading to onComplete, handleResult to
                    // onSuccess, showLoading to onStart and showMessage to onFailure.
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

    /**
     * Sends only from_id and to_id. The whole result list goes to onSuccess, and the caller splits
     * it by order_type.
     */
    fun loadPrice(fromId:Int,toId:Int, callback: ICallback<ResultArray<LinePriceEntity>>){
        val map = HashMap<String, String>()
        map.put("from_id", fromId.toString())
        map.put("to_id", toId.toString())
        RetrofitClient.createService<LineService>(LineService::class.java!!)!!.getPrice(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultArray<LinePriceEntity>>(context) {
                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun showMessage(msg: String) {
                        callback.onFailure(msg)
                    }

                    override fun handleResult(result: ResultArray<LinePriceEntity>) {
                        callback.onSuccess(result)
                    }

                })
    }


}
