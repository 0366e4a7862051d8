/*
 * One route between two area ids and city names, with order type and text price.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class RouteEntity : Serializable {
    var rid = 0
    var from_area_id = 0
    var from_city = ""
    var to_area_id = 0
    var to_city = ""
    var order_type = 0
    var price = ""
}
