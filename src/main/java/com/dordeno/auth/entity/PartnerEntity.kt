/*
 * Serializable partner record carrying its own company and agent lists, both starting empty rather
 * than null.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class PartnerEntity : Serializable {
    var partner_id = -1
    var partners_name = ""
    var person_name = ""
    var person_tel = ""
    var server_tel = ""
    var adderss = ""
    var create_time = ""
    var company: List<CompanyEntity> = ArrayList()
    var agent: List<AgentEntity> = ArrayList()
}
