/*
 * Order detail. It holds the shipper and consignee addresses as three area names, a location and
 * coordinates, with the load and unload time windows as Long values. It also holds image lists for
 * the loading, unloading and receipt documents, plus product text and remarks.
 */
package com.dordeno.logistics.model

import java.io.Serializable

class ModelHuoYunDetail : Serializable {
    var consignee_area1_name = ""
    var consignee_area2_name = ""
    var consignee_area3_name = ""

    var consignee_location: String = ""
    /**
     * Latitude and longitude are kept as strings and must be parsed before any numeric or map use.
     */
    var consignee_latitude = ""
    var consignee_longitude = ""

    var load_etime: Long = 0
    var unload_stime: Long = 0
    var unload_etime: Long = 0

    var product_show: String? = ""

    var load_stime: Long = 0
    var order_id = 0
    var amap_trid: Long = 0
    var shipper_area1_name = ""
    var shipper_area2_name = ""
    var shipper_area3_name = ""
    var shipper_location = ""
    var remarks: String? = ""
    var freight_remarks: String? = ""
    var shipper_latitude = ""
    var shipper_longitude = ""
    var load_pics_format: MutableList<ImageHuoYunModel>? = null
    var unload_pics_format: MutableList<ImageHuoYunModel>? = null
    var receipt_pics_format: MutableList<ImageHuoYunModel>? = null

    class OptionBean : Serializable {
        var check = false
        var name: String? = ""
        var code: String? = ""
        var is_show = 0
        var option_id = 0
        var type = 0
    }
}
