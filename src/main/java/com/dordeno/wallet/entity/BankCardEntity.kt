/*
 * Serializable bank card record in which card_num and card_number are separate string fields.
 */
package com.dordeno.wallet.entity

import java.io.Serializable

class BankCardEntity : Serializable {

    var dirver_id: Int = 0;
    var name = ""
    var real_name = ""
    var id: Int = 0
    var card_num = ""
    var card_number = ""
}
