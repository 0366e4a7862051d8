/*
 * Carries the details of a driver assigned to a trip; only driver_id and appointment_time are
 * non-null, and both start empty.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class AssignDriverInfoEntity : Serializable {
    var driver_id: String
    var appointment_time = ""
    var driver_name: String? = null      // 司机姓名
    var driver_mobile: String? = null    // 司机手机
    var passenger_num: Int = 0      // 乘客数量
    var vehicle_number: String? = null   //车牌号码
    var headimgurl: String? = null       //头像
    /**
     * driver_id is declared without an initializer, so this block gives it its starting empty
     * value.
     */
    init {
        this.driver_id = ""
    }
}
