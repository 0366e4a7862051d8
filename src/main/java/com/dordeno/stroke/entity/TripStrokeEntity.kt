/*
 * A serializable pair of ids plus a price, with an optional nested StrokeEntity that defaults to
 * null.
 */
package com.dordeno.stroke.entity

import java.io.Serializable

class TripStrokeEntity : Serializable {
    var rule_id: Int = 0
    var tid: Int = 0
    var trip_rule: StrokeEntity? = null
    var price = ""
}
