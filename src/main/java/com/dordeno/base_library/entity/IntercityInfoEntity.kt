/*
 * Groups intercity itinerary type, trip and order counts and several Long countdowns, nesting
 * review state in examine_info.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class IntercityInfoEntity : Serializable {


    var itinerary_type: Int = 0 //1：同城+跨城 2：跨城

    var new_order_countdown: Long = 0
    var new_delivery_order_countdown: Long = 0

    var trip_count: Int = 0 //行程数量
    var passenger_order_count: Int = 0

    var intercity_travel_scanqr_order_countdown: Long = 0 //城际扫码行程倒计时
    var intercity_delivery_scanqr_order_countdown: Long = 0 //城际扫码送货倒计时

    /**
     * Nullable and null by default, so readers must handle data without review information.
     */
    var examine_info: IntercityExamineEntity? = null
}
