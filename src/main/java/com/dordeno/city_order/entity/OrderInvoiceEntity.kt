/*
 * Serializable invoice record for one order. status defaults to 0, and every other field,
 * including order_id and the prices, is a string defaulting to empty.
 */
package com.dordeno.city_order.entity

import java.io.Serializable

class OrderInvoiceEntity : Serializable {

    var status = 0
    var order_id = ""
    var company_no = ""
    var connect_tel = ""
    var vehicle_num = ""
    var trip_start_time = ""
    var trip_end_time = ""
    var trip_unit_price = ""
    var trip_distance = ""
    var trip_waiting_duration = ""
    var price = ""
    var create_time = ""
    var invoice_id = ""
    var trip_start_date = ""

}
