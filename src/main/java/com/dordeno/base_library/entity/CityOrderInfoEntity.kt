/*
 * Models one order as a Serializable bean of numeric status flags, start and end points with
 * coordinates kept as strings, Long time and track values, and an optional nested UserData of two
 * strings.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class CityOrderInfoEntity : Serializable {
    var order_id = 0
    var status = 0
    var cancel_status = 0
    var realtime_status = 0
    var pay_status = 0
    var is_cash_pay = 0
    var grab_sheet = 0
    var invitation_driver_id = 0
    var user_data: UserData? = null
    var from_city = ""
    var from_location = ""
    var from_latitude = ""
    var from_longitude = ""
    var to_city = ""
    var to_location = ""
    var to_latitude = ""
    var to_longitude = ""
    var driver_fromlocation_distance = ""
    var travel_type = ""
    var realtime_type = ""
    var distance = ""
    var amap_tr_start_time: Long = 0
    var amap_tr_end_time: Long = 0
    var amap_trid: Long = 0
    var appointment_time = ""
    var wait_countdown = ""
    var money = ""
    var cancel_limit = 0
    var mobile = ""
    /**
     * Defaults from here on are not all 0: cancel_type and business_type start at 1, and
     * pay_method at -1.
     */
    var cancel_type = 1
    var driver_service_tel = ""
    var pay_method = -1
    var business_type = 1
    var invoice_status = 0
    var invoice_num = 0

    class UserData : Serializable {
        var headimgurl = ""
        var name = ""
    }
}
