/*
 * Caches city and intercity company selections in UserPrefs and fetches the related city and
 * partner lists. The save methods store JSON strings under fixed keys plus a numeric cityType. The
 * load methods rebuild an entity from those keys and pass it to a SaveCallBack only when the
 * stored cityType equals the requested type. The partnerList, partnerEntity, companyEntity and
 * cityType keys are shared by both caches, so the latest save of either kind replaces them. The
 * three network methods call AuthService on the Rx IO scheduler, observe on the main thread and
 * forward BaseObserver hooks to an ICallback.
 */
package com.dordeno.auth.api

import android.content.Context
import com.dordeno.auth.entity.CityCompanyEntity
import com.dordeno.auth.entity.CompanyEntity
import com.dordeno.auth.entity.HuoYunAreaEntity
import com.dordeno.auth.entity.InterCityCompanyEntity
import com.dordeno.auth.entity.PartnerEntity
import com.dordeno.auth.network.AuthService
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.base.SaveCallBack
import com.dordeno.base_library.entity.Area
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.base_library.util.JsonHelper
import com.dordeno.base_library.util.UserPrefs
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 城内及城际企业数据仓库
 */
class CityCompanyRepository(private val context: Context) {

    /**
     * 加载城内企业缓存
     */
    fun loadCityCompany(type: Int, callback: SaveCallBack<CityCompanyEntity>) {
        // The !! throws NullPointerException if UserPrefs.getInstance returns null.
        val userPrefs = UserPrefs.getInstance()!!
        // The emptiness check runs first, so parseInt never sees an empty string; the stored text
        // must be decimal, as saveCityCache writes type.toString(). Example: after
        // saveCityCache(..., type = 1), loadCityCompany(1, cb) rebuilds the entity, while
        // loadCityCompany(2, cb) or an empty cityType returns without calling cb.
        if (userPrefs.getInfo(context, "cityType").isNotEmpty() &&
            Integer.parseInt(UserPrefs.getInstance()!!.getInfo(context, "cityType")) == type
        ) {
            val cityCompanyEntity = CityCompanyEntity()
            // Each !! below throws NullPointerException if JsonHelper returns null for its key, so
            // all four keys must hold JSON of the right type before a matching cityType is stored.
            cityCompanyEntity.cityArea = JsonHelper<Area>().fromJson(
                UserPrefs.getInstance()!!.getInfo(context, "cityArea"),
                Area::class.java
            )!!
            cityCompanyEntity.partnerList = JsonHelper<PartnerEntity>().fromJsonList(
                UserPrefs.getInstance()!!.getInfo(context, "partnerList"),
                PartnerEntity::class.java
            )!!
            cityCompanyEntity.partnerEntity = JsonHelper<PartnerEntity>().fromJson(
                UserPrefs.getInstance()!!.getInfo(context, "partnerEntity"),
                PartnerEntity::class.java
            )!!
            cityCompanyEntity.companyEntity = JsonHelper<CompanyEntity>().fromJson(
                UserPrefs.getInstance()!!.getInfo(context, "companyEntity"),
                CompanyEntity::class.java
            )!!
            // There is no else branch: on a type mismatch the caller receives no callback and must
            // handle the missing cache itself.
            callback.saveCallBack(cityCompanyEntity)
        }
    }

