/*
 * Serializable holder for the vehicle and meal ids that the pay screen passes to createOrder.
 */
package com.dordeno.tec.entity

import java.io.Serializable

class PayInfoEntity : Serializable{
    var vehicle_id: String = ""
    var meal_id: String = ""
}
