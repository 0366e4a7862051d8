/*
 * Carries the price estimate and trip details for one order: the estimated fare, the driver
 * hotline and the mobile number, the start and end city and address, the avatar URL, the order
 * type and the invoice state.
 */
package com.dordeno.city_order.entity

import java.io.Serializable

/**
 * Text fields default to empty strings and numeric codes to 0, except business_type, which
 * defaults to 1; the class is Serializable.
 */
class OrderPriceEntity : Serializable {
    /**
     * 预估价格
     */
    var trip_price: String = ""

    /**
     * 司机热线
     */
    var driver_service_tel: String = ""

    /**
     * 手机号
     */
    var mobile: String = ""

    /**
     * 出发城市
     */
    var from_city: String = ""

    /**
     * 出发地址
     */
    var from_location: String = ""

    /**
     * 目的城市
     */
    var to_city: String = ""

    /**
     * 目的地址
     */
    var to_location: String = ""

    /**
     * 头像url
     */
    var imgurl: String = ""


    /**
     * 0-即时；1-预约单
     */
    var type: Int = 0

    /**
     * 司机代驾进行中，0-不能申请发票；1-可申请电子发票；2-已申请电子发票
     */
    var invoice_status: Int = 0

    /**
     * 发票数量上限，即该用户最多能申请多少张发票
     */
    var invoice_num: Int = 0

    /**
     * 业务类型
     * 1 =》 进店备份
     * 2 =》 速达
     */
    var business_type = 1
}
