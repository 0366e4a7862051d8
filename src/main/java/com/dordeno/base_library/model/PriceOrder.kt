/*
 * Serializable pair of an order id and its price cost, both kept as text.
 */
package com.dordeno.base_library.model

import java.io.Serializable

class PriceOrder(val orderId: String, val priceCost: String) : Serializable
