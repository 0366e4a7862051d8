package com.dordeno.main.network

import com.dordeno.auth.entity.AreaEntity
import com.dordeno.auth.entity.HuoYunAreaEntity
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.entity.HandoverEntity
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.main.entity.CheckOpenServiceCityEntity
import com.dordeno.main.entity.ReportEntity
import rx.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every endpoint is a form-encoded POST under driver/v10, so params go out as form fields and each
 * call returns an Observable around the server result. Some paths differ from the method names:
 * agreeFlashOrder posts to deliveryOrderOperate, and getHuoYunOpenServiceCityList posts to
 * FreightCarrier/authCarrier.
 */
interface MainService {
    /**
     * 获取开通服务城市列表
     */
    @FormUrlEncoded
    @POST("driver/v10.publics/getOpenServiceCityList")
    fun getOpenServiceCityList(@FieldMap params: Map<String, String>): Observable<ResultObject<AreaEntity>>


    /**
     * 检测开通服务城市
     */
    @FormUrlEncoded
    @POST("driver/v10.publics/checkOpenServiceCity")
    fun checkOpenServiceCity(@FieldMap params: Map<String, String>): Observable<ResultObject<CheckOpenServiceCityEntity>>


    /**
     * 同意订单
     */
    @FormUrlEncoded
    @POST("driver/v10.passenger_order/agreeOrder")
    fun agreeOrder(@FieldMap params: Map<String, String>): Observable<BaseResult>


    /**
     * 同城订单操作
     */
    @FormUrlEncoded
    @POST("driver/v10.passenger_order/cityOrderOperate")
    fun cityOrderOperate(@FieldMap params: Map<String, String>): Observable<BaseResult>


    /**
     * 同城订单详情
     */
    @FormUrlEncoded
    @POST("driver/v10.passenger_order/cityOrderDetail")
    fun cityOrderDetail(@FieldMap params: Map<String, String>): Observable<ResultObject<CityOrderInfoEntity>>


    /**
     * 报单
     */
    @FormUrlEncoded
    @POST("driver/v10.Driver/report")
    fun report(@FieldMap params: Map<String, String>): Observable<ResultObject<ReportEntity>>


    /**
     * 检测取消报单
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/checkCancelReport")
    fun checkCancelReport(@FieldMap params: Map<String, String>): Observable<ResultObject<HandoverEntity>>


    /**
     * 配送订单操作
     */
    @FormUrlEncoded
    @POST("driver/v10.deliveryOrder/deliveryOrderOperate")
    fun agreeFlashOrder(@FieldMap params: Map<String, String>): Observable<BaseResult>


    /**
     * 订单信息
     */
    @FormUrlEncoded
    @POST("driver/v10.passenger_order/orderInfo")
    fun orderInfo(@FieldMap params: Map<String, String>): Observable<ResultObject<PassengerTransportOrder>>


    /**
     * 获取货运开通服务城市
     */
    @FormUrlEncoded
    @POST("driver/v10.FreightCarrier/authCarrier")
    fun getHuoYunOpenServiceCityList(@FieldMap params: Map<String, String>): Observable<ResultObject<HuoYunAreaEntity>>

}
