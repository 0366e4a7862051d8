/*
 * A serializable record of one stroke: areas, vehicle, rule, price, departure time and share
 * image. Most integers default to 0, but is_repeat and is_bargain default to 1, so an untouched
 * instance counts as repeating and bargaining.
 */
package com.dordeno.stroke.entity

import java.io.Serializable

class StrokeEntity : Serializable {
     var car_type: Int = 0
     var from_area_id: Int = 0
     var line_id: Int = 0
     var opened_delivery: Int = 0
     var opened_travel: Int = 0
     var rule_id: Int = 0
     var to_area_id: Int = 0
     var vehicle_id: Int = 0
     var from_area_name = ""
     var to_area_name = ""
     var price = ""
     var departure_time = ""
     var share_trip_img_url = ""
     var is_repeat = 1
     var vehicle_number = ""
     var departure_time_format = ""
     var business_types = ""
     var bus_ticket_format = ""
     var is_bargain: Int = 1
}
