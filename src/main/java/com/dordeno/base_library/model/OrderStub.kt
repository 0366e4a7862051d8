/*
 * Serializable class constructed from an order id string that declares no properties.
 */
package com.dordeno.base_library.model

import java.io.Serializable

class OrderStub(orderId: String) : Serializable
