/*
 * Holds a freight driver's identity and licence details as mutable Serializable properties,
 * keeping raw values beside separate *_format String fields.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class DriverUserEntityHuoYun : Serializable {

    var amap_terminal_id: Long = 0L
    var amap_trid: Long = 0L

    /**
     * These three IDs default to -1 rather than 0, so an unset ID stays distinct from a real zero.
     */
    var carrier_id: Int = -1 //承运商ID
    var agent_area_id: Int = -1 //代理区域ID
    var agent_id: Int = -1 //代理ID
    /**
     * 是否为司机： 1--是，2--否， 666 -- 未登录
     */
    var status: Int = 666
    var examine_result: String = ""

    var carrier_name: String = "" //姓名
    var carrier_gender: Int = 0//性别0女1男
    var carrier_mobile: String = ""//手机号
    var carrier_idcard: String = ""//身份证号码
    var carrier_idcard_front_pic: String = ""//身份证图片正面

    var driver_issuing_organizations: String = "" //发证机构
    var carrier_license: String = "" //驾驶证号码

    /**
     * Each *_format field is set on its own, and nothing here keeps it in step with its raw
     * counterpart.
     */
    var carrier_gender_format: String = ""
    var carrier_idcard_front_pic_format: String = ""
    var carrier_idcard_back_pic_format: String = ""
    var carrier_license_pic_format: String = ""
    var qualification_certificate_pic_format: String = ""
    var status_format: String = ""
    var valid_period_to_format: String = ""
    var carrier_license_first_time_format: String = ""


}
