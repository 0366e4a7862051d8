/*
 * Holds vehicle authentication data as a Serializable bean of mutable properties. Its strings
 * default to empty and its option lists to null. Nested OptionBean entries fill the option_* and
 * vehicle_type lists and the single vehicle_length value. VehicleNumberBean entries nest into a
 * tree through their own code list and supply picker labels through IPickerViewData.
 */
package com.dordeno.base_library.entity

import com.contrarywind.interfaces.IPickerViewData
import java.io.Serializable

class CarAuthInfoHuoYunEntity : Serializable {
    /**
     * Starts at 666 rather than 0, so a bean whose status was never set does not read as 0.
     */
    var status = 666
    var examine_result = ""
    var vehicle_id = ""
    var vehicle_number = ""
    var vehicle_type_ids = ""
    var vehicle_type_format = ""
    var vehicle_onwer = ""
    var vehicle_vin = ""
    var use_character = ""
    var vehicle_issue_organizations = ""
    var issue_date_format = ""
    var register_date_format = ""
    var vehicle_tonnage = ""
    /**
     * Non-null, and it starts as an OptionBean with zero ids and empty strings, unlike the
     * nullable list fields.
     */
    var vehicle_length: OptionBean = OptionBean()
    var vehicle_length_id = ""
    var vehicle_length_format = ""
    var road_transport_certificate_pic_format = ""
    var vehicle_license_pic_format = ""
    var vehicle_license_copy_pic_format = ""
    var vehicle_side_pic_format = ""
    var energy_type_id = ""
    var energy_type_format = ""
    var plate_color_id = ""
    var plate_color_format = ""
    var option_1: List<OptionBean>? = null
    var option_2: List<OptionBean>? = null
    var option_3: List<OptionBean>? = null
    var option_4: List<OptionBean>? = null
    var vehicle_number_list: List<VehicleNumberBean>? = null
    var vehicle_type: List<OptionBean>? = null

    class VehicleNumberBean : Serializable, IPickerViewData {
        var name = ""
        var code: List<VehicleNumberBean>? = null
        /**
         * The picker label is only this entry's name; child entries in code add nothing to it.
         */
        override fun getPickerViewText(): String {
            return name
        }
    }

    class OptionBean : Serializable {
        var option_id = 0
        var is_show = 0
        var name = ""
        var code = ""
        var type = 0
        var check = false
    }
}
