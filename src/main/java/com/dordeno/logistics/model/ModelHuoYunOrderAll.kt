/*
 * Serializable holder for one order record, combining nested detail, evaluation, shipper and
 * option objects from this package with scalar fields.
 */
package com.dordeno.logistics.model

import java.io.Serializable

class ModelHuoYunOrderAll : Serializable {
    /**
     * Times default to 0 and texts to empty strings, so an unset field reads the same as a real
     * zero or empty value.
     */
    var cancel_time:Long=0
    var create_time:Long=0
    var evaluate_detail:ModelHuoYunPingJiaDetail?=null
    var load_time:Long=0
    var load_way_id_format:ModelHuoYunDetail.OptionBean?=null
    var order_detail:ModelHuoYunDetail?=null
    var pay_time:Long=0
    var shipper:ModelShipper?=null
    var unload_time:Long=0
    var vehicle_length_id_format:ModelHuoYunDetail.OptionBean?=null
    var vehicle_type_ids_format:List<ModelHuoYunDetail.OptionBean>?=null
    var carrier_name:String?= ""
    var order_sn:String?= ""
    var carrier_mobile:String?= ""
    var shipper_mobile:String?= ""
    var order_id :Int?=0
    var eval_carrier_confirm:Int?=0
    var eval_carrier_scores:Int?=0
    var protocol_status:Int?=0
    var freight_total_format:String=""
    var server_price_format:String=""
    var order_status:Int?=0
}
