/*
 * Freight-side user record that adds driver display info, vehicle, carrier, operate status and an
 * amap_trid value. It also holds the city, trip, intercity and public info used by UserInfoEntity.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class UserInfoHuoYunEntity:Serializable {
    var app_driver : AppDriver? = null
    var vehicle : CarAuthInfoHuoYunEntity? = null
    var carrier : DriverUserEntityHuoYun? = null
    var city_info : CityInfoEntity? = null
    var trip_rule_info : TripRuleInfo? = null
    var operate_status :Int = 0
    var intercity_info: IntercityInfoEntity? = null
    var public_info: PublicInfoEntity? = null
    var amap_trid : Long = 0
    var ui_switch: UiSwitch = UiSwitch()

    /**
     * Driver display name and head image URL.
     */
    class AppDriver : Serializable{
        var driver_name = ""
        var headimgurl_format = ""
    }

}
