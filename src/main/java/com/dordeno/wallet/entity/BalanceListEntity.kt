/*
 * Groups balance entries under a time label; list stays null until it is assigned.
 */
package com.dordeno.wallet.entity

import java.io.Serializable

class BalanceListEntity : Serializable {

    var time = ""


    var list: List<BalanceInfoEntity>? = null


}
