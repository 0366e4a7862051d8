/*
 * Holds public configuration for a driver: invite images, the service phone, a message count,
 * account status flags and button toggles, all with non-null defaults.
 */
package com.dordeno.base_library.entity

import java.io.Serializable

class PublicInfoEntity : Serializable {
    var driver_invite_background_img = ""
    var driver_invite_qr_img = ""
    var driver_invite_driver_background_img = ""
    var driver_invite_driver_qr_img = ""
    var driver_service_tel = ""
    var technology_pay_success_msg = ""
    var notify_message_count = 0
    var driverStatus = 1//0为注销，1为正常
    var vehicleStatus = 1//0为注销，1为正常

    /**配置项**/
    var TE_bt_show_1 = 0 //所有城市听单按钮
    var TE_bt_show_2 = 0 //当前城市听单按钮
}
