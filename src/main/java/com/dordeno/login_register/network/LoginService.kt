/*
 * Declares the Retrofit endpoints for login, registration, code sending, password reset, version
 * checks and account cancellation, each as a form-encoded POST whose relative path joins the base
 * URL of the Retrofit instance that builds it. Every call returns an RxJava 1 Observable, so no
 * request goes out until something subscribes. Login and register decode a ResultObject wrapping
 * LoginEntity, the version check a ResultObject wrapping UpdateVersionEntity, and the rest a plain
 * BaseResult.
 */
package com.dordeno.login_register.network

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultObject
import com.dordeno.login_register.entity.LoginEntity
import com.dordeno.login_register.entity.UpdateVersionEntity
import rx.Observable
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 职责：定义登录、注册相关的网络请求接口 (Retrofit)
 */
interface LoginService {


    /**
     * Each entry of params becomes one form field, so the caller chooses the field names the
     * server receives.
     */
    @FormUrlEncoded
    @POST("driver/v10.Oauth/login")
    fun login(@FieldMap params: Map<String, String>): Observable<ResultObject<LoginEntity>>

    @FormUrlEncoded
    @POST("driver/v10.Publics/sendCode")
    fun sendCode(@FieldMap params: Map<String, String>): Observable<BaseResult>

    /** 更新App版本 */
    @FormUrlEncoded
    @POST("publics/version/driverCheckUpdate")
    fun updateVersion(@Field("version") version: String): Observable<ResultObject<UpdateVersionEntity>>

    @FormUrlEncoded
    @POST("driver/v10.Oauth/register")
    fun register(@FieldMap params: Map<String, String>): Observable<ResultObject<LoginEntity>>


    /**
     * Shares the BaseResult envelope with sendCode, so callers learn only success or failure, with
     * no payload.
     */
    @FormUrlEncoded
    @POST("driver/v10.Oauth/resetPwd")
    fun resetPwd(@FieldMap params: Map<String, String>): Observable<BaseResult>

    /** 获取验证码 */
    @FormUrlEncoded
    @POST("driver/v10.DriverCancelAccount/sendCode")
    fun sendCodezhuXiao(@FieldMap params: Map<String, String>): Observable<BaseResult>

    /** 验证验证码 */
    @FormUrlEncoded
    @POST("driver/v10.DriverCancelAccount/checkCode")
    fun checkCodezhuXiao(@FieldMap params: Map<String, String>): Observable<BaseResult>

    /** 注销账号 */
    @FormUrlEncoded
    @POST("driver/v10.DriverCancelAccount/cancelAccount")
    fun zhuXiao(@FieldMap params: Map<String, String>): Observable<BaseResult>

}
