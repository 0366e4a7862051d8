/*
 * Declares the Retrofit endpoints this module calls for passenger and delivery orders: order
 * detail, order list, accept, refuse, cancel, arrival steps, payment, driver assignment and
 * deletion. Each method is a form-encoded POST whose path is resolved against the Retrofit base
 * URL. Each returns an RxJava 1 Observable, aliased here as ApiCall, so nothing is sent until a
 * caller subscribes. Most methods take the whole form as a string map, so the caller chooses every
 * field name and value; orderDel alone names its single field. Replies arrive in BaseResult,
 * ResultObject or ResultArray, typed by the entity each call expects.
 */
package com.dordeno.intercity_order.network

import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.AssignDriverInfoEntity
import com.dordeno.base_library.entity.AutoReportEntity
import com.dordeno.intercity_order.entity.ErWeiMaEntity
import com.dordeno.intercity_order.entity.HideMobileEntity
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.intercity_order.entity.ReceivingPassengersEntity
import rx.Observable as ApiCall
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface OrderService  {

    /**
     * Every map entry becomes one form field, so a map {order_id=12} is sent as order_id=12. The
     * reply wraps a single PassengerTransportOrder.
     */
    @POST("driver/v10.passenger_order/orderInfo")
    @FormUrlEncoded
    fun orderInfo(@FieldMap map : MutableMap<String, String>): ApiCall<ResultObject<PassengerTransportOrder>>
    //配送订单操作
    @POST("driver/v10.deliveryOrder/deliveryOrderOperate")
    @FormUrlEncoded
    fun deliveryOrderOperate(@FieldMap map: MutableMap<String,String>):ApiCall<BaseResult>
    //拒绝接单
    @POST("driver/v10.passenger_order/refuseOrder")
    @FormUrlEncoded
    fun refuseOrder(@FieldMap map: MutableMap<String, String>):ApiCall<BaseResult>
    //闪送取消订单
    @POST("driver/v10.deliveryOrder/cancelDeliveryOrder")
    @FormUrlEncoded
    fun cancelDeliveryOrder(@FieldMap map: MutableMap<String, String>):ApiCall<BaseResult>
    //接乘客订单
    @POST("driver/v10.passenger_order/receivingPassengers")
    @FormUrlEncoded
    fun receivingPassengers(@FieldMap map: MutableMap<String, String>): ApiCall<ResultObject<ReceivingPassengersEntity>>
    /**
     * This uses the same map-to-form convention, served by the getPaymentCode path, and its
     * payload type is ErWeiMaEntity.
     */
    @POST("driver/v10.passenger_order/getPaymentCode")
    @FormUrlEncoded
    fun erWEiMa(@FieldMap map: MutableMap<String, String>) : ApiCall<ResultObject<ErWeiMaEntity>>
    /**
     * The reply carries a HideMobileEntity inside ResultObject. Which fields the server needs is
     * decided only by the map the caller passes.
     */
    @POST("driver/v10.passenger_order/bindHideMobile")
    @FormUrlEncoded
    fun bindHideMobile(@FieldMap map: MutableMap<String, String>) : ApiCall<ResultObject<HideMobileEntity>>
    //到达预约地点
    @POST("driver/v10.passenger_order/arriveAppointmentPlace")
    @FormUrlEncoded
    fun arriveAppointmentPlace(@FieldMap map: MutableMap<String, String>):ApiCall<BaseResult>

    //到达目的地
    @POST("driver/v10.passenger_order/arriveDestination")
    @FormUrlEncoded
    fun arriveDestination(@FieldMap map: MutableMap<String, String>): ApiCall<BaseResult>
    //订单列表
    @FormUrlEncoded
    @POST("driver/v10.passenger_order/orderList")
    fun orderList(@FieldMap map: MutableMap<String, String>): ApiCall<ResultObject<OrderListEntity>>

    //指派给司机
    @POST("driver/v10.passenger_order/distributeToDriver")
    @FormUrlEncoded
    fun distributeToDriver(@FieldMap map: Map<String, String>): ApiCall<BaseResult>

    //删除订单
    @POST("driver/v10.passenger_order/orderDel")
    @FormUrlEncoded
    fun orderDel(@Field("order_id") map: String): ApiCall<BaseResult>

    //去接乘客
    @POST("driver/v10.passengerOrder/goCarryPassenger")
    @FormUrlEncoded
    fun goCarryPassenger(@FieldMap map: Map<String, String>): ApiCall<BaseResult>

    //闪送订单支付
    @POST("driver/v10.deliveryOrder/orderPay")
    @FormUrlEncoded
    fun flashOrderPay(@FieldMap map: Map<String, String>): ApiCall<ResultObject<AutoReportEntity>>
    //订单支付
    @POST("driver/v10.passenger_order/orderPay")
    @FormUrlEncoded
    fun orderPay(@FieldMap map: Map<String, String>): ApiCall<ResultObject<AutoReportEntity>>

    /**
     * This is the only call here that returns a ResultArray, a list of AssignDriverInfoEntity,
     * which is the same entity type the assign pages show in their lists.
     */
    @POST("driver/v10.passenger_order/getRecommendDriverList")
    @FormUrlEncoded
    fun getRecommendDriverList(@FieldMap params:MutableMap<String,String>):ApiCall<ResultArray<AssignDriverInfoEntity>>
}
