/*
 * Aggregates a user's driver, city, trip rule, intercity and public info; only ui_switch is
 * non-null by default.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class UserInfoEntity : Serializable {
    var driver_user: DriverUserEntity? = null
    var city_info: CityInfoEntity? = null
    var trip_rule_info: TripRuleInfo? = null
    var intercity_info: IntercityInfoEntity? = null
    var public_info: PublicInfoEntity? = null
    var ui_switch: UiSwitch = UiSwitch()

}
