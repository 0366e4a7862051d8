/*
 * Contract for a screen that receives lists of companies and partners, a single chosen company or
 * partner, an Area and a HuoYunAreaEntity.
 */
package com.dordeno.auth.view

import com.dordeno.auth.entity.CompanyEntity
import com.dordeno.auth.entity.HuoYunAreaEntity
import com.dordeno.auth.entity.PartnerEntity
import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.Area

interface FreightPartnerView : IBaseView {
    fun showCompanies(list: List<CompanyEntity>)
    fun showPartners(list: List<PartnerEntity>)
    fun showArea(areaEntity: Area)
    fun showHuoYunArea(huoYunAreaEntity: HuoYunAreaEntity)
    fun showCompany(c: CompanyEntity)
    fun showPartner(p: PartnerEntity)
}
