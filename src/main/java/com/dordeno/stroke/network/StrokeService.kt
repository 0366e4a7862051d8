/*
 * Declares the Retrofit endpoints for a driver's trip rules, route lines and vehicle list. Each
 * method posts its map as form-encoded fields and returns an RxJava Observable that emits the
 * parsed result wrapper once subscribed.
 */
package com.dordeno.stroke.network

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.stroke.entity.DriverVehicleListEntity
import com.dordeno.stroke.entity.LineInformationEntity
import com.dordeno.stroke.entity.PosterImgEntity
import com.dordeno.stroke.entity.StrokeListEntity

import rx.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * No method adds fields of its own, so every request carries only the keys the caller put in the
 * map.
 */
interface StrokeService {
    /**
     * 司机行程规则顺风车线路
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/driverFromtoList")
    fun getLineLists(@FieldMap param: Map<String, String>): Observable<ResultArray<LineInformationEntity>>

    /**
     * 司机行程规则列表
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/driverTripRuleList")
    fun getSentenceLists(@FieldMap param: Map<String, String>): Observable<ResultObject<StrokeListEntity>>

    /**
     * 添加行程规则
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/driverReleaseTripRule")
    fun createSentence(@FieldMap param: Map<String, String>): Observable<ResultObject<PosterImgEntity>>

    /**
     * 删除行程规则
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/delDriverTripRule")
    fun deleteSentence(@FieldMap param: Map<String, String>): Observable<BaseResult>

    /**
     * 获取司机车辆信息
     */
    @FormUrlEncoded
    @POST("driver/v10.mine/getVehicleList")
    fun getDriverVehicleList(@FieldMap param: Map<String, String>): Observable<ResultObject<DriverVehicleListEntity>>

}
