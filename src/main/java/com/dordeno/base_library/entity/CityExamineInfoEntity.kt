/*
 * Holds review status flags as integers that default to 0, plus message and reason text that
 * default to empty.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class CityExamineInfoEntity : Serializable {
    var examine_status = 0
    var car_join = 0
    var driver_car_join = 0
    var driver_examine_status = 0
    var vehicle_examine_status = 0
    var examine_msg = ""
    var reason = ""
}
