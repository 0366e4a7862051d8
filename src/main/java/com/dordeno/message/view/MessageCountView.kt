/*
 * The message screen's badge: show an unread count, or hide it.
 */
package com.dordeno.message.view

import com.dordeno.base_library.base.IBaseView

interface MessageCountView : IBaseView {
    fun showMessageCount(count: Int)
    fun hideUnreadCount()
}
