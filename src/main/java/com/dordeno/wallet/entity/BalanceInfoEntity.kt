/*
 * Serializable record of one balance entry, mixing string amounts and times with integer ids,
 * status and type codes.
 */
package com.dordeno.wallet.entity

import java.io.Serializable

class BalanceInfoEntity : Serializable {

    var order_id: Int = 0
    var class_id: Int = 0
    /**
     * ctime is a string while create_time is an Int, and both are kept.
     */
    var ctime = ""
    var status: Int = 0
    var price = ""
    var note = ""
    var driver_id = ""
    var id: Int = 0
    var pay_method = ""
    var type: Int = 0
    var create_time: Int = 0
}
