/*
 * Serializable holder of person, driver-licence and vehicle-registration text fields, each
 * starting as an empty string; UploadImageEntity embeds one as its data.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class ImageDataEntity : Serializable {
    var name = ""
    var sex = ""
    /**
     * Dates here are plain strings, with no format enforced.
     */
    var birth_time = ""
    var contact_add = ""
    var nation = ""
    var id_number = ""
    var issue_date = ""
    var expiry_date = ""
    var driver_license_get_time = ""
    var driver_license_end_time = ""
    var driver_license_name = ""//准驾车型
    var owner_name = ""//所有人
    var vehicle_number = ""//号牌号码
    var engine_number = ""//发动机号
    var vehicle_VIN = ""//车辆识别码
    var vehicle_reg_add = ""//注册地址
    var vehicle_reg_date = ""//注册时间
    var vehicle_issue_date = ""//发证日期
}
