/*
 * Drives a MessageCountView from two MessageApi requests: one fetches a message page only to read
 * its message count, the other marks activity notifications as read and then hides the unread
 * count. Each call builds a fresh MessageApi with the stored context. Every callback first checks
 * getView(), so results arriving while no view is attached are dropped instead of touching a null
 * view.
 */
package com.dordeno.message.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.message.api.MessageApi
import com.dordeno.message.entity.MessageListEntity
import com.dordeno.message.view.MessageCountView

/**
 *
 * @Description    消息列表接口
 *
 */
class MessageCountPresenter(private var context: Context) : BasePresenter<MessageCountView>() {
    fun loadMessageCount(page: Int, pageCount: Int, type: Int) {
        // Only msg_count of the response is used; the page is requested with the caller's page,
        // pageCount and type, and data and msg_count must both be non-null or the !! operators
        // throw.
        MessageApi(context).loadMessageList(page, pageCount, type,
                object : ICallback<ResultObject<MessageListEntity>> {
                    override fun onStart() {
                        if (getView() != null)
                            getView()!!.showLoading()
                    }

                    override fun onComplete() {
                        if (getView() != null)
                            getView()!!.hideLoading()
                    }

                    // Errors show the Throwable's toString() text as a toast, while server
                    // failures show the message itself.
                    override fun onError(t: Throwable) {
                        if (getView() != null) {
                            getView()!!.showToast(t.toString())
                        }
                    }

                    override fun onSuccess(data: ResultObject<MessageListEntity>) {
                        if (getView() != null)
                            getView()!!.showMessageCount(data.data!!.msg_count!!)
                    }

                    override fun onFailure(msg: String) {
                        if (getView() != null) {
                            getView()!!.showToast(msg)
                        }
                    }

                })
    }

    fun markActivityNotifyRead() {
        MessageApi(context).markActivityNotifyRead(object : ICallback<BaseResult> {

            override fun onStart() {
                if(getView() != null)
                    getView()!!.showLoading()
            }

            override fun onComplete() {
                if(getView() != null)
                    getView()!!.hideLoading()
            }

            override fun onError(t: Throwable) {
                if (getView() != null) {
                    getView()!!.showToast(t.toString())
                }
            }

            // Success only hides the badge; the view receives no new count.
            override fun onSuccess(data: BaseResult) {
                if(getView() != null)
                    getView()!!.hideUnreadCount()
            }

            override fun onFailure(msg: String) {
                if (getView() != null) {
                    getView()!!.showToast(msg)
                }
            }

        })
    }
}
