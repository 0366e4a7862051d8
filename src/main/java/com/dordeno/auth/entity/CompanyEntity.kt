/*
 * Serializable, mutable holder for one company's details.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class CompanyEntity : Serializable {
    var partner_id = 0
    /**
     * Starts at -1, while partner_id starts at 0.
     */
    var company_id = -1
    var leader = ""
    var name = ""
    var address = ""
    var mobile = ""
    var passenger_service_tel = ""
    var create_time = ""
}
