/*
 * Serializable holder for a single hideMobile string, empty by default.
 */
package com.dordeno.city_order.entity

import java.io.Serializable

class HideMobileEntity :Serializable {
    var hideMobile = ""

}
