/*
 * Declares the Retrofit endpoints for the driver's freight features. These cover the driver
 * profile, wallet and balance history, area lists, credit score, vehicles, orders and their
 * document uploads, complaints, evaluations, carrier reports and carrier lines. Every call is a
 * POST to a path resolved against the Retrofit base URL. Each returns an RxJava 1 Observable of a
 * wrapper: BaseResult when only the outcome matters, ResultObject for a single entity and
 * ResultArray for a list. Most calls send their parameter map as url-encoded form fields. The two
 * image uploads post a raw RequestBody and get back the stored image's filename and url.
 */
package com.dordeno.logistics.api

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.CarAuthInfoHuoYunEntity
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.logistics.model.AdressList
import com.dordeno.logistics.model.CarrierLineList
import com.dordeno.logistics.model.HuoYunBalanceListEntity
import com.dordeno.logistics.model.ImageHuoYunModel
import com.dordeno.logistics.model.ModelCreditScoreHome
import com.dordeno.logistics.model.ModelHuoYunOrderAll
import com.dordeno.logistics.model.ModelHuoYunPingJia
import com.dordeno.logistics.model.ModelLogisticsWallat
import okhttp3.RequestBody
import rx.Observable
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * With the standard Retrofit RxJava adapter, nothing is sent until something subscribes, and each
 * subscription sends its own request. The map type allows null values, but Retrofit throws
 * IllegalArgumentException if any FieldMap entry is null. Callers must therefore drop or fill null
 * values before calling. The same applies to the upload methods: passing a null RequestBody throws
 * rather than sending an empty body.
 */
interface ApiService {

    /**
     * 获取司机的基本信息
     */
    @POST("driver/v10.Driver/getDriverIndex")
    @FormUrlEncoded
    fun getDriverInfo(@FieldMap param: MutableMap<String, String?>): Observable<ResultObject<UserInfoEntity>>

    /**
     * 司机取消报备
     */
    @POST("driver/v10.Driver/cancelReport")
    @FormUrlEncoded
    fun cancelReport(@FieldMap params: MutableMap<String, String?>): Observable<BaseResult>

    /**
     * 获取我的钱包内的数据
     */
    @POST("driver/v10.FreightPurse/getVariousPrice")
    @FormUrlEncoded
    fun getWalletInfo(@FieldMap param: MutableMap<String, String?>): Observable<ResultObject<ModelLogisticsWallat>>

    /**
     * 获取地址信息
     */
    @POST("driver/v10.FreightCarrierLine/area")
    @FormUrlEncoded
    fun getAreaList(@FieldMap param: MutableMap<String, String?>): Observable<ResultArray<AdressList>>

    /**
     * 获取信用分
     */
    @POST("driver/v10.FreightMine/creditScore")
    @FormUrlEncoded
    fun getCreditScore(@FieldMap params: MutableMap<String, String?>): Observable<ResultObject<ModelCreditScoreHome>>

    /**
     * 获取车辆列表
     */
    @POST("driver/v10.FreightVehicle/index")
    @FormUrlEncoded
    fun getVehicleList(@FieldMap params: MutableMap<String, String?>): Observable<ResultArray<CarAuthInfoHuoYunEntity>>

    /**
     * 我的-我的运费展示接口
     */
    @POST("driver/v10.FreightPurse/balance_list")
    @FormUrlEncoded
    fun huoyunBalanceList(@FieldMap params: MutableMap<String, String?>): Observable<ResultArray<HuoYunBalanceListEntity>>

    /**
     * 货运订单详情
     */
    @POST("driver/v10.FreightOrder/detail")
    @FormUrlEncoded
    fun getOrderDetail(@FieldMap params: MutableMap<String, String?>): Observable<ResultObject<ModelHuoYunOrderAll>>

    /**
     * 单据上传
     * */
    @POST("driver/v10.FreightOrder/uploadSubmit")
    @FormUrlEncoded
    fun submitOrderUpload(@FieldMap params: MutableMap<String, String?>): Observable<BaseResult>

    /**
     * 平台-图片上传接口
     */
    @POST("driver/v10.FreightOrder/upload")
    fun uploadOrderImage(@Body body: RequestBody?): Observable<ResultObject<ImageHuoYunModel>>

    /**
     * 上传投诉图片接口
     */
    @POST("driver/v10.FreightOrderComplain/upload")
    fun uploadComplainImage(@Body body: RequestBody?): Observable<ResultObject<ImageHuoYunModel>>

    /**
     * 货运订单列表
     *
     */
    @POST("driver/v10.FreightOrder/list")
    @FormUrlEncoded
    fun getOrderList(@FieldMap params: MutableMap<String, String?>): Observable<ResultArray<ModelHuoYunOrderAll>>

    /**
     * 货运-装货接口
     */
    @POST("driver/v10.FreightOrder/load")
    @FormUrlEncoded
    fun loadOrder(@FieldMap params: MutableMap<String, String?>): Observable<BaseResult>

    /**
     * 货运-催一下接口
     */
    @POST("driver/v10.FreightOrder/remind")
    @FormUrlEncoded
    fun remindOrder(@FieldMap params: MutableMap<String, String?>): Observable<BaseResult>

    /**
     * 司机-运费投诉接口
     */
    @POST("driver/v10.FreightOrderComplain/submit")
    @FormUrlEncoded
    fun submitComplain(@FieldMap params: MutableMap<String, String?>): Observable<BaseResult>

    /**
     * 提交协议接口
     */
    @POST("driver/v10.FreightOrder/protocolSubmit")
    @FormUrlEncoded
    fun submitProtocol(@FieldMap params: MutableMap<String, String?>): Observable<BaseResult>

    /**
     * 承运商报备接口
     */
    @POST("driver/v10.FreightCarrier/report")
    @FormUrlEncoded
    fun carrierReport(@FieldMap params: MutableMap<String, String?>): Observable<BaseResult>

    /**
     * 承运商取消报备接口
     */
    @POST("driver/v10.FreightCarrier/cancelReport")
    @FormUrlEncoded
    fun cancelCarrierReport(@FieldMap params: MutableMap<String, String?>): Observable<BaseResult>

    /**
     * 货运订单-星级评价接口
     */
    @POST("driver/v10.FreightOrderEvaluate/submit")
    @FormUrlEncoded
    fun submitEvaluate(@FieldMap params: MutableMap<String, String?>): Observable<BaseResult>

    /**
     * 货运订单-星级评价表单接口
     */
    @POST("driver/v10.FreightOrderEvaluate/form")
    @FormUrlEncoded
    fun getEvaluateForm(@FieldMap params: MutableMap<String, String?>): Observable<ResultObject<ModelHuoYunPingJia>>

    /**
     * 司机运费-我的专线
     */
    @POST("driver/v10.FreightCarrierLine/myLine")
    @FormUrlEncoded
    fun getMyLines(@FieldMap params: MutableMap<String, String?>): Observable<ResultObject<CarrierLineList>>

    /**
     * 司机运费-删除我的专线
     */
    @POST("driver/v10.FreightCarrierLine/delLine")
    @FormUrlEncoded
    fun deleteLine(@FieldMap params: MutableMap<String, String?>): Observable<BaseResult>

    /**
     * 司机运费-添加我的专线
     */
    @POST("driver/v10.FreightCarrierLine/addCarrierLine")
    @FormUrlEncoded
    fun addCarrierLine(@FieldMap params: MutableMap<String, String?>): Observable<BaseResult>

}
