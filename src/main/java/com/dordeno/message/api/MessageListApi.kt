/*
 * Requests one page of notify messages and passes the outcome to an ICallback, with the same
 * parameters, threading and hook mapping as loadMessageList in MessageApi: work on the IO
 * scheduler, delivery on the main thread, showLoading to onStart, hideLoading to onComplete,
 * handleResult to onSuccess and showMessage to onFailure.
 */
package com.dordeno.message.api

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.message.entity.MessageListEntity
import com.dordeno.message.network.MessageService

class MessageListApi(private var context: Context) {

    fun loadMessageList(
        page: Int,
        pageCount: Int,
        type: Int,
        callback: ICallback<ResultObject<MessageListEntity>>
    ) {
        // All three values are sent as strings under the keys page, page_count and type; pageCount
        // 10 becomes "10".
        val map = HashMap<String, String>()
        map["page"] = page.toString()
        map["page_count"] = pageCount.toString()
        map["type"] = type.toString()

        RetrofitClient.createService(MessageService::class.java)
            .getNotifyMessageList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<MessageListEntity>>(context) {
                override fun handleResult(result: ResultObject<MessageListEntity>) {
                    callback.onSuccess(result)
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }
            })
    }

}
