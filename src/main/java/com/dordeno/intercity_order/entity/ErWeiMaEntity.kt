/*
 * Holds one payment code string, which is empty until it is assigned.
 */
package com.dordeno.intercity_order.entity

class ErWeiMaEntity {
    /*
    * 支付code码
    * */
    var pay_code: String = ""

}
