/*
 * Serializable holder for one flag, auto_report, which defaults to 0.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class AutoReportEntity : Serializable {
    var auto_report: Int = 0//自动上报位置
}
