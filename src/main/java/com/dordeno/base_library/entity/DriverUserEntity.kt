/*
 * Holds a driver's account and profile fields as plain mutable properties, each defaulting to zero
 * or empty, and is Serializable so it can be stored whole.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class DriverUserEntity : Serializable {
    var driver_id: Int = 0
    var driver_name: String = ""
    var vehicle_number: String = ""
    var is_sign_up: Int = 0
    var in_company: Int = 0
    var technology_is_effective: Int = 0
    var opened_delivery: Int = 0
    var opened_travel: Int = 0
    var headimgurl: String = ""
    var total_passenger: Int = 0

    var identity: Int = 0 //司机身份：1:司机，2:调度，3:管理员词段为废弃
    var amap_terminal_id: Long = 0L  //高德终端ID

}
