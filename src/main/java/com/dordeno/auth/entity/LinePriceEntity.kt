/*
 * Serializable pairing of order type and pid with a price kept as text.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class LinePriceEntity : Serializable {
    var order_type = 0
    var pid = 0
    var price = ""
}
