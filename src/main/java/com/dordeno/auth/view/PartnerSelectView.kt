/*
 * Like FreightPartnerView, but the areas arrive as a start and route pair in one call through
 * showAreaPair.
 */
package com.dordeno.auth.view

import com.dordeno.auth.entity.CompanyEntity
import com.dordeno.auth.entity.PartnerEntity
import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.Area

interface PartnerSelectView : IBaseView {
    fun showCompanies(list: List<CompanyEntity>)
    fun showPartners(list: List<PartnerEntity>)
    fun showAreaPair(start: Area, route: Area)
    fun showCompany(company: CompanyEntity)
    fun showPartner(partnerEntity: PartnerEntity)
}
