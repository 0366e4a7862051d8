/*
 * Serializable holder for a carrier's settled and unsettled amounts, kept as strings.
 */
package com.dordeno.logistics.model

import java.io.Serializable

class ModelLogisticsWallat : Serializable {
    var carrier_id = 0
    var settlement_price: String? = ""
    var no_settlement_price: String? = ""
}
