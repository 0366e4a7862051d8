/*
 * Declares the Retrofit calls behind the driver home screen. Driver info, freight driver info and
 * banners are form-encoded POSTs whose fields all come from a map the caller builds, while the
 * update check posts just a version field. These return RxJava 1 Observables wrapping a
 * ResultObject or ResultArray. getWXUserInfo returns a plain Call<String> that the caller must
 * execute or enqueue.
 */
package com.dordeno.shaodianbao_driver.network

import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.entity.UserInfoHuoYunEntity
import com.dordeno.shaodianbao_driver.entity.UpdateVersionEntity

import rx.Observable

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface IndexService {

    /**
     * 司机信息
     */
    @POST("driver/v10.Driver/getDriverIndex")
    @FormUrlEncoded
    fun getDriverInfo(@FieldMap map: Map<String, String>): Observable<ResultObject<UserInfoEntity>>

    /**
     * 货运司机信息
     */
    @POST("driver/v10.FreightMine/baseInfo")
    @FormUrlEncoded
    fun getDriverInfoHuoYun(@FieldMap map: Map<String, String>): Observable<ResultObject<UserInfoHuoYunEntity>>


    /**
     * banner
     */
    @POST("driver/v10.Activity/getData")
    @FormUrlEncoded
    fun banner(@FieldMap map: Map<String, String>): Observable<ResultArray<BannerEntity>>

    @GET
    fun getWXUserInfo(@Url url: String): Call<String>


    /**
     * 检查升级
     */
    @POST("publics/version/driverCheckUpdate")
    @FormUrlEncoded
    fun updateVersion(@Field("version") version: String): Observable<ResultObject<UpdateVersionEntity>>
}
