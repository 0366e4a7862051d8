/*
 * Retrofit endpoint declarations for the Mine module, each returning an RxJava 1 Observable that
 * wraps the reply in a ResultObject or ResultArray. Most calls post form-encoded fields taken from
 * a map, while upload_avatar sends a RequestBody built by the caller as the whole body. The two
 * running-water calls share the RunningWaterData response type, which lets RunningWaterPresenter2
 * handle both with the same callback code.
 */
package com.dordeno.mine.network

import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.mine.entity.CategoryData
import com.dordeno.mine.entity.RunningWaterData
import com.dordeno.mine.entity.UploadAvater

import okhttp3.RequestBody

import rx.Observable

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MineServer {

    @POST("driver/v10.FreightMine/dailyAccount")
    @FormUrlEncoded
    fun getHuoYunRunningWater(@FieldMap map: Map<String, String>): Observable<ResultObject<RunningWaterData>>

    /*获取流水列表*/
    @POST("driver/v10.driver/capitalList")
    @FormUrlEncoded
    fun getRunningWater(@FieldMap map: Map<String, String>): Observable<ResultObject<RunningWaterData>>


    @POST("driver/v10.driver/getDriverErweima")
    @FormUrlEncoded
    fun getDriverErweima(@FieldMap map: MutableMap<String, String>): Observable<ResultArray<String>>


    @POST("driver/v10.Driver/updateAvatar")
    fun upload_avatar(@Body body: RequestBody): Observable<ResultObject<UploadAvater>>


    /**
     * 获取帮助一级
     */
    @POST("driver/v10.Faq/getCategory")
    @FormUrlEncoded
    fun getCategory(@FieldMap map: MutableMap<String, String>): Observable<ResultObject<CategoryData>>
}
