/*
 * Holds one vehicle's certification record as a Serializable bean. Every nested type is also
 * Serializable, so the whole record and its lists can go through Java serialization together. Most
 * fields start as an empty string or 0, so reading them never gives null. Only the three
 * timestamps, reason and the lists are nullable.
 */
package com.dordeno.auth.entity

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

class CarAuthInfoEntity : Serializable {
    var driver_id = ""
    var create_time: String? = null                //添加时间
    var status = 0
    var vehicle_number = ""                     //牌照号
    var cI_pic = ""
    var bI_pic = ""
    var NCTC_pic_1 = ""
    var NCTC_pic_2 = ""
    var id = 0                                  //车辆信息id
    /**
     * The four option lists are separate nullable fields, and null stays distinct from an empty
     * list, so callers must handle both.
     */
    var option_1: List<OptionBean>? = null
    var option_2: List<OptionBean>? = null
    var option_3: List<OptionBean>? = null
    var option_4: List<OptionBean>? = null
    var update_time: String? = null                //修改时间
    var delete_time: String? = null                //删除时间
    var vehicle_annual_review_status = 0           //下次年审时间状态
    var vehicle_auth_status = 0                   //认证状态
    var reason: String? = null                         //审核拒绝理由
    var company_id = 0                           //所属公司id
    var add_mid = 0                                 //添加用户id
    /**
     * Both insurance end times are Ints, unlike the nullable String timestamps such as
     * create_time.
     */
    var cI_end_time = 0                            //交强险到期时间
    var bI_end_time = 0                             //商业险到期时间
    var vehicle_number_list: List<VehicleNumberBean>? = null

    /**
     * check starts false, so every option reads as unselected until code sets it; type and is_show
     * are plain Ints, not Booleans.
     */
    class OptionBean : Serializable {
        var option_id = 0
        var name = ""
        var code = ""
        var type = 0
        var is_show = 0
        var check = false
    }

    //车牌号信息
    class VehicleNumberBean : Serializable, IPickerViewData {
        var name = ""
        /**
         * Children use this same type, so entries can nest level by level; null means the entry
         * has no further level.
         */
        var code: List<VehicleNumberBean>? = null

        /**
         * The picker library asks each row for its label through this method, so a row shows name,
         * or an empty label if name was never set.
         */
        override fun getPickerViewText(): String {
            return this.name
        }
    }

    var vehicle_color = ""              //车身颜色
    var vehicle_side_pic = ""           //车身正面照片
    var vehicle_brand = ""             //车辆品牌
    var vehicle_version = ""          //车辆款型
    var engine_number = ""            //发动机号码
    var vehicle_VIN = ""                //车辆识别码/车架号
    var license_plate_color = ""      //号牌颜色
    var fuel_type = ""                //燃料种类
    var engine_displacement = ""     //排量/功率
    var total_passenger = ""        //核定载人数
    var driving_license_number = ""  //行驶证号
    var driving_license_pic_1 = ""   //行驶证正面照
    var driving_license_pic_2 = ""   //行驶证反面照
    var vehicle_reg_add = ""        //住址
    var vehicle_reg_date = ""        //注册日期
    var vehicle_issue_date = ""     //发证日期
    var join_city_id = ""            //加盟城市id
    var join_city_name = ""          //加盟城市名称
    var TCTC_pic_1 = ""              //道路运输证正页照
    var TCTC_pic_2 = ""              //道路运输证副页照
    var owner_name = ""              //车主姓名


    //添加入网车辆字段
    var vehicle_id = ""                 //车辆id
    var vehicle_type_ids = ""
    var vehicle_type_format = ""
    var vehicle_onwer = ""              //车辆所有人
    /**
     * Kotlin names are case-sensitive, so this is a separate property from vehicle_VIN above, and
     * setting one leaves the other unchanged.
     */
    var vehicle_vin = ""                 //车辆识别码
    var use_character = ""
    var vehicle_issue_organizations = "" //发证机关
    var issue_date_format = ""           //发证日期
    var register_date_format = ""        //注册日期
    var vehicle_tonnage = ""             //车辆整备重量
    var vehicle_gross_mass = ""          //总质量
    var road_transport_certificate_number = ""//道路运输证编号
    var vehicle_length_id = ""                //车长id

    var vehicle_length_format = ""
    var road_transport_certificate_pic_format = ""
    var vehicle_license_pic_format = ""
    var vehicle_license_copy_pic_format = ""
    var vehicle_side_pic_format = ""
    var energy_type_id = ""
    var energy_type_format = ""
    var plate_color_id = ""
    var plate_color_format = ""
}
