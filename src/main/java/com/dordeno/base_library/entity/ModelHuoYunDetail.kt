/*
 * Holds a freight order's details: load, unload and protocol times, shipper and consignee
 * coordinates, three-level area names, locations and notes.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class ModelHuoYunDetail : Serializable {


    var order_id: Int = 0

    var load_stime: Long = 0
    var load_etime: Long = 0

    var unload_stime: Long = 0
    var unload_etime: Long = 0

    var protocol_shipper_time: Long = 0
    var protocol_carrier_time: Long = 0

    /**
     * Coordinates are Strings, so callers must parse them before any numeric use.
     */
    var shipper_latitude: String = ""
    var shipper_longitude: String = ""
    var consignee_latitude: String = ""
    var consignee_longitude: String = ""

    /**
     * 备注
     */
    var remarks: String? = ""

    var freight_remarks: String? = ""

    var product_show: String? = ""

    var shipper_area1_name: String = ""
    var shipper_area2_name: String = ""
    var shipper_area3_name: String = ""
    var shipper_location: String = ""//装货地详细地址

    var consignee_area1_name: String = ""
    var consignee_area2_name: String = ""
    var consignee_area3_name: String = ""
    var consignee_location: String = ""


    /**
     * A nested (not inner) class, so an OptionBean holds no reference to any ModelHuoYunDetail
     * instance.
     */
    class OptionBean : Serializable {

        var code: String? = ""
        var name: String? = ""
        var option_id: Int = 0
        var type: Int = 0
        var check: Boolean = false
        var is_show: Int = 0

    }


}
