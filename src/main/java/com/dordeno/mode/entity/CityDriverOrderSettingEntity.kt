/*
 * Serializable response body carrying the city driver's order type, defaulting to 0.
 */
package com.dordeno.mode.entity

import java.io.Serializable

class CityDriverOrderSettingEntity :Serializable {
    var order_type: Int = 0
}
