/*
 * Timeout billing info; every value, including minutes and timestamps, is held as a String.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class TimeOut : Serializable {

    var timeout_num = "" //是否超时，-1未超时，否则会返回所用时间/分钟
    var timeout_price = "" //超时费用
    var timeout_start = ""  //计价开始时间，timestamp
    var now = ""  //当前时间，timestamp
}
