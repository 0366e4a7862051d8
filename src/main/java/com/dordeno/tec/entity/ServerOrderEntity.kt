/*
 * Serializable order returned by createOrder; every field is a string that defaults to empty.
 */
package com.dordeno.tec.entity

import java.io.Serializable

class ServerOrderEntity : Serializable {
    var order_id: String = ""
    var driver_id: String = ""
    var order_amount: String = ""
    var status: String = ""
    var ctime: String = ""
    var effective_time:String = ""
}
