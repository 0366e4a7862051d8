/*
 * Holder of an order id, not Serializable, assigned in init and read-only from outside.
 */
package com.dordeno.base_library.model

class OrderNote(orderId: String) {
    var orderId: String = ""
        private set

    init {
        this.orderId = orderId
    }
}
