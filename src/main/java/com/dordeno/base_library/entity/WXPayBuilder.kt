package com.dordeno.base_library.entity

import java.io.Serializable

/** The server's WeChat pay order, handed to the WeChat SDK as a PayReq. */
class WXPayBuilder : Serializable {
    var appid = ""
    var partnerid = ""
    var prepayid = ""
    var noncestr = ""
    var timestamp = ""
    var sign = ""
}
