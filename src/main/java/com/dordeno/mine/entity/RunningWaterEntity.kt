/*
 * One serializable running-water record, with nullable time, description and change explanation
 * text.
 */
package com.dordeno.mine.entity

import java.io.Serializable

class RunningWaterEntity : Serializable {
    var ctime: String? = null
    var description: String? = null
    var change_explain: String? = null
}
