/*
 * Carries a single Int flag, defaulting to 0, in a Java-serializable holder.
 */
package com.dordeno.intercity_order.entity

import java.io.Serializable

class ReceivingPassengersEntity : Serializable {

    var cancel_report: Int = 0      //是否可以取消报道
}
