/*
 * Keeps a foreground service with one RxWebSocket connection to the order server. Over that
 * connection it sends a location heartbeat every 10 seconds and, for drivers with a current order,
 * asks for the live order price. Incoming text goes through handleMessage, which re-queues the
 * price request after each price reply and passes types 1 and 10 to handleEntity. handleEntity
 * routes on extraParams2 and then extraParams1: it either posts EventBus events or stores a new
 * order row once per order_id and opens IndexActivity. Both loops share one Handler, and onDestroy
 * must cancel them along with the EventBus registration and the socket subscription.
 */
package com.dordeno.base_library.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.dhh.websocket.RxWebSocket
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.entity.OrderListItem
import com.dordeno.base_library.entity.TimeOut
import com.dordeno.base_library.entity.WebSocketEntity
import com.dordeno.base_library.entity.WebSocketLocationEntity
import com.dordeno.base_library.model.Dormant
import com.dordeno.base_library.model.Idle
import com.dordeno.base_library.model.OrderCheck
import com.dordeno.base_library.model.OrderKey
import com.dordeno.base_library.model.OrderRef
import com.dordeno.base_library.model.OrderStub
import com.dordeno.base_library.model.Pending
import com.dordeno.base_library.model.PriceOrder
import com.dordeno.base_library.model.Sentinel
import com.dordeno.base_library.model.TimeoutInfo
import com.dordeno.base_library.model.Vacant
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.SoundPlayer
import com.google.gson.Gson
import okhttp3.WebSocket
import okio.ByteString
import org.greenrobot.greendao.query.WhereCondition
import rx.Subscription
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebSocketService : Service() {
    /**
     * Only read by sendEntity; while it is null, messages go out through RxWebSocket by server URL
     * instead.
     */
    private var webSocket: WebSocket? = null
    /**
     * Set by each connect() call and ended in onDestroy, so the socket stops when the service
     * does.
     */
    private var subscription: Subscription? = null
    /**
     * Wraps sendLocation(), which posts this same runnable again after 10 seconds, so the
     * heartbeat repeats on its own once started.
     */
    private var heartbeatTask: Runnable? = null
    private val tag = "长连接"
    /**
     * Incremented once per received text message, not per reconnection; the log shows the value
     * before the increment, so the first message prints 0.
     */
    private var reconnectCount = 0;
    private var serverUrl = System.getProperty("dordeno.server")?.replaceFirst("http", "ws")?.plus("wss") ?: "wss://api2.taxi-service.example/wss"
    /**
     * Created with the no-argument constructor during service construction, so it posts to the
     * main thread's looper. Both loops run there and are cancelled by runnable identity.
     */
    private var handler = Handler()
    /**
     * A single instance is needed so removeCallbacks(priceTask) can drop any pending price request
     * before a new one is posted, leaving at most one queued.
     */
    private val priceTask = Runnable { requestOrderPrice() }
    override fun onCreate() {
        super.onCreate()
        // From Android O on, the service is promoted to the foreground with a silent
        // high-importance channel; on older versions it stays a plain started service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("2", "server", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.setSound(null, null)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(notificationChannel)
            val notification = Notification.Builder(applicationContext, "2")
            startForeground(1, notification.build())
        }
        // Library logging is switched on and applied through setConfig before reconnect(), so the
        // first connection already uses it.
        val options = com.dhh.websocket.Config.Builder().setShowLog(true).build()
        // EventBus throws if the same subscriber registers twice, hence the check; registration
        // lets onEvent receive OrderStub events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        RxWebSocket.setConfig(options)
        // Opens the socket; the heartbeat and price loops start from onOpen rather than from here.
        reconnect()
        heartbeatTask = object : Runnable {
            override fun run() {
                sendLocation()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Ending the subscription closes this service's socket stream, so no further callbacks
        // reach handleMessage after destruction.
        if (subscription != null && !subscription!!.isUnsubscribed) {
            subscription!!.unsubscribe()
        }
        // Both loops re-post themselves, so they have to be removed here or they would keep firing
        // on the main looper after the service is gone.
        handler.removeCallbacks(heartbeatTask)
        handler.removeCallbacks(priceTask)
    }

    /**
     * Binding is not supported; clients only start the service.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    private fun connect() {
        // The subscriber below handles every socket event; the returned subscription is kept so
        // onDestroy can end it.
        subscription = RxWebSocket.get(serverUrl, 20, TimeUnit.SECONDS).subscribe(object : com.dhh.websocket.WebSocketSubscriber() {
            override fun onOpen(webSocket: WebSocket) {
                LogUtil.log(tag, "open")
                // Clears any heartbeat still queued from an earlier connection, so sendLocation()
                // below starts the only running 10-second chain.
                handler.removeCallbacks(heartbeatTask) //先清除掉上次的定时任务
                sendLocation()
                // Sends at once rather than waiting for the first price reply, since replies are
                // what re-queue later requests.
                requestOrderPrice()
            }

            override fun onClose() {
                LogUtil.log(tag, "onClose")
            }

            override fun onReconnect() {
                LogUtil.log(tag, "onReconnect")
                // Posts a plain String, so only EventBus subscribers taking a String parameter
                // receive it.
                EventBus.getDefault().post("onReconnect")
                requestOrderPrice()

            }

            override fun onMessage(byteString: ByteString) {
                LogUtil.log(tag, byteString.toString())
            }

            override fun onMessage(text: String) {
                // Every text frame, including the bare "0" reply, is logged and then handed to
                // handleMessage.
                Log.e(tag, text)
                LogUtil.log(tag, "============接收：$text，第${reconnectCount++} 次==================")
                handleMessage(text)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                LogUtil.log(tag, e.toString())
            }
        })
    }

    private fun reconnect() {
        // A second subscription on the same URL is opened and, if still active, cancelled straight
        // away; connect() then subscribes for real.
        RxWebSocket.get(serverUrl).subscribe()?.apply {
            if (!isUnsubscribed) {
                unsubscribe()
            }
        }
        connect()
    }

    fun sendEntity(webSocketEntity: WebSocketEntity) {
        // Serialised with Gson, so the wire format follows the field names of WebSocketEntity.
        val json = Gson().toJson(webSocketEntity)
        LogUtil.log(tag, "send:types=" + webSocketEntity.types + ",extraParams1=" + webSocketEntity.extraParams1)
        if (webSocket != null) {
            webSocket!!.send(json)
        } else {
            //通过连接地址发送
            RxWebSocket.send(serverUrl, json)
        }
    }

    /**
     * The bare reply "0" is skipped before parsing. Any other text must be JSON, since
     * Gson.fromJson throws on malformed input inside onMessage.
     */
    private fun handleMessage(text: String) {
        LogUtil.log(tag + "返回值：", text)
        if (text != "0") {
            val webSocketEntity = Gson().fromJson(text, WebSocketEntity::class.java)
            // Only types "1" and "10" lead to further work; type "0" and unknown types are
            // dropped.
            when (webSocketEntity.types) {
                "0" -> {
                    //心跳,伪握手
                }
                "1" -> {
                    LogUtil.log(tag, "types=1,处理后续")
                    LogUtil.log(tag, "types=1,处理后续")
                    handleEntity(webSocketEntity)
                }
                "10" -> {
                    //请求价格
                    LogUtil.log(tag, "返回值，types=10,继续发送价格请求")
                    //5秒后继续发送价格请求，只保留一个待发送的请求
                    handler.removeCallbacks(priceTask)
                    handler.postDelayed(priceTask, 5000)
                    handleEntity(webSocketEntity)
                }
            }
        }
    }

    /**
     * 处理推送消息，按extraParams2分发

     * @param webSocketEntity
     */
    private fun handleEntity(webSocketEntity: WebSocketEntity) {
        // The local order table is used by every branch that stores a new order.
        Log.e(tag, webSocketEntity.toString())
        val orderListItemDao = BaseApplication.getInstance()!!.daoSession!!.orderListItemDao

        // The outer key is extraParams2 and the inner key is mostly extraParams1. In every branch,
        // extraParams3 carries the order id.
        when (webSocketEntity.extraParams2) {
            "trip" ->
                when (webSocketEntity.extraParams1) {
                    "start" -> {
                        LogUtil.log(tag, "行程开始")
                        EventBus.getDefault().post(Vacant())
                    }
                    "over" -> {
                        LogUtil.log(tag, "行程结束")
                        EventBus.getDefault().post(Idle())
                    }
                }
            "freight_order" -> {
                // Navigation happens before the duplicate check and carries the order id, so
                // IndexActivity opens even for an order already stored. FLAG_ACTIVITY_NEW_TASK is
                // required because the activity is started from a Service context.
                ARouter.getInstance().build("/app/IndexActivity")
                        .withString("order_id", webSocketEntity.extraParams3).withFlags(FLAG_ACTIVITY_NEW_TASK).navigation()
                // The same duplicate check appears in each order branch: a row is inserted only
                // when no row with this order_id exists, so a repeated push changes nothing.
                val build = orderListItemDao.queryBuilder()
                        .where(WhereCondition.StringCondition("order_id = ?", webSocketEntity.extraParams3))
                val list_exist = build.build().list()
                if (list_exist != null && list_exist.size > 0) {

                } else {
                    // Creation time is used for both timestamp arguments. The numeric code differs
                    // per branch, and this branch takes its extra value from extraParams5.
                    orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), webSocketEntity.extraParams3, 666, System.currentTimeMillis(), webSocketEntity.extraParams5))
                    EventBus.getDefault().post(Dormant())
                }
            }
            "cityorder" -> when (webSocketEntity.extraParams1) {
                "cancelrule" -> {
                    // For cancelrule, only the order id is forwarded; no local row is touched.
                    EventBus.getDefault().post(OrderRef(webSocketEntity.extraParams3))
                }
            }
            "online_pay" ->
                //支付成功
                EventBus.getDefault().post(OrderKey(webSocketEntity.extraParams3))
            "offline_pay" ->
                //支付成功
                EventBus.getDefault().post(OrderKey(webSocketEntity.extraParams3))
            "delivery_order" ->
                when (webSocketEntity.extraParams1) {
                    "paysuccess" -> {
                        // OrderKey is posted before Pending, so subscribers see the paid order id
                        // before the second event.
                        EventBus.getDefault().post(OrderKey(webSocketEntity.extraParams3))
                        EventBus.getDefault().post(Pending())
                    }
                }
            "cancel_report_detail" ->
                when (webSocketEntity.extraParams1) {
                    "cancel_report" -> {
                        //取消报单
                        EventBus.getDefault().post(Pending())
                    }
                }
            "order_detail" ->
                when (webSocketEntity.extraParams1) {
                    "city_real_time_push_order" -> {
                        // Unlike freight_order, the order branches below open IndexActivity only
                        // when a new row was actually inserted, and without an order id extra.
                        var build = orderListItemDao.queryBuilder()
                                .where(WhereCondition.StringCondition("order_id = ?", webSocketEntity.extraParams3))
                        var list_exist = build.build().list()
                        if (list_exist != null && list_exist.size > 0) {

                        } else {
                            LogUtil.log(tag, "市内扫码下单订单（抢单），orderId:" + webSocketEntity.extraParams3)
                            // The city branches take their extra value from extraParams6, while
                            // the delivery and dispatch branches use extraParams5.
                            orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), webSocketEntity.extraParams3, 5, System.currentTimeMillis(), webSocketEntity.extraParams6))
                            EventBus.getDefault().post(Dormant())
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                    "passenger_order_cancel_success" -> {
                        //乘客取消订单
                        LogUtil.log(tag, "订单被取消,orderId:" + webSocketEntity.extraParams3)
                        // Sentinel and OrderRef are posted and a sound effect is played, but the
                        // stored row for this order is not removed here.
                        EventBus.getDefault().post(Sentinel())
                        EventBus.getDefault().post(OrderRef(webSocketEntity.extraParams3))
                        SoundPlayer.getInstance(this).playEffect(this, 3)
                    }
                    "appointment_order" -> {
                        var build = orderListItemDao.queryBuilder()
                                .where(WhereCondition.StringCondition("order_id = ?", webSocketEntity.extraParams3))
                        var list_exist = build.build().list()
                        if (list_exist != null && list_exist.size > 0) {

                        } else {
                            // Values other than "1" and "2" in extraParams4 leave the order
                            // unstored and post nothing.
                            when (webSocketEntity.extraParams4) {
                                "1" -> {
                                    //预约单，抢单
                                    LogUtil.log(tag, "获取一条预约订单，抢单，orderId:" + webSocketEntity.extraParams3)
                                    orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), webSocketEntity.extraParams3, 4, System.currentTimeMillis(), webSocketEntity.extraParams6))
                                    EventBus.getDefault().post(Dormant())
                                    ARouter.getInstance().build("/app/IndexActivity").withFlags(FLAG_ACTIVITY_NEW_TASK).navigation()
                                }
                                "2" -> {
                                    LogUtil.log(tag, "获取一条行程中强派订单,orderId:" + webSocketEntity.extraParams3)
                                    // Stored with the order id, like the other inserts.
                                    orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), webSocketEntity.extraParams3, 3, System.currentTimeMillis(), webSocketEntity.extraParams6))
                                    EventBus.getDefault().post(Dormant())
                                    ARouter.getInstance().build("/app/IndexActivity").withFlags(FLAG_ACTIVITY_NEW_TASK).navigation()
                                }
                            }
                        }
                    }
                    "delivery_get_order" -> {
                        var build = orderListItemDao.queryBuilder()
                                .where(WhereCondition.StringCondition("order_id = ?", webSocketEntity.extraParams3))
                        var list_exist = build.build().list()
                        if (list_exist != null && list_exist.size > 0) {

                        } else {
                            // The delivery, distribution and dispatch branches below follow the
                            // same pattern: insert with their own numeric code, post Dormant, log,
                            // then open IndexActivity.
                            orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), webSocketEntity.extraParams3, 7, System.currentTimeMillis(), webSocketEntity.extraParams5))
                            EventBus.getDefault().post(Dormant())
                            LogUtil.log(tag, "获取一条新订单抢单,orderId:" + webSocketEntity.extraParams3)
                            LogUtil.log("dev", "获取一条新订单抢单,orderId:" + webSocketEntity.extraParams3)
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                    "delivery_receive_order" -> {
                        var build = orderListItemDao.queryBuilder()
                                .where(WhereCondition.StringCondition("order_id = ?", webSocketEntity.extraParams3))
                        var list_exist = build.build().list()
                        if (list_exist != null && list_exist.size > 0) {

                        } else {
                            orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), webSocketEntity.extraParams3, 8, System.currentTimeMillis(), webSocketEntity.extraParams5))
                            EventBus.getDefault().post(Dormant())
                            LogUtil.log(tag, "获取一条新订单抢单,orderId:" + webSocketEntity.extraParams3)
                            LogUtil.log("dev", "获取一条新订单抢单,orderId:" + webSocketEntity.extraParams3)
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                    "dstribution_order" -> {
                        var build = orderListItemDao.queryBuilder()
                                .where(WhereCondition.StringCondition("order_id = ?", webSocketEntity.extraParams3))
                        var list_exist = build.build().list()
                        if (list_exist != null && list_exist.size > 0) {

                        } else {
                            orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), webSocketEntity.extraParams3, 1, System.currentTimeMillis(), webSocketEntity.extraParams5))
                            EventBus.getDefault().post(Dormant())
                            LogUtil.log(tag, "获取一条新订单抢单,orderId:" + webSocketEntity.extraParams3)
                            LogUtil.log("dev", "获取一条新订单抢单,orderId:" + webSocketEntity.extraParams3)
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                    "dispatch_success" -> {
                        var build = orderListItemDao.queryBuilder()
                                .where(WhereCondition.StringCondition("order_id = ?", webSocketEntity.extraParams3))
                        var list_exist = build.build().list()
                        if (list_exist != null && list_exist.size > 0) {

                        } else {
                            LogUtil.log(tag, "车队订单派单成功,orderId:" + webSocketEntity.extraParams3)
                            orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), webSocketEntity.extraParams3, 2, System.currentTimeMillis(), webSocketEntity.extraParams5))
                            EventBus.getDefault().post(Dormant())
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                    "city_real_time_order" -> {
                        var build = orderListItemDao.queryBuilder()
                                .where(WhereCondition.StringCondition("order_id = ?", webSocketEntity.extraParams3))
                        var list_exist = build.build().list()
                        if (list_exist != null && list_exist.size > 0) {

                        } else {
                            LogUtil.log(tag, "市内实时订单，orderId:" + webSocketEntity.extraParams3)
                            orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), webSocketEntity.extraParams3, 5, System.currentTimeMillis(), webSocketEntity.extraParams6))
                            EventBus.getDefault().post(Dormant())
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                    "city_appointment_order" -> {
                        var build = orderListItemDao.queryBuilder()
                                .where(WhereCondition.StringCondition("order_id = ?", webSocketEntity.extraParams3))
                        var list_exist = build.build().list()
                        if (list_exist != null && list_exist.size > 0) {

                        } else {
                            LogUtil.log(tag, "市内预约订单，orderId:" + webSocketEntity.extraParams3)
                            orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), webSocketEntity.extraParams3, 6, System.currentTimeMillis(), webSocketEntity.extraParams6))
                            EventBus.getDefault().post(Dormant())
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                    "driverAssignOrder" ->
                        EventBus.getDefault().post(OrderCheck(webSocketEntity.extraParams3))
                    "city_order_real_price" -> {
                        //司机账单价格查询
                        LogUtil.log(tag, "订单实时价格")
                        // A price is forwarded only when the server sent one, so an empty
                        // extraParams4 produces no PriceOrder event.
                        if (webSocketEntity.extraParams4.isNotEmpty()) {
                            EventBus.getDefault().post(PriceOrder(webSocketEntity.extraParams3, webSocketEntity.extraParams4))
                        }
                        //超时叫费超时费用
                        if (webSocketEntity.extraParams13.isNotEmpty()) {
                            // extraParams13 holds a nested JSON object, which is parsed a second
                            // time into TimeOut and then flattened into a TimeoutInfo event.
                            val timeOut = Gson().fromJson(webSocketEntity.extraParams13, TimeOut::class.java)
                            EventBus.getDefault().post(TimeoutInfo(timeOut.timeout_num, timeOut.timeout_price, timeOut.now, timeOut.timeout_start))
                        }

                    }
                }
        }
    }

    /**
     * 主动发送实时位置
     */
    private fun sendLocation() {
        // Runs both from onOpen and from each heartbeat tick, and re-queues itself at the end
        // either way.
        LogUtil.log(tag, "返回值，做伪握手处理，继续发送实时位置")
        val webSocketEntity = WebSocketEntity()
        webSocketEntity.types = "0"
        // An empty token sends an empty identity. Otherwise the token is prefixed "carrier_" when
        // identity contains "-1" and "driver_" in all other cases. A null token or application
        // instance throws here.
        if (BaseApplication.getInstance()!!.getToken()!!.isNotEmpty()) {
            if (BaseApplication.getInstance()!!.identity.contains("-1"))
                webSocketEntity.extraParams0 = "carrier_" + BaseApplication.getInstance()!!.getToken()!!
            else webSocketEntity.extraParams0 = "driver_" + BaseApplication.getInstance()!!.getToken()!!
        } else {
            webSocketEntity.extraParams0 = ""
        }
        webSocketEntity.extraParams1 = "now_location"
        //extraParams2放经纬度之类
        val apiLocationEntity = WebSocketLocationEntity()
        if (BaseApplication.amapLocation != null) {
            val amapLocation = BaseApplication.amapLocation!!
            // Coordinates pass through Float before becoming strings, so they carry only float
            // precision, about seven significant digits in total.
            apiLocationEntity.lat = amapLocation.latitude.toFloat().toString()
            apiLocationEntity.lon = amapLocation.longitude.toFloat().toString()
            apiLocationEntity.province = amapLocation.province
            apiLocationEntity.city = amapLocation.city
            apiLocationEntity.district = amapLocation.district
            apiLocationEntity.address = amapLocation.address
            apiLocationEntity.accuracy = amapLocation.accuracy //获取精度信息
            apiLocationEntity.speed = amapLocation.speed
            apiLocationEntity.bearing = amapLocation.bearing
            // With no known location, extraParams2 stays unset and the heartbeat carries only the
            // identity.
            webSocketEntity.extraParams2 = Gson().toJson(apiLocationEntity)
        }
        sendEntity(webSocketEntity)
        // Always re-queues the heartbeat, even when the send itself could not be delivered.
        handler.postDelayed(heartbeatTask, 10000) //10秒后再发送一次
    }


    private fun requestOrderPrice() {
        // Identities containing "-1", the carrier case in sendLocation, never request prices.
        if (BaseApplication.getInstance()!!.identity.contains("-1")) return
        //请求订单实时价格
        var webSocketEntity = WebSocketEntity()
        webSocketEntity.types = "10"
        webSocketEntity.extraParams0 = "driver_" + BaseApplication.getInstance()!!.getToken()!!
        webSocketEntity.extraParams1 = "get_order_real_price"
        // The request reports the current order id, distance and time held in BaseApplication.
        webSocketEntity.extraParams3 = BaseApplication.orderId
        webSocketEntity.extraParams4 = BaseApplication.realDistance
        webSocketEntity.extraParams5 = BaseApplication.realTime
        // Nothing is sent without a current order id. In that case no reply arrives, so the
        // 5-second price loop stops until onOpen, onReconnect or an OrderStub event calls this
        // again.
        if (BaseApplication.orderId.isNotEmpty()) sendEntity(webSocketEntity)

    }

    /**
     * Runs on the main thread, the same thread the Handler loops use; each OrderStub event
     * triggers one immediate price request.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: OrderStub) {
        LogUtil.log(tag, "收到事件，请求价格")
        //请求订单实时价格
        requestOrderPrice()
    }



}
