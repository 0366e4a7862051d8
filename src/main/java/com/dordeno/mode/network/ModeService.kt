/*
 * Retrofit interface that declares four form-encoded POST calls to the driver backend, each
 * returning an RxJava 1 Observable. The calls form two pairs: a get and a save for the city
 * order-type setting, and a get and a set for the return-ticket pick-up time. Parameters go as a
 * string map of form fields, so callers must turn numbers and booleans into strings first. Both
 * write calls return only a BaseResult and no entity.
 */
package com.dordeno.mode.network

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultObject
import com.dordeno.mode.entity.CityDriverOrderSettingEntity
import com.dordeno.mode.entity.ReturnTimeEntity
import rx.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ModeService {
    @POST("driver/v10.driver/getCityDriverOrderSetting")
    @FormUrlEncoded
    fun getCityDriverOrderSetting(@FieldMap params: Map<String, String>): Observable<ResultObject<CityDriverOrderSettingEntity>>

    @POST("driver/v10.driver/saveCityDriverOrderSetting")
    @FormUrlEncoded
    fun saveCityDriverOrderSetting(@FieldMap params: Map<String, String>): Observable<BaseResult>

    /**查询司机是否存在推送状态*/
    @POST("driver/v10.Driver/getDriverReturnTime")
    @FormUrlEncoded
    fun getDriverReturnTime(@FieldMap params: Map<String, String>): Observable<ResultObject<ReturnTimeEntity>>

    /**设置接单时间*/
    @POST("driver/v10.Driver/receiveReturnTickets")
    @FormUrlEncoded
    fun receiveReturnTickets(@FieldMap params: Map<String, String>): Observable<BaseResult>
}
