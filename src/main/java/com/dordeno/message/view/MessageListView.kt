/*
 * One message tab: a page of messages, loading done, or a next page failed.
 */
package com.dordeno.message.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.message.entity.MessageEntity

interface MessageListView : IBaseView {
    fun showMessages(list: List<MessageEntity>)
    fun finishLoading()
    fun showLoadMoreFailed()
}
