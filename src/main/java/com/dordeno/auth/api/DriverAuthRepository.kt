/*
 * Wraps the driver-authentication HTTP calls and a small preference-backed cache behind
 * callback-style methods. Each network method builds a form map or multipart body, creates an
 * AuthService through RetrofitClient, runs the request on the RxJava io scheduler and delivers the
 * observer hooks on the Android main thread, forwarding them to the caller's ICallback. Driver
 * details round-trip through UserPrefs as JSON under "driverInfo". The authentication submission
 * also reads a cached city selection (keys such as "cityType", "fromArea" and "cityArea"), which
 * this class only reads, to fill in the route, partner and company ids.
 */
package com.dordeno.auth.api

import android.content.Context
import com.dordeno.auth.entity.AuthBackEntity
import com.dordeno.auth.entity.CityCompanyEntity
import com.dordeno.auth.entity.CompanyEntity
import com.dordeno.auth.entity.DriverAuthInfoEntity
import com.dordeno.auth.entity.InterCityCompanyEntity
import com.dordeno.auth.entity.PartnerEntity
import com.dordeno.auth.entity.UploadImageEntity
import com.dordeno.auth.network.AuthService
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.base.SaveCallBack
import com.dordeno.base_library.entity.Area
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.base_library.util.JsonHelper
import com.dordeno.base_library.util.UserPrefs
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 司机认证模块数据仓库
 */
class DriverAuthRepository(private val context: Context) {

    /**
     * Delegates to UserPrefs.clearInfo; the `!!` throws if getInstance returns null, as in every
     * UserPrefs access here.
     */
    fun clearCache() {
        UserPrefs.getInstance()!!.clearInfo(context)
    }

