/*
 * Serializable route record passed between screens: origin and destination area ids and names,
 * route id, a numeric status with its message, and prices keyed by order type.
 */
package com.dordeno.line.entity

import java.io.Serializable

class LineInformationEntity : Serializable {

    var from_area_id = 0 // 出发区域id
    var from_city = "" // 出发区域名称
    var priceInfo: List<PriceInfo> = ArrayList() // 价格信息
    var statusMsg = "" // 状态描述,和status对应
    var to_area_id = 0 // 目的地区域id
    var to_city = "" // 目的地区域名称
    var fromto_id = 0 // 线路ID
    var status = 0 // 状态描述

    class PriceInfo : Serializable {
        /**
         * EditLineActivity reads order_type 1 as the carpool price and 2 as the charter price.
         */
        var order_type = 0
        var price = ""
    }

}
