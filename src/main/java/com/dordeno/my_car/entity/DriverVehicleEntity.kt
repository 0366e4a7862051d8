/*
 * Serializable record of one driver vehicle: its number, model, colour, line cities and flags,
 * with strings defaulting to empty and business_type to 1.
 */
package com.dordeno.my_car.entity

import java.io.Serializable

class DriverVehicleEntity : Serializable {
    /**
     * 是否默认车辆 1-默认
     */
    var is_default = 0

    var is_driver_update_line = 0
    var vehicle_id = 0
    var vehicle_number = ""
    var vehicle_version = ""
    var vehicle_color = ""
    var technology_effective_time = ""

    /**
     * 线路 出发城市
     */
    var from_city = ""

    /**
     * 线路 目的城市
     */
    var to_city = ""
    var business_type = 1
}
