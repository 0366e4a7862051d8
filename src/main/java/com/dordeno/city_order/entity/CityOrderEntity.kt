/*
 * Serializable summary of one order: times, route, money, contact and several numeric status
 * codes. Text fields default to empty and numbers to 0, except business_type, which starts at 1.
 */
package com.dordeno.city_order.entity

import java.io.Serializable

class CityOrderEntity :Serializable{
    var appointment_time = ""

    var from_location = ""

    var to_location = ""

    var order_money = ""

    var order_id = 0

    var mobile = ""

    var realtime_type = ""

    var order_status = 0

    var travel_type = ""

    var headimgurl = ""

    var realtime_status = 0

    var btn_status = 0

    var pay_status = 0

    /**
     * 业务类型
     * 1 =》 进店备份
     * 2 =》 速达
     */
    var business_type = 1
}
