/*
 * Declares the server calls that Retrofit implements when RetrofitClient.createService is given
 * this interface. Every call except the download is a form-encoded POST whose fields come from a
 * string map. Each path is relative and resolves against the client's base URL. Each of these
 * calls returns an RxJava 1 Observable that emits the parsed reply. Replies that only report an
 * outcome map to BaseResult, while the order detail and protocol calls map to ResultObject of
 * ModelHuoYunOrderAll.
 */
package com.dordeno.base_library.network

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.ModelHuoYunOrderAll
import rx.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {

    /**
     * 取消上报定位
     */
    @FormUrlEncoded
    @POST("driver/v10.Driver/cancelReport")
    fun cancelReport(
            @FieldMap params: Map<String, String>): Observable<BaseResult>

    /**
     * 运单取消
     */
    @FormUrlEncoded
    @POST("driver/v10.FreightOrder/cancelOrder")
    fun cancelOrder(
            @FieldMap params: Map<String, String>): Observable<BaseResult>

    /**
     * 接单
     */
    @FormUrlEncoded
    @POST("driver/v10.FreightOrder/receiveOrder")
    fun receiveOrder(
            @FieldMap params: Map<String, String>): Observable<BaseResult>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("driver/v10.Publics/sendCode")
    fun sendCode(
            @FieldMap params: Map<String, String>): Observable<BaseResult>

    /**
     * 获取协议
     */
    @FormUrlEncoded
    @POST("driver/v10.FreightOrder/protocolForm")
    fun getProtocolForm(
            @FieldMap params: Map<String, String>): Observable<ResultObject<ModelHuoYunOrderAll>>

    /**
     * 变更手机号码
     */
    @FormUrlEncoded
    @POST("driver/v10.driver/driverChangeMobile")
    fun changeDriverMobile(
            @FieldMap params: Map<String, String>): Observable<BaseResult>

    /**
     * 获取详细订单信息
     */
    @FormUrlEncoded
    @POST("driver/v10.FreightOrder/detail")
    fun getOrderDetail(@FieldMap params: Map<String, String>): Observable<ResultObject<ModelHuoYunOrderAll>>

    /**
     * 下载文件
     */
    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>
}
