/*
 * Declares the Retrofit endpoints the city order screens use to reach the driver backend:
 * hidden-number binding, cancelling orders and reports, order lists and details, prices, invoices,
 * cancel costs, order operations, payment, invoice printing and path sync. Every method is a
 * form-encoded POST whose only input is a string map sent as form fields, so callers must put
 * every parameter, identifiers included, into that map. Results come back as RxJava 1 Observables
 * wrapping BaseResult, ResultObject for one entity, or ResultArray for lists.
 */
package com.dordeno.city_order.network

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AutoReportEntity
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.entity.HandoverEntity
import com.dordeno.city_order.entity.CityOrderCancelCostEntity
import com.dordeno.city_order.entity.CityOrderEntity
import com.dordeno.city_order.entity.CityOrderOperateEntity
import com.dordeno.city_order.entity.HideMobileEntity
import com.dordeno.city_order.entity.OrderInvoiceEntity
import com.dordeno.city_order.entity.OrderPriceEntity
import rx.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CityOrderServer {
    /**
     * Paths have no leading slash, so Retrofit resolves them against the path of the base URL it
     * was built with rather than against the host root.
     */
    @FormUrlEncoded
    @POST("driver/v10.passenger_order/bindHideMobile")
    fun bindHideMobile(
        @FieldMap requestMap: Map<String, String>
    ): Observable<ResultObject<HideMobileEntity>>

    /**
     * Only a BaseResult comes back, with no payload, so the outcome has to be read from its base
     * fields; cancel cost data has its own endpoint, getCityOrderCancelCost.
     */
    @FormUrlEncoded
    @POST("driver/v10.passenger_order/cancelCityOrder")
    fun cancelOrder(
        @FieldMap requestMap: Map<String, String>
    ): Observable<BaseResult>
    @FormUrlEncoded
    @POST("driver/v10.Driver/cancelReport")
    fun cancelReport(
        @FieldMap requestMap: Map<String, String>
    ): Observable<BaseResult>

    /**
     * Both list endpoints parse into ResultArray of CityOrderEntity, so the driver list and the
     * index list share one entity shape.
     */
    @FormUrlEncoded
    @POST("driver/v10.passenger_order/cityDriverOrderList")
    fun cityDriverOrderList(
        @FieldMap requestMap: Map<String, String>
    ): Observable<ResultArray<CityOrderEntity>>

    /**
     * cityOrderDetail and getOrderDetail post to the same path and parse the same
     * CityOrderInfoEntity result; only the method name differs.
     */
    @FormUrlEncoded
    @POST("driver/v10.passenger_order/cityOrderDetail")
    fun cityOrderDetail(
        @FieldMap requestMap: Map<String, String>
    ): Observable<ResultObject<CityOrderInfoEntity>>

    @FormUrlEncoded
    @POST("driver/v10.passenger_order/cityOrderOperate")
    fun cityOrderOperate(
        @FieldMap requestMap: Map<String, String>
    ): Observable<ResultObject<CityOrderOperateEntity>>

    @FormUrlEncoded
    @POST("driver/v10.driver/checkCancelReport")
    fun checkCancelReport(
        @FieldMap requestMap: Map<String, String>
    ): Observable<ResultObject<HandoverEntity>>

    @FormUrlEncoded
    @POST("driver/v10.passenger_order/getCityOrderCancelCost")
    fun getCityOrderCancelCost(
        @FieldMap requestMap: Map<String, String>
    ): Observable<ResultObject<CityOrderCancelCostEntity>>

    @FormUrlEncoded
    @POST("driver/v10.passenger_order/cityIndexOrderList")
    fun getIndexOrderList(
        @FieldMap requestMap: Map<String, String>
    ): Observable<ResultArray<CityOrderEntity>>

    @FormUrlEncoded
    @POST("driver/v10.passenger_order/cityOrderDetail")
    fun getOrderDetail(
        @FieldMap requestMap: Map<String, String>
    ): Observable<ResultObject<CityOrderInfoEntity>>

    @FormUrlEncoded
    @POST("driver/v10.passenger_order/getOrderPrice")
    fun getOrderPrice(
        @FieldMap requestMap: Map<String, String>
    ): Observable<ResultObject<OrderPriceEntity>>

    @FormUrlEncoded
    @POST("driver/v10.passenger_order/getOrderInvoice")
    fun orderInvoice(
        @FieldMap requestMap: Map<String, String>
    ): Observable<ResultObject<OrderInvoiceEntity>>

    @FormUrlEncoded
    @POST("driver/v10.passenger_order/orderPay")
    fun orderPay(
        @FieldMap requestMap: Map<String, String>
    ): Observable<ResultObject<AutoReportEntity>>

    @FormUrlEncoded
    @POST("driver/v10.passenger_order/printInvoice")
    fun printInvoice(
        @FieldMap requestMap: Map<String, String>
    ): Observable<ResultObject<BaseResult>>

    /**
     * Like cancelOrder and cancelReport this yields only a BaseResult, and any path points must
     * already be encoded as strings because the map takes no other value type.
     */
    @FormUrlEncoded
    @POST("driver/v10.passenger_order/syncOrderPath")
    fun syncOrderPath(
        @FieldMap requestMap: Map<String, String>
    ): Observable<BaseResult>
}
