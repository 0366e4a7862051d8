/*
 * Serializable record of an order id with its quantity and stock counts, all read-only.
 */
package com.dordeno.base_library.model

import java.io.Serializable

class OrderQuantity(val orderId: String, val quantity: Int, val stock: Int) : Serializable
