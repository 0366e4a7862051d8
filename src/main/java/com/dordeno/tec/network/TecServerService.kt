/*
 * Retrofit interface for the technology-service purchase. Each call sends its params map as
 * form-encoded POST fields and returns an RxJava Observable of a ResultObject wrapping the typed
 * payload. The calls cover loading the selected meal, creating an order, getting WeChat pay
 * parameters and listing past orders. Nothing here subscribes or chooses threads; the caller
 * handles that.
 */
package com.dordeno.tec.network

import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.WXPayBuilder
import com.dordeno.shaodianbao_driver.entity.PaymentRecordListEntity
import com.dordeno.tec.entity.PayInfoEntity
import com.dordeno.tec.entity.ServerOrderEntity
import rx.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TecServerService {

    /**
     * Retrofit uses this absolute URL as is, ignoring the base URL; the other three paths are
     * resolved against the client's base URL.
     */
    @FormUrlEncoded
    @POST("https://api2.service.example/wap/driver_technology/getSelectMeal")
    fun getPayMessage(
            @FieldMap params: Map<String, String>
    ): Observable<ResultObject<PayInfoEntity>>

    @FormUrlEncoded
    @POST("driver/v10.technology_service/createOrder")
    fun createOrder(
            @FieldMap params: Map<String, String>
    ): Observable<ResultObject<ServerOrderEntity>>

    @FormUrlEncoded
    @POST("driver/v10.Payment/weixinPayTechnologyServiceOrder")
    fun wxPay(@FieldMap params: Map<String, String>): Observable<ResultObject<WXPayBuilder>>

    @FormUrlEncoded
    @POST("driver/v10.technology_service/orderList")
    fun serverOrderList(@FieldMap params: Map<String, String>
    ): Observable<ResultObject<PaymentRecordListEntity>>
}
