/*
 * Serializable holder for an order's cancellation cost, kept as text.
 */
package com.dordeno.city_order.entity

import java.io.Serializable

class CityOrderCancelCostEntity :Serializable {
    var cancel_cost = ""

}