    /**
     * 加载货运开通的城市列表
     */
    fun loadHuoYunOpenCities(callback: ICallback<ResultObject<HuoYunAreaEntity>>) {
        // The open-city request sends no parameters.
        val map = HashMap<String, String>()
        RetrofitClient.createService(AuthService::class.java)
            .getHuoYunOpenServiceCityList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<HuoYunAreaEntity>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<HuoYunAreaEntity>) {
                    callback.onSuccess(result)
                }
            })
    }

    /**
     * 加载合作伙伴
     */
    fun loadPartners(area_id: String, callback: ICallback<ResultArray<PartnerEntity>>) {
        val map = HashMap<String, String>()
        // area_id is always set, even when empty, unlike LineCityLoader, which drops an empty area
        // id.
        map["area_id"] = area_id
        RetrofitClient.createService(AuthService::class.java)
            .getHeZuoShangJingJiRen(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultArray<PartnerEntity>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultArray<PartnerEntity>) {
                    callback.onSuccess(result)
                }
            })
    }

    /**
     * 加载城际企业缓存
     */
    fun loadInterCityCompany(type: Int, callback: SaveCallBack<InterCityCompanyEntity>) {
        // Same type gate as loadCityCompany. cityType is the only marker of which cache was saved
        // last, so callers must pass distinct type values for city and intercity data. With equal
        // values, this method would read fromArea and toArea left by an earlier intercity save.
        val userPrefs = UserPrefs.getInstance()!!
        if (userPrefs.getInfo(context, "cityType").isNotEmpty() &&
            Integer.parseInt(UserPrefs.getInstance()!!.getInfo(context, "cityType")) == type
        ) {
            val interCityCompanyEntity = InterCityCompanyEntity()
            // As in loadCityCompany, each !! throws NullPointerException when its key yields null,
            // here including fromArea and toArea.
            interCityCompanyEntity.fromArea = JsonHelper<Area>().fromJson(
                UserPrefs.getInstance()!!.getInfo(context, "fromArea"),
                Area::class.java
            )!!
            interCityCompanyEntity.toArea = JsonHelper<Area>().fromJson(
                UserPrefs.getInstance()!!.getInfo(context, "toArea"),
                Area::class.java
            )!!
            interCityCompanyEntity.partnerList = JsonHelper<PartnerEntity>().fromJsonList(
                UserPrefs.getInstance()!!.getInfo(context, "partnerList"),
                PartnerEntity::class.java
            )!!
            interCityCompanyEntity.partnerEntity = JsonHelper<PartnerEntity>().fromJson(
                UserPrefs.getInstance()!!.getInfo(context, "partnerEntity"),
                PartnerEntity::class.java
            )!!
            interCityCompanyEntity.companyEntity = JsonHelper<CompanyEntity>().fromJson(
                UserPrefs.getInstance()!!.getInfo(context, "companyEntity"),
                CompanyEntity::class.java
            )!!
            // Reached only when the stored type matches; otherwise nothing is delivered.
            callback.saveCallBack(interCityCompanyEntity)
        }
    }

    /**
     * 加载线路城市对应的合作伙伴
     */
    fun loadLinePartners(
        fromId: String,
        toId: String,
        type: String,
        callback: ICallback<ResultArray<PartnerEntity>>
    ) {
        // All three values are sent as given, empty strings included; for example, {from_id=3,
        // to_id=7, type=1}.
        val map = HashMap<String, String>()
        map["from_id"] = fromId
        map["to_id"] = toId
        map["type"] = type
        RetrofitClient.createService(AuthService::class.java)
            .getLinePartnersCompanyList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultArray<PartnerEntity>>(context) {
                override fun showLoading() {
                    callback.onStart()
                }

                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultArray<PartnerEntity>) {
                    callback.onSuccess(result)
                }
            })
    }

    /**
     * 保存城内企业缓存
     */
    fun saveCityCache(
        cityArea: String,
        partnerList: String,
        partnerEntity: String,
        companyEntity: String,
        type: Int
    ) {
        // Writes the four JSON strings under the keys loadCityCompany reads, then the type that
        // gates reading them back. partnerList, partnerEntity and companyEntity overwrite any
        // intercity save.
        val userPrefs = UserPrefs.getInstance()!!
        userPrefs.putInfo(context, "cityArea", cityArea)
        userPrefs.putInfo(context, "partnerList", partnerList)
        userPrefs.putInfo(context, "partnerEntity", partnerEntity)
        userPrefs.putInfo(context, "companyEntity", companyEntity)
        userPrefs.putInfo(context, "cityType", type.toString())
    }

    /**
     * 保存城际企业缓存
     */
    fun saveInterCityCache(
        fromArea: String,
        toArea: String,
        partnerList: String,
        partnerEntity: String,
        companyEntity: String,
        type: Int
    ) {
        // Uses fromArea and toArea instead of cityArea. The other keys and cityType are the same
        // ones saveCityCache writes, so this save replaces them, including any earlier cityType.
        val userPrefs = UserPrefs.getInstance()!!
        userPrefs.putInfo(context, "fromArea", fromArea)
        userPrefs.putInfo(context, "toArea", toArea)
        userPrefs.putInfo(context, "partnerList", partnerList)
        userPrefs.putInfo(context, "partnerEntity", partnerEntity)
        userPrefs.putInfo(context, "companyEntity", companyEntity)
        userPrefs.putInfo(context, "cityType", type.toString())
    }
}
