/*
 * Pairs a title with a seat choice, where -1 means no seat is selected.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class CarPersonsEntity : Serializable {
    var title = ""            //标题
    var num = -1            //选中座位
}
