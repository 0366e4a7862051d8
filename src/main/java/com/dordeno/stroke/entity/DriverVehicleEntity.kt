/*
 * A serializable holder for one vehicle's data. Integer ids and flags default to 0, and text
 * fields such as plate, colour and cities default to empty strings.
 */
package com.dordeno.stroke.entity

import java.io.Serializable

class DriverVehicleEntity: Serializable {
    var car_type: Int = 0
    var from_area_id: Int = 0
    var is_default: Int = 0
    var line_id: Int = 0
    var to_area_id: Int = 0
    var vehicle_id: Int = 0

    var vehicle_number = ""
    var vehicle_version = ""
    var vehicle_color = ""
    var technology_effective_time = ""
    var from_city = ""
    var to_city = ""

}
