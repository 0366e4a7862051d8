/*
 * Serializable withdrawal form data: bank and driver details, cashable balance as a string and
 * integer limits.
 */
package com.dordeno.wallet.entity

import java.io.Serializable

class WithdrawInfoEntity : Serializable {

    var carrier_bank_id: Int = 0
    var driver_bank_id: Int = 0

    /**
     * min_cash_withdrawal is an Int but cashable_balance is a String, so comparing them needs
     * parsing.
     */
    var min_cash_withdrawal: Int = 0
    var bank_logo = ""
    var bank_card_name = ""
    var cashable_balance = ""
    var driver_name = ""
    var driver_mobile = ""
    var max_working_day: Int = 0
}
