/*
 * Serializable, mutable holder for a driver's identity, licence and certificate details, plus
 * linked partner, company, route, agent and carrier ids. Every id field starts at -1 and every
 * text field at an empty string, so a fresh instance carries no real values until assigned.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class DriverAuthInfoEntity : Serializable {
    var driver_name = ""
    var ID_number = ""
    var driver_idnumber_end_time = ""
    var sex = ""
    var ID_pic_1 = ""
    var ID_pic_2 = ""
    var driver_license_pic = ""//驾驶证正页图片地址
    var driver_license_pic_2 = ""//驾驶证副页图片地址
    var driver_license_get_time = ""//车辆领证日期
    var driver_license_end_time = ""//驾驶证人效期
    var NCC_certification_pic = ""
    var NCC_certification_pic_2 = ""
    var partner_id = -1
    var comapny_id = -1
    var from_id = -1
    var to_id = -1
    var TCC_certification_pic = ""//TCC合格证图片
    var driver_issuing_organizations = ""
    var vehicle_class = ""
    var carrier_id = -1
    var agent_area_id = -1
    var agent_id = -1

    var carrier_gender = ""
    var carrier_name = ""
    var carrier_idcard = ""

    /**
     * These *_format strings are separate from the raw carrier fields above and are not derived
     * from them within this class.
     */
    var carrier_gender_format=""
    var carrier_idcard_front_pic_format=""
    var carrier_idcard_back_pic_format=""
    var carrier_license_pic_format=""
    var qualification_certificate_pic_format=""
    var status_format=""
    var valid_period_to_format = ""
    var carrier_license_first_time_format = ""
}
