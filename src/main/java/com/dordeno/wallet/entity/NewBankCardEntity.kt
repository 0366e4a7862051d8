/*
 * Serializable bank card record keyed by carrier_id and carrier_bank_id, with string card and
 * holder details.
 */
package com.dordeno.wallet.entity

import java.io.Serializable

class NewBankCardEntity : Serializable {

    var carrier_id: Int = 0
    var card_number = ""
    var real_name = ""
    var name = ""
    var card_num = ""
    var carrier_bank_id: Int = 0
}
