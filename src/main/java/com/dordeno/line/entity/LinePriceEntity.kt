/*
 * Serializable price entry returned for a route: id, order type and price text.
 */
package com.dordeno.line.entity

import java.io.Serializable

class LinePriceEntity : Serializable  {
    var pid :Int = 0
    var order_type :Int = 0
    var price : String = ""
}
