/*
 * Serializable holder for account balance figures stored as strings, plus an integer id.
 */
package com.dordeno.wallet.entity

import java.io.Serializable

class BalanceEntity : Serializable {

    var total_balance = ""
    var cashable_balance = "0.00"
    var not_cash_balance = "0.00"
    var id : Int = 0;

}
