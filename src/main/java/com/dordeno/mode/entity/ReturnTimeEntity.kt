/*
 * Serializable return-ticket settings: an on/off flag that defaults to on, and two timestamps that
 * default to 0.
 */
package com.dordeno.mode.entity

import java.io.Serializable

class ReturnTimeEntity:Serializable {
    var is_return: Int = 1//1:开启,0:关闭
    var return_time: Long = 0//收到的回程票summary_return_time：当时回程票截止时间
    var set_time: Long = 0//设置的接人时间（必传，时间戳）
}
