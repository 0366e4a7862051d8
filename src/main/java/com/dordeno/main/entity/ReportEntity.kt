/*
 * Serializable report reply carrying a msg string and a mobile string.
 */
package com.dordeno.main.entity

import java.io.Serializable

/**
 * @Description: 报单接口返回的数据
 */
class ReportEntity : Serializable {
    var msg = ""

    var mobile = ""

}
