/*
 * Serializable bill record whose string fields default to empty, while type, class_id and status
 * default to zero.
 */
package com.dordeno.wallet.entity

import java.io.Serializable

class BillEntity : Serializable {

    var note: String = ""
    /**
     * max_working_day is a String here, unlike the Int used by the withdraw entities.
     */
    var max_working_day: String = ""
    var type: Int = 0
    var price: String = ""
    var method: String = ""
    var class_name: String = ""
    var class_id: Int = 0
    var status: Int = 0
    var withdraw_sn: String = ""
    /**
     * Check and creation times each have two formatted string fields alongside the raw time
     * strings.
     */
    var check_time_format1: String = ""
    var check_time_format2: String = ""
    var create_time_format1: String = ""
    var complete_time: String = ""
    var create_time_format2: String = ""
    var pay_method: String = "";
    var create_time: String = "";
    var order_sn: String = "";
    var update_time: String = "";
    var receipt_time: String = "";
    var cancel_time: String = "";


}