    fun submitRealCertification(
        authType: Int,
        driverLicenseEndTime: String,
        getDriverLicenseData: String,
        driverName: String,
        idNumber: String,
        callback: ICallback<BaseResult>
    ) {
        // Sends the license dates, name and ID number as plain strings.
        val params = HashMap<String, String>().apply {
            put("driver_license_end_time", driverLicenseEndTime)
            put("driver_name", driverName)
            put("ID_number", idNumber)
            put("driver_license_get_time", getDriverLicenseData)
            // Only authType 4 adds auth_type, and always with the value "1"; every other authType
            // sends the map without that key.
            if (authType == 4) {
                put("auth_type", "1")
            }
        }
        // A new service proxy is created per call; work runs on the io scheduler and results come
        // back on the main thread, so the callbacks may update UI.
        RetrofitClient.createService(AuthService::class.java)
            .driverRealCertification(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                // Each BaseObserver hook maps one-to-one onto the ICallback: result to onSuccess,
                // message to onFailure, loading show and hide to onStart and onComplete.
                override fun handleResult(result: BaseResult) = callback.onSuccess(result)
                override fun showMessage(msg: String) = callback.onFailure(msg)
                override fun showLoading() = callback.onStart()
                override fun hideLoading() = callback.onComplete()
            })
    }

    /**
     * Same request pipeline as the other loaders, sent with an empty parameter map.
     */
    fun loadHuoYunDriverAuthInfo(callback: ICallback<ResultObject<DriverAuthInfoEntity>>) {
        val params = HashMap<String, String>()
        RetrofitClient.createService(AuthService::class.java)
            .getDriverAuthHuoYunInfo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<DriverAuthInfoEntity>>(context) {
                override fun handleResult(result: ResultObject<DriverAuthInfoEntity>) = callback.onSuccess(result)
                override fun showMessage(msg: String) = callback.onFailure(msg)
                override fun showLoading() = callback.onStart()
                override fun hideLoading() = callback.onComplete()
            })
    }

    /**
     * Differs from the HuoYun loader only in the service method called; the parameter map is also
     * empty.
     */
    fun loadDriverAuthInfo(callback: ICallback<ResultObject<DriverAuthInfoEntity>>) {
        val params = HashMap<String, String>()
        RetrofitClient.createService(AuthService::class.java)
            .getDriverAuthInfo(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<DriverAuthInfoEntity>>(context) {
                override fun handleResult(result: ResultObject<DriverAuthInfoEntity>) = callback.onSuccess(result)
                override fun showMessage(msg: String) = callback.onFailure(msg)
                override fun showLoading() = callback.onStart()
                override fun hideLoading() = callback.onComplete()
            })
    }

    /**
     * Runs synchronously on the caller's thread; whatever JsonHelper parses from "driverInfo" is
     * handed to the callback with no null check.
     */
    fun loadCachedDriverInfo(callback: SaveCallBack<DriverAuthInfoEntity>) {
        val cached = JsonHelper<DriverAuthInfoEntity>().fromJson(
            UserPrefs.getInstance()!!.getInfo(context, "driverInfo"),
            DriverAuthInfoEntity::class.java
        )
        callback.saveCallBack(cached)
    }

    fun submitDriverAuthentication(
        driverAuthInfoEntity: DriverAuthInfoEntity,
        authType: Int,
        status: Int,
        callback: ICallback<ResultObject<AuthBackEntity>>
    ) {
        // Both cached selections are rebuilt on every call, but only one is read below, depending
        // on authType.
        val interCityInst = loadInterCityCompany(authType)
        val cityInst = loadCityCompany(authType)
        val params = HashMap<String, String>().apply {
            put("identity", authType.toString())
            // car_join is sent as "0" on every submission.
            put("car_join", 0.toString())
            // authType 1 takes from and to ids from the inter-city selection; any other value uses
            // the city selection. For example, authType 3 sends from_id as the cached cityArea id
            // and to_id as "0".
            if (authType != 1) {
                put("from_id", cityInst.cityArea.area_id.toString())
                put("to_id", "0")
                put("partner_id", cityInst.partnerEntity.partner_id.toString())
                put("company_id", cityInst.companyEntity.company_id.toString())
            } else {
                put("from_id", interCityInst.fromArea.area_id.toString())
                put("to_id", interCityInst.toArea.area_id.toString())
                put("partner_id", interCityInst.partnerEntity.partner_id.toString())
                put("company_id", interCityInst.companyEntity.company_id.toString())
            }
            put("driver_name", driverAuthInfoEntity.driver_name)
            put("ID_number", driverAuthInfoEntity.ID_number)
            put("driver_sex", driverAuthInfoEntity.sex)
            put("ID_pic_1", driverAuthInfoEntity.ID_pic_1)
            put("ID_pic_2", driverAuthInfoEntity.ID_pic_2)
            put("driver_idnumber_end_time", driverAuthInfoEntity.driver_idnumber_end_time)
            put("driver_license_pic", driverAuthInfoEntity.driver_license_pic)
            put("driver_license_end_time", driverAuthInfoEntity.driver_license_end_time)
            put("driver_license_get_time", driverAuthInfoEntity.driver_license_get_time)
            put("NCC_certification_pic", driverAuthInfoEntity.NCC_certification_pic)
            put("TCC_certification_pic", driverAuthInfoEntity.NCC_certification_pic)
            // A status of -1 adds again_commit "1"; any other status omits the key.
            if (status == -1) {
                put("again_commit", "1")
            }
        }
        RetrofitClient.createService(AuthService::class.java)
            .driverAuthentication(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<AuthBackEntity>>(context) {
                override fun handleResult(result: ResultObject<AuthBackEntity>) = callback.onSuccess(result)
                override fun showMessage(msg: String) = callback.onFailure(msg)
                override fun showLoading() = callback.onStart()
                override fun hideLoading() = callback.onComplete()
            })
    }

    /**
     * Restores the cached inter-city selection when the cached city type is 1 and matches [identity].
     */
    private fun loadInterCityCompany(identity: Int): InterCityCompanyEntity {
        val entity = InterCityCompanyEntity()
        // With no cached cityType the entity is returned unpopulated; a non-numeric cityType makes
        // parseInt throw NumberFormatException.
        if (UserPrefs.getInstance()!!.getInfo(context, "cityType").isNotEmpty()) {
            // Populates only when cityType equals identity and identity is 1. For example,
            // cityType "1" with identity 1 loads the cache, while cityType "2" with identity 2
            // returns the empty entity.
            if (Integer.parseInt(UserPrefs.getInstance()!!.getInfo(context, "cityType")) != identity
                || identity != 1)
                return entity

            // Each `!!` throws if JsonHelper returns null for its key, so a partly written cache
            // fails here rather than returning a half-filled entity.
            entity.fromArea = JsonHelper<Area>().fromJson(UserPrefs.getInstance()!!.getInfo(context, "fromArea"), Area::class.java)!!
            entity.toArea = JsonHelper<Area>().fromJson(UserPrefs.getInstance()!!.getInfo(context, "toArea"), Area::class.java)!!
            // partnerList is restored along with the chosen partner, although
            // submitDriverAuthentication reads only the chosen partner and company.
            entity.partnerList = JsonHelper<PartnerEntity>().fromJsonList(UserPrefs.getInstance()!!.getInfo(context, "partnerList"), PartnerEntity::class.java)!!
            entity.partnerEntity = JsonHelper<PartnerEntity>().fromJson(UserPrefs.getInstance()!!.getInfo(context, "partnerEntity"), PartnerEntity::class.java)!!
            entity.companyEntity = JsonHelper<CompanyEntity>().fromJson(UserPrefs.getInstance()!!.getInfo(context, "companyEntity"), CompanyEntity::class.java)!!
        }

        return entity
    }

    /**
     * Restores the cached city selection when the cached city type is 2 or 3 and matches [identity].
     */
    private fun loadCityCompany(identity: Int): CityCompanyEntity {
        // Same pattern as the inter-city loader, keyed on cityArea instead of from and to areas.
        val entity = CityCompanyEntity()
        if (UserPrefs.getInstance()!!.getInfo(context, "cityType").isNotEmpty()) {
            // The two nested tests let execution continue only when cityType equals identity and
            // identity is 2 or 3. For example, cityType "3" with identity 3 passes the first test
            // because identity is not 2, fails the second, and loads the cache.
            if (Integer.parseInt(UserPrefs.getInstance()!!.getInfo(context, "cityType")) != identity
                || identity != 2)
                if (Integer.parseInt(UserPrefs.getInstance()!!.getInfo(context, "cityType")) != identity
                    || identity != 3)
                    return entity

            // As above, each `!!` throws on a missing or unparsable cached value.
            entity.cityArea = JsonHelper<Area>().fromJson(UserPrefs.getInstance()!!.getInfo(context, "cityArea"), Area::class.java)!!
            entity.partnerList = JsonHelper<PartnerEntity>().fromJsonList(UserPrefs.getInstance()!!.getInfo(context, "partnerList"), PartnerEntity::class.java)!!
            entity.partnerEntity = JsonHelper<PartnerEntity>().fromJson(UserPrefs.getInstance()!!.getInfo(context, "partnerEntity"), PartnerEntity::class.java)!!
            entity.companyEntity = JsonHelper<CompanyEntity>().fromJson(UserPrefs.getInstance()!!.getInfo(context, "companyEntity"), CompanyEntity::class.java)!!
        }

        return entity
    }

    /**
     * Writes the entity as JSON under "driverInfo", the key that loadCachedDriverInfo reads.
     */
    fun cacheDriverInfo(driverAuthInfoEntity: DriverAuthInfoEntity) {
        UserPrefs.getInstance()!!
            .putInfo(context, "driverInfo", JsonHelper<DriverAuthInfoEntity>().toJson(driverAuthInfoEntity))
    }

    /**
     * Sends the file under the form field "img" with the fixed name "pic.jpg" and type image/jpeg,
     * whatever the file actually holds.
     */
    fun uploadTypedImage(file: File, type: Int, callback: ICallback<ResultObject<UploadImageEntity>>) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("img", "pic.jpg",
            RequestBody.create(MediaType.parse("image/jpeg"), file))
        // The category goes in a field named "types"; uploadImage sends the same request but names
        // the field "type".
        builder.addFormDataPart("types", type.toString())
        RetrofitClient.createService(AuthService::class.java)
            .uploadImags(builder.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<UploadImageEntity>>(context) {
                override fun handleResult(result: ResultObject<UploadImageEntity>) = callback.onSuccess(result)
                override fun showMessage(msg: String) = callback.onFailure(msg)
                override fun showLoading() = callback.onStart()
                override fun hideLoading() = callback.onComplete()
            })
    }

    /**
     * Uses the same uploadImags endpoint and callback mapping as uploadTypedImage.
     */
    fun uploadImage(file: File, imgType: Int, callback: ICallback<ResultObject<UploadImageEntity>>) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("img", "pic.jpg",
            RequestBody.create(MediaType.parse("image/jpeg"), file))
        // Field name "type" is the only difference from the request built in uploadTypedImage.
        builder.addFormDataPart("type", imgType.toString())
        RetrofitClient.createService(AuthService::class.java)
            .uploadImags(builder.build())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<UploadImageEntity>>(context) {
                override fun handleResult(result: ResultObject<UploadImageEntity>) = callback.onSuccess(result)
                override fun showMessage(msg: String) = callback.onFailure(msg)
                override fun showLoading() = callback.onStart()
                override fun hideLoading() = callback.onComplete()
            })
    }
}
