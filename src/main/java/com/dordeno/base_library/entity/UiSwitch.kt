package com.dordeno.base_library.entity

import java.io.Serializable

class UiSwitch : Serializable {
    /**
     * Every switch here defaults to 0, meaning off or not charged.
     */
    var scan_code_order = 0   //0关闭，1开启
    var technology_hint = "" //已开启科技服务费字段
    var show_technology_hint = 0 //渐变文字是否开启，1：开启  0：关闭
    var tech_service_fee = 0//是否收取科技服务费  1：是  0：否
}
