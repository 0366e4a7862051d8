/*
 * Declares the Retrofit calls that the certification screens use to read and submit driver and
 * vehicle data, with freight variants under the FreightCarrier paths. Every method except
 * uploadImags is a form-encoded POST. The map the caller builds is sent entry by entry as form
 * fields, so a new request parameter means a new map entry and no change to a signature. Replies
 * are decoded into BaseResult for a plain outcome, ResultObject for one entity or ResultArray for
 * a list. They come back as RxJava 1 Observables, which make the request only when subscribed.
 */
package com.dordeno.auth.network

import com.dordeno.auth.entity.AreaEntity
import com.dordeno.auth.entity.AuthBackEntity
import com.dordeno.auth.entity.BrandEntity
import com.dordeno.auth.entity.CarAuthInfoEntity
import com.dordeno.auth.entity.CarPersonsEntity
import com.dordeno.auth.entity.CertificationStatusEntity
import com.dordeno.auth.entity.CityVehicleNumberEntity
import com.dordeno.auth.entity.DriverAuthInfoEntity
import com.dordeno.auth.entity.HuoYunAreaEntity
import com.dordeno.auth.entity.PartnerEntity
import com.dordeno.auth.entity.UploadImageEntity
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import okhttp3.RequestBody
import rx.Observable
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthService {
    /**
     * 司机实名认证附加验证
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/driverRealCertification")
    fun driverRealCertification(
            @FieldMap
            params: MutableMap<String, String>
    ):Observable<BaseResult>


    /**
     * 获取司机认证信息
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/getDriverAuthInfo")
    fun getDriverAuthInfo(
            @FieldMap
            params: MutableMap<String, String>
    ):Observable<ResultObject<DriverAuthInfoEntity>>

    /**
     * 获取货运司机认证信息
     */
    @FormUrlEncoded
    @POST("driver/v10.FreightCarrier/authDriver")
    fun getDriverAuthHuoYunInfo(
            @FieldMap
            params: MutableMap<String, String>
    ):Observable<ResultObject<DriverAuthInfoEntity>>


    /**
     * 获取司机合规认证的状态
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/getDriverExamine")
    fun getComplianceMessage(
            @FieldMap
            params: MutableMap<String, String>
    ):Observable<ResultObject<CertificationStatusEntity>>

    /**
     * 获取新增车辆时车辆列表的客座人数
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/getTotalPassenger")
    fun getTotalPassenger(
            @FieldMap
            params: MutableMap<String, String>
    ):Observable<ResultArray<CarPersonsEntity>>

    /**
     * 获取车辆品牌列表接口
     */
    @FormUrlEncoded
    @POST("driver/v10.Publics/getVehicleBrandList")
    fun getVehicleBrandList(
            @FieldMap
            params: MutableMap<String, String>
    ):Observable<ResultObject<BrandEntity>>

    /**
     * 获取车辆认证信息
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/getVehicleAuthInfo")
    fun getVehicleAuthInfo(
            @FieldMap
            params: MutableMap<String, String>
    ):Observable<ResultObject<CarAuthInfoEntity>>

    /**
     * 获取货运车辆认证信息
     */
    @FormUrlEncoded
    @POST("driver/v10.FreightCarrier/authVehicle")
    fun getVehicleAuthInfoHuoYun(
            @FieldMap
            params: MutableMap<String, String>
    ):Observable<ResultObject<CarAuthInfoEntity>>

    /**
     * 获取城市接口
     */
    @FormUrlEncoded
    @POST("driver/v10.Area/getAreaList")
    fun getCityList(
            @FieldMap
            params: MutableMap<String, String>
    ):Observable<ResultObject<AreaEntity>>
    /**
     * 获取线路城市接口
     */
    @FormUrlEncoded
    @POST("driver/v10.area/getLineCityList")
    fun getLineCityList(
            @FieldMap
            params: MutableMap<String, String>
    ):Observable<ResultObject<AreaEntity>>
    /**
     * 获取城市服务合作商列表接口
     */
    @FormUrlEncoded
    @POST("driver/v10.area/getLinePartnersCompanyList")
    fun getLinePartnersCompanyList(
            @FieldMap
            params: MutableMap<String, String>
    ):Observable<ResultArray<PartnerEntity>>
    /**
     * 获取合作商经纪人列表接口
     */
    @FormUrlEncoded
    @POST("driver/v10.FreightCarrier/getPartnerAgent")
    fun getHeZuoShangJingJiRen(
            @FieldMap
            params: MutableMap<String, String>
    ):Observable<ResultArray<PartnerEntity>>

    /**
     * This posts to the same path as driverAuthenticationHuoYun,
     * driver/v10.FreightCarrier/authCarrier, but decodes the reply as HuoYunAreaEntity instead of
     * AuthBackEntity. The two requests differ only in the fields the caller puts in the map, and
     * editing the path of one does not change the other.
     */
    @FormUrlEncoded
    @POST("driver/v10.FreightCarrier/authCarrier")
    fun getHuoYunOpenServiceCityList(
            @FieldMap
            params: MutableMap<String, String>
    ):Observable<ResultObject<HuoYunAreaEntity>>

    /**
     * 获取每个城市车辆范围接口
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/getCityVehicleNumber")
    fun getCityVehicleNumber(
            @FieldMap
            params: MutableMap<String, String>
    ): Observable<ResultArray<CityVehicleNumberEntity>>

    /**
     * 新增车辆
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/addVehicle")
    fun addVehicle(
            @FieldMap
            params: MutableMap<String, String>
    ):Observable<ResultObject<AuthBackEntity>>

    /**
     * 司机认证
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/driverAuthentication")
    fun driverAuthentication(
        @FieldMap
        params: MutableMap<String, String>
    ):Observable<ResultObject<AuthBackEntity>>
    /**
     * 货运司机认证
     */
    @FormUrlEncoded
    @POST("driver/v10.FreightCarrier/authCarrier")
    fun driverAuthenticationHuoYun(
        @FieldMap
        params: MutableMap<String, String>
    ):Observable<ResultObject<AuthBackEntity>>


    /**
     * 图片上传接口
     */
    @POST("driver/v10.driver/uploadImgs")
    fun uploadImags(
            @Body
            ioImages:RequestBody
    ): Observable<ResultObject<UploadImageEntity>>

}
