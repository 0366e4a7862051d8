/*
 * Serializable bank description holding logo, name and background colour as strings and bank_id as
 * an Int.
 */
package com.dordeno.wallet.entity

import java.io.Serializable

class BankEntity : Serializable {

    var bank_logo = ""
    var bank_name = ""
    var bank_id: Int = 0
    var bg_color = ""
}
