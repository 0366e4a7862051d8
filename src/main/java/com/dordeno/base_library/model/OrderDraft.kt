/*
 * Serializable holder of an order id: the property starts as "", then init copies the argument in,
 * and the setter stays private.
 */
package com.dordeno.base_library.model

import java.io.Serializable

class OrderDraft(orderId: String) : Serializable {
    var orderId: String = ""
        private set

    init {
        this.orderId = orderId
    }
}
