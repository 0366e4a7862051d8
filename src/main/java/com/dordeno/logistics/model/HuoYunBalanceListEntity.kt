/*
 * Groups balance records under one time label, as the balance list returns them.
 */
package com.dordeno.logistics.model

import java.io.Serializable

class HuoYunBalanceListEntity : Serializable {
    var time: String = ""
    var list: List<HuoYunBalanceInfoEntity>? = null
}
