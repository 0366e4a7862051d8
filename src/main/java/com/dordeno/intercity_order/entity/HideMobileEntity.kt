/*
 * Holds one phone number string, which is empty until it is assigned.
 */
package com.dordeno.intercity_order.entity

class HideMobileEntity {
    var hideMobile: String = ""
}
