/*
 * Retrofit interface with three form-encoded POST calls for a driver's routes: getting the prices
 * for an origin and destination pair, submitting a route for authentication, and listing the
 * driver's routes. Each call takes its form fields as a string map. Each returns an RxJava
 * Observable of the base library's result wrapper, either a plain result or an array of entities.
 */
package com.dordeno.line.network

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultArray
import com.dordeno.line.entity.LineInformationEntity
import com.dordeno.line.entity.LinePriceEntity
import rx.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LineService {

    /**
     * 获取线路价格
     */
    @FormUrlEncoded
    @POST("driver/v10.area/getFromtoPrice")
    fun getPrice(@FieldMap params: Map<String, String>): Observable<ResultArray<LinePriceEntity>>

    /**
     * 创建线路
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/fromtoAuthentication")
    fun createLine(@FieldMap params: Map<String, String>): Observable<BaseResult>


    /**
     * 线路列表
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/driverFromtoList")
    fun getLineLists(@FieldMap params: Map<String, String>): Observable<ResultArray<LineInformationEntity>>

   }
