/*
 * Read-only holder of one order id string; unlike its siblings it is not Serializable.
 */
package com.dordeno.base_library.model

class OrderRef(val orderId: String)
