/*
 * Groups a from/to Area pair with a partner list, a single partner and a company; every field
 * starts non-null.
 */
package com.dordeno.auth.entity

import com.dordeno.base_library.entity.Area
import java.io.Serializable

class InterCityCompanyEntity : Serializable {
    var fromArea = Area()
    var toArea = Area()
    var partnerList: List<PartnerEntity> = ArrayList()
    var partnerEntity = PartnerEntity()
    var companyEntity = CompanyEntity()
}
