/*
 * Holds one passenger transport order as a mutable, Java-serializable bean whose fields all start
 * with defaults, so an instance is usable before any value is set. Trip details and the fee
 * breakdown hang off it as nullable nested beans, and the trip bean in turn nests its rule bean,
 * so the whole object graph serializes together.
 */
package com.dordeno.intercity_order.entity

import java.io.Serializable

class PassengerTransportOrder : Serializable {
    var order_id: Int = 0
    var order_type: Int = 0
    var name: String = ""
    var status: Int = 0
    var sub_status: Int = 0
    var assign_status: Int = 0
    var uid: String = ""
    var trip_id: Int = 0
    var driver_id: String = ""
    var from_city: String = ""
    var from_location: String = ""
    var to_city: String = ""
    var to_location: String = ""
    var ctime: Int = 0
    var user_count: Int = 0
    /**
     * Money amounts here are held as strings, so any arithmetic needs parsing first.
     */
    var payable: String = ""
    var paid: String = ""
    var pay_status: Int = 0
    var mobile: String = ""
    var appointment_time: String = ""
    var app_remark: String = ""
    var assign: Int = 0
    var appointment_order: Int = 0
    var invoice_status: Int = 0
    var distance: String = ""
    var from_latitude: String = ""
    var from_longitude: String = ""
    var to_latitude: String = ""
    var to_longitude: String = ""
    var device: String = ""
    var is_carpool: Int = 0
    var appointment_latest_time: Int = 0
    var thanks_fee: String = ""
    var driver_service_tel: String = ""
    var invoice_num: Int = 0
    var from_area_id: Int = 0
    var to_area_id: Int = 0
    var departure: String = ""
    var driver_cancel_type: Int = 0
    var driver_cancel_limit: Int = 0
    var headimgurl: String = ""
    var is_cash_pay: Int = 0
    /**
     * Null until assigned; check it, and its trip_rule, before reading nested trip data.
     */
    var trip: TripStrokeEntityBean? = null
    /**
     * Defaults to -1, unlike the 0, 1 or 2 defaults of the other Int fields.
     */
    var pay_method: Int = -1// 支付方式
    var business_type: Int = 1
    var package_weight: Int = 1
    var package_type_name: String = ""
    /**
     * 司机距起始位置距离
     */
    var driver_fromlocation_distance: String = ""
    var price_detail: PriceDetailBean? = null

    var invitation_driver_id: Int = 0

    /**
     * 是否预付款
     */
    var is_prepayment: Int = 2
    /**
     * Returns the property value, which defaults to 2; the JVM name keeps this function apart from
     * the property's own getter.
     */
    @JvmName("prepaymentMode") fun is_prepayment() = is_prepayment

    /**
     * Fee breakdown for the order, each figure kept as a string.
     */
    class PriceDetailBean: Serializable {
        var order_price: String = ""       //订单实付
        var driver_price: String = ""      //司机实收
        var rate: String = ""              //抽成费用
    }

    class TripStrokeEntityBean : Serializable {
        var price :String = ""
        var tid  = 0
        var rule_id  = 0
        var trip_rule: StrokeEntityBean? = null

    /**
     * Declared inside the trip bean, so outside code names it
     * TripStrokeEntityBean.StrokeEntityBean.
     */
    class StrokeEntityBean : Serializable {
        var line_id = 0
        var vehicle_id = 0
        var from_area_id = 0
        var to_area_id = 0
        var rule_id = 0
        var price :String = ""
        var from_area_name: String = ""
        var to_area_name: String = ""
        var departure_time: String = ""
        var car_type: Int = 0
        var share_trip_img_url: String = ""
        var is_repeat = 1
        var vehicle_number: String = ""
        var departure_time_format: String = ""
        var business_types: String = ""
        var bus_ticket_format: String = ""
        var is_bargain = 1
        /**
         * Same pattern as is_prepayment: a plain accessor given its own JVM name.
         */
        @JvmName("bargainMode") fun is_bargain() = is_bargain
        var opened_delivery = 0
        var opened_travel = 0
        }


    }

}
