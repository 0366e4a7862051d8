/*
 * Class constructed from an order id string that declares no members.
 */
package com.dordeno.base_library.model

class OrderCheck(orderId: String) {
}
