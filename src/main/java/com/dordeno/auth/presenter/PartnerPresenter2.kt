/*
 * Presenter that fills a partner selection view through CityCompanyRepository. It restores a
 * cached inter-city choice, loads the partners for a route, and saves the user's selection as
 * JSON. Each call builds a new repository from the stored context and passes 1 or "1" as an extra
 * argument. The callbacks check the attached view each time they run and do nothing to it when it
 * is null.
 */
package com.dordeno.auth.presenter

import android.content.Context
import com.dordeno.auth.api.CityCompanyRepository
import com.dordeno.auth.entity.CompanyEntity
import com.dordeno.auth.entity.InterCityCompanyEntity
import com.dordeno.auth.entity.PartnerEntity
import com.dordeno.auth.view.PartnerSelectView
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.SaveCallBack
import com.dordeno.base_library.entity.Area
import com.dordeno.base_library.util.JsonHelper

class PartnerPresenter2(private val context: Context) : BasePresenter<PartnerSelectView>() {

    fun loadCompanyData(){
        CityCompanyRepository(context).loadInterCityCompany(1,
            object : SaveCallBack<InterCityCompanyEntity>{
                override fun saveCallBack(entity: InterCityCompanyEntity?) {
                    // Returns early when there is no cache, no view, or an empty cached partner
                    // list. Otherwise it sends the view the partner list, the chosen partner, that
                    // partner's companies, the chosen company and the route areas, in that order.
                    if(null==entity|| view==null||entity.partnerList.isEmpty()){
                        return
                    }
                    view!!.showPartners(entity.partnerList)
                    view!!.showPartner(entity.partnerEntity)
                    view!!.showCompanies(entity.partnerEntity.company)
                    view!!.showCompany(entity.companyEntity)
                    view!!.showAreaPair(entity.fromArea,entity.toArea)
                }

            })
    }

    fun loadPartners(fromId: String, toId: String) {
        CityCompanyRepository(context).loadLinePartners(fromId, toId, "1",object :ICallback<ResultArray<PartnerEntity>>{
            override fun onStart() {
                view?.let {
                    it.showLoading()
                }
            }

            override fun onSuccess(data: ResultArray<PartnerEntity>) {
                view?.let {
                    it.showPartners(data.data!!)
                    // The companies come only from the first partner returned, so an empty result
                    // shows no companies. A null data list makes !! throw.
                    it.showCompanies(data.data!!.firstOrNull()?.company ?: emptyList())
                }
            }

            // Hides the loading indicator that onStart showed.
            override fun onComplete() {
                view?.let {
                    it.hideLoading()
                }
            }

            override fun onError(t: Throwable) {
                view?.let {
                    it.showToast(t.toString())
                }
            }

            override fun onFailure(msg: String) {
                view?.let {
                    it.showToast(msg)
                }
            }

        })
    }

    /**
     * Each object is turned into JSON with JsonHelper, and the partner list uses toJsonList. The
     * five strings go to saveInterCityCache with 1, the same number that loadCompanyData passes.
     */
    fun savePartnerSelection(fromArea: Area, toArea: Area,partnerList: List<PartnerEntity>, partnerEntity: PartnerEntity, companyEntity: CompanyEntity) {
        CityCompanyRepository(context).saveInterCityCache(JsonHelper<Area>().toJson(fromArea),
                JsonHelper<Area>().toJson(toArea),
                JsonHelper<PartnerEntity>().toJsonList(partnerList),
                JsonHelper<PartnerEntity>().toJson(partnerEntity),
                JsonHelper<CompanyEntity>().toJson(companyEntity),
            1)
    }


}
