/*
 * Serializable withdrawal result holding integer type and working-day count plus a card number
 * string.
 */
package com.dordeno.wallet.entity

import java.io.Serializable

class WithdrawSuccessEntity : Serializable {

    var max_working_day: Int = 0
    var type: Int = 0
    var card_num = ""
}
