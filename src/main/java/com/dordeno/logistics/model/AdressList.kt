/*
 * A serializable area tree node, with sub-areas nested under children.
 */
package com.dordeno.logistics.model

import java.io.Serializable

class AdressList : Serializable {
    var id = 0
    var pid = 0
    var title: String? = null
    var children: List<AdressList>? = null
    var check = false
}
