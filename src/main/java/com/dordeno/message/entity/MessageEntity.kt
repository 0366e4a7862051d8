package com.dordeno.message.entity

import java.io.Serializable

/** A notification: service messages (type 1) use create_time, activity notifications (type 2) ctime; both in seconds. */
class MessageEntity : Serializable {
    var title = ""
    var body = ""
    var url: String? = null
    var is_share = 0
    var share_img = ""
    var pic = ""
    var create_time = 0L
    var ctime = 0L
}
