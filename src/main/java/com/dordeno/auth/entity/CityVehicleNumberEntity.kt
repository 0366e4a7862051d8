/*
 * Links a city to the plate prefix its vehicle numbers start with; all fields default to empty.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class CityVehicleNumberEntity : Serializable {
    var id = ""
    var city_id = ""             //城市ID
    var city_name = ""             //城市中文名字
    var vehicle_number_start = ""             //车牌号开头

}
