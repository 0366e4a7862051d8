/*
 * Drives the freight partner screen: it fetches open freight areas, area partners and line
 * partners through CityCompanyRepository and pushes each result to FreightPartnerView. The network
 * methods use ICallback, which shows loading on start, hides it on complete, and shows a toast for
 * failures or errors. The cached city, partner and company selection is read through a
 * SaveCallBack instead. savePartner serializes a selection to JSON and hands it to the
 * repository's cache. Every view call is guarded by a getView() null check, so callbacks do
 * nothing once no view is attached.
 */
package com.dordeno.auth.presenter

import android.content.Context

import com.dordeno.auth.api.CityCompanyRepository
import com.dordeno.auth.entity.CityCompanyEntity
import com.dordeno.auth.entity.CompanyEntity
import com.dordeno.auth.entity.HuoYunAreaEntity
import com.dordeno.auth.entity.PartnerEntity
import com.dordeno.auth.view.FreightPartnerView
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.base.SaveCallBack
import com.dordeno.base_library.entity.Area
import com.dordeno.base_library.util.JsonHelper

class PartnerPresenter(private var context: Context) : BasePresenter<FreightPartnerView>(){

    /**
     * 获取货运 区域
     */
    fun loadHuoYunAreas(){
        CityCompanyRepository(context).loadHuoYunOpenCities(object : ICallback<ResultObject<HuoYunAreaEntity>> {
            override fun onStart() {
                if (getView()!=null) getView().showLoading()
            }

            override fun onError(t: Throwable) {
                if (getView()!=null) getView().showToast(t.toString())
            }

            override fun onSuccess(data: ResultObject<HuoYunAreaEntity>) {
                if (getView()!=null) {
                    // The whole HuoYunAreaEntity goes to the view unchanged, and a null data field
                    // throws at !!.
                    getView().showHuoYunArea(data.data!!)
                }
            }

            override fun onFailure(msg: String) {
                if (getView()!=null) getView().showToast(msg)
            }

            override fun onComplete() {
                if (getView()!=null) getView().hideLoading()
            }
        })
    }

    /**
     * 获取 缓存 的 城市 ，公司 信息
     */
    fun loadCityCompany(partnerId:Int){
        CityCompanyRepository(context).loadCityCompany(partnerId,object : SaveCallBack<CityCompanyEntity>{
            override fun saveCallBack(entity: CityCompanyEntity?) {
                // The cached entry is applied only when it exists and has at least one partner;
                // otherwise the view is left untouched. When it is applied, the view is updated in
                // this order: partner list, selected partner, that partner's companies, selected
                // company, then area.
                if (getView()!=null && entity!=null && entity.partnerList.isNotEmpty()){
                    getView().showPartners(entity.partnerList)
                    getView().showPartner(entity.partnerEntity)
                    getView().showCompanies(entity.partnerEntity.company)
                    getView().showCompany(entity.companyEntity)
                    getView().showArea(entity.cityArea)
                }
            }
        })
    }

    /*获取 云手*/
    fun loadPartners(area_id:String){
        CityCompanyRepository(context).loadPartners(area_id,object : ICallback<ResultArray<PartnerEntity>>{
            override fun onStart() {
                if (getView()!=null) getView().showLoading()
            }

            override fun onError(t: Throwable) {
                if (getView()!=null) getView().showToast(t.toString())
            }

            override fun onSuccess(data: ResultArray<PartnerEntity>) {
                if (getView()!=null){
                    // Partners for the area id go straight to showPartners; unlike
                    // loadPartnersByFrom, companies are not updated here.
                    getView().showPartners(data.data!!)
                }
            }

            override fun onFailure(msg: String) {
                if (getView()!=null) getView().showToast(msg)
            }

            override fun onComplete() {
                if (getView()!=null) getView().hideLoading()
            }
        })
    }

    /*获取 线路 货主*/
    fun loadPartnersByFrom(fromId:String, type:String){
        // The fromId and type are forwarded with a fixed "0" as the second argument.
        CityCompanyRepository(context).loadLinePartners(fromId,"0", type,object : ICallback<ResultArray<PartnerEntity>>{
            override fun onStart() {
                if (getView()!=null) getView().showLoading()
            }

            override fun onError(t: Throwable) {
                if (getView()!=null) getView().showToast(t.toString())
            }

            override fun onSuccess(data: ResultArray<PartnerEntity>) {
                if (getView()!=null){
                    getView().showPartners(data.data!!)
                    // Companies shown are those of the first partner; with no partner, none.
                    getView().showCompanies(data.data!!.firstOrNull()?.company ?: emptyList())
                }
            }

            override fun onFailure(msg: String) {
                if (getView()!=null) getView().showToast(msg)
            }

            override fun onComplete() {
                if (getView()!=null) getView().hideLoading()
            }
        })
    }


    /**
     * 缓存 城市 信息
     */
    fun savePartner(cityArea: Area, partnerList:List<PartnerEntity>, partnerEntity: PartnerEntity,
                    companyEntity: CompanyEntity, partnerId:Int) {
        // Each value is serialized separately: the area, the partner and the company each become
        // one JSON object, and the partner list goes through toJsonList. All four strings and
        // partnerId then go to saveCityCache. No view call is made, so the view is not told
        // whether the save happened.
        CityCompanyRepository(context).saveCityCache(JsonHelper<Area>().toJson(cityArea),
                JsonHelper<PartnerEntity>().toJsonList(partnerList), JsonHelper<PartnerEntity>().toJson(partnerEntity), JsonHelper<CompanyEntity>().toJson(companyEntity), partnerId)
    }
}
