/*
 * One trip rule: route line, origin and destination areas, departure time, repeat mode and share
 * image.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class TripRule : Serializable {
    var line_id = 0
    var from_area_id = 0
    var to_area_id = 0
    var rule_id = 0
    var departure_time: Long = 0//时间戳
    var is_repeat = 0//0，持续接单，1，单次接单
    var share_trip_img_url = ""
}
