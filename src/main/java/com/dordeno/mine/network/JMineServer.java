/*
 * Retrofit service for the running-water detail request; the call returns an RxJava Observable
 * instead of blocking.
 */
package com.dordeno.mine.network;

import com.dordeno.base_library.base.ResultObject;
import com.dordeno.mine.entity.RunningWaterData;

import rx.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface JMineServer {

    /**
     * 流水明细
     */
    @FormUrlEncoded
    @POST("driver/v10.Driver/capitalList")
    Observable<ResultObject<RunningWaterData>>  getSlip(@FieldMap Map<String, String> params);
}
