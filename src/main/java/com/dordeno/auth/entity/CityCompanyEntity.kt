/*
 * Groups a city area, a partner list, a single partner and a company, and each field starts as a
 * new non-null object.
 */
package com.dordeno.auth.entity

import com.dordeno.base_library.entity.Area
import java.io.Serializable

class CityCompanyEntity : Serializable {
    var cityArea = Area()
    var partnerList :List<PartnerEntity> = ArrayList()
    var partnerEntity = PartnerEntity()
    var companyEntity = CompanyEntity()
}
