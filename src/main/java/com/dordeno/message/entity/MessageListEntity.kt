package com.dordeno.message.entity

import java.io.Serializable

/** One page of notifications and the unread count of activity notifications. */
class MessageListEntity : Serializable {
    var msg_count: Int? = null
    var list: List<MessageEntity>? = null
}
