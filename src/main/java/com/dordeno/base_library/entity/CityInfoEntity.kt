/*
 * Groups several Long countdown values that default to 0 with a completion count, an optional
 * nested CityExamineInfoEntity and a paid string.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class CityInfoEntity : Serializable {
    var city_order_countdown: Long = 0
    var city_scanqr_order_countdown: Long = 0
    var city_order_appointment_countdown: Long = 0
    var taxi_order_countdown: Long = 0
    var taxi_scanqr_order_countdown: Long = 0
    var complete_count = 0
    var examine_info: CityExamineInfoEntity? = null
    var paid = ""
}
