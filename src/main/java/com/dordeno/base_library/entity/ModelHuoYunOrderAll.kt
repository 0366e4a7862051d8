/*
 * Holds one freight order as a serializable record. It carries carrier, shipper and vehicle text,
 * numeric ids and scores, timestamps and formatted price strings, plus nested shipper and order
 * detail objects.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class ModelHuoYunOrderAll : Serializable {
    var carrier_name: String? = ""
    var order_sn: String? = ""
    var carrier_mobile: String? = ""
    var shipper_mobile: String? = ""
    var shipper_name: String? = ""
    var vehicle_number: String? = ""

    /**
     * These nullable Int fields start at 0, so readers must handle both null and zero.
     */
    var order_id: Int? = 0
    var eval_carrier_confirm: Int? = 0
    var eval_carrier_scores : Int? = 0
    var vehicle_length_id_format : ModelHuoYunDetail.OptionBean ?=null //车长
    var vehicle_type_ids_format : List<ModelHuoYunDetail.OptionBean>? = null  //车型
    var load_way_id_format : ModelHuoYunDetail.OptionBean ?=null  //可配载方式
    var freight_total_format = ""
    var server_price_format = ""
    /**
     * Each time field starts at 0 until it is assigned.
     */
    var create_time : Long= 0
    var cancel_time : Long = 0
    var pay_time : Long = 0
    var load_time: Long = 0
    var unload_time : Long = 0
    var shipper : Shipper ? = null
    var order_detail: ModelHuoYunDetail? = null
    var order_status :Int ?=0 //承运人订单状态 10待提货 11待配送 12配送中 13已取消 14已完成

    var protocol_status : Int ?= 0  //电子协议签署状态 0未签署 1已签署
    var protocol_content : String = ""


    /**
     * Holds the shipper company's details; credit_score is a String, so numeric use needs parsing.
     */
    class Shipper : Serializable {
        var title: String? = ""
        var register_address: String? = ""
        var admin_name: String? = ""
        var admin_mobile: String? = ""
        var credit_score: String? = ""
    }

}
