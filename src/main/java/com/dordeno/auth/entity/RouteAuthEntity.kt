/*
 * Holds a status and a route list that starts null, not empty.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class RouteAuthEntity : Serializable {
    var fromto_id = 0
    var status = 0
    var list: List<RouteEntity>? = null
}
