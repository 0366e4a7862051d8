/*
 * Serializable payment record for the record list; only order_id and driver_id have non-null
 * defaults, and the other fields may stay null.
 */
package com.dordeno.tec.entity

import java.io.Serializable

class PaymentRecordEntity : Serializable{
    var order_id: Int = 0
    var driver_id: String = ""
    var order_amount: String? = null
    var status: String? = null
    var ctime: String? = null
    var meal_name: String? = null
    var take_effect_time: String? = null
}
