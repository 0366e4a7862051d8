/*
 * Loads one page of messages through MessageListApi and hands it to a MessageListView, with
 * isRefresh choosing how the end of the request is reported. A refresh finishes the loading
 * indicator when the request completes; a load-more instead reports showLoadMoreFailed on failure.
 * Calls are dropped while getView() is null.
 */
package com.dordeno.message.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.message.api.MessageListApi
import com.dordeno.message.entity.MessageListEntity
import com.dordeno.message.view.MessageListView

/**
 *
 * @Description    消息列表接口
 *
 */
class MessageListPresenter(private var context: Context) : BasePresenter<MessageListView>() {
    fun loadMessageList(page: Int, pageCount: Int, type: Int, isRefresh: Boolean) {
        MessageListApi(context).loadMessageList(page, pageCount, type,
                object : ICallback<ResultObject<MessageListEntity>> {
                    override fun onStart() {}

                    override fun onComplete() {
                        // finishLoading runs only for a refresh; with isRefresh false, completion
                        // does nothing here.
                        if (getView() != null && isRefresh) {
                            getView()!!.finishLoading()
                        }
                    }

                    override fun onError(t: Throwable) {
                        if (getView() != null) {
                            getView()!!.showToast(t.toString())
                            // Only a failed load-more reports showLoadMoreFailed; a failed refresh
                            // shows just the toast.
                            if (!isRefresh) getView()!!.showLoadMoreFailed()
                        }
                    }

                    override fun onSuccess(data: ResultObject<MessageListEntity>) {
                        // The received list goes to showMessages for both refresh and load-more;
                        // data and list must be non-null.
                        if (getView() != null) getView()!!.showMessages(data.data!!.list!!)
                    }

                    override fun onFailure(msg: String) {
                        if (getView() != null) {
                            getView()!!.showToast(msg)
                            if (!isRefresh) getView()!!.showLoadMoreFailed()
                        }
                    }

                })
    }
}
