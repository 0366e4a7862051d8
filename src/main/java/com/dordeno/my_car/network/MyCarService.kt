/*
 * Retrofit interface for the vehicle and line endpoints: each method posts its map as form fields
 * and returns an RxJava 1 Observable of the parsed reply. Queries return a ResultObject carrying a
 * payload, while the two save calls return a bare BaseResult.
 */
package com.dordeno.my_car.network

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultObject
import com.dordeno.my_car.entity.DriverCompanyLineListEntity
import com.dordeno.my_car.entity.DriverVehicleListEntity
import com.dordeno.my_car.entity.LineCityEntity
import rx.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Implementations come from a Retrofit instance, and no request is sent until the returned
 * Observable is subscribed.
 */
interface MyCarService {

    //查询合作商下的线路列表
    @FormUrlEncoded
    @POST("driver/v10.driver/getDriverCompanyLineList")
    fun getDriverCompanyLineList(@FieldMap map: Map<String, String>): Observable<ResultObject<DriverCompanyLineListEntity>>

    //司机车辆列表
    @FormUrlEncoded
    @POST("driver/v10.mine/getVehicleList")
    fun getDriverVehicleList(@FieldMap map: Map<String, String>): Observable<ResultObject<DriverVehicleListEntity>>

    //设置默认车辆
    @FormUrlEncoded
    @POST("driver/v10.mine/saveDefaultVehicle")
    fun saveDefaultVehicle(@FieldMap map: Map<String, String>): Observable<BaseResult>

    //查询城市列表
    @FormUrlEncoded
    @POST("driver/v10.Mine/lineCityList")
    fun getLineList(@FieldMap map: Map<String, String>): Observable<ResultObject<List<LineCityEntity>>>

    //设置线路
    @FormUrlEncoded
    @POST("driver/v10.mine/saveLineCity")
    fun setLineCity(@FieldMap map: Map<String, String>): Observable<BaseResult>

}
