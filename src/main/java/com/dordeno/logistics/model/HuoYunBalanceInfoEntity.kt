/*
 * One balance record. The child adapter shows ctime, note and price, and uses settlement_status 0
 * or 1 to choose a payout view.
 */
package com.dordeno.logistics.model

import java.io.Serializable

class HuoYunBalanceInfoEntity : Serializable {
    var ctime: String = ""
    var driver_id: String = ""
    var id = 0
    var note: String = ""
    var order_id = 0
    var create_time = 0
    var price: String = ""
    var status = 0
    var settlement_status = 0
    var type = 0
}
