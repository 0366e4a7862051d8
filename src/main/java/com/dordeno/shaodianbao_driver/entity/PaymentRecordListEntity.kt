/*
 * Holds a nullable list of payment records as one serializable object.
 */
package com.dordeno.shaodianbao_driver.entity

import com.dordeno.tec.entity.PaymentRecordEntity

import java.io.Serializable

class PaymentRecordListEntity: Serializable{
    var list: List<PaymentRecordEntity>? = null
}
