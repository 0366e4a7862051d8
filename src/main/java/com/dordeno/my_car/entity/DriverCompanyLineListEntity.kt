/*
 * Serializable company and partner record with its lines; defaults are zero ids, empty names and
 * an empty list.
 */
package com.dordeno.my_car.entity

import com.dordeno.base_library.entity.LineEntity
import java.io.Serializable

class DriverCompanyLineListEntity : Serializable {
    var company_id: Int = 0
    var partner_id: Int = 0
    var line_list: List<LineEntity> = ArrayList()
    var partner_name = ""
    var company_name = ""
}
