/*
 * Holds intercity review results: an overall status, separate vehicle and driver statuses,
 * fleet-join flags and rejection or message text.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class IntercityExamineEntity : Serializable {

    var examine_status: Int = 0  //  0 审核失败 1审核中  2审核成功
    var vehicle_examine_status: Int = 0
    var driver_examine_status: Int = 0
    var driver_car_join: Int = 0  //0:未申请加入车队 1:已加入车队 2:未加入车队
    var car_join: Int = 0

    var reason: String = ""       //城际不通过的原因

    var examine_msg: String = ""

}
