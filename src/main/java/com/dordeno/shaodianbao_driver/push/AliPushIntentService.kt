/*
 * Turns Aliyun push callbacks into app reactions: sounds, EventBus events, rows in the local
 * order-list table and opening the index screen through ARouter. onNotification posts Pending and
 * hands the extras to an OrderRunnable on the main looper, which picks a sound from the action.
 * onNotificationOpened parses the extras JSON and branches on module_name, then on action. The
 * order branches look up order_id in the table, and for an unseen id they insert an OrderListItem,
 * post Dormant and open the index screen. onMessage parses a data message the same way and only
 * plays sounds or posts Pending, and the remaining callbacks just log.
 */
package com.dordeno.shaodianbao_driver.push

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.push.AliyunMessageIntentService
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.entity.OrderListItem
import com.dordeno.base_library.model.Dormant
import com.dordeno.base_library.model.Idle
import com.dordeno.base_library.model.OrderRef
import com.dordeno.base_library.model.Pending
import com.dordeno.base_library.model.Vacant
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.SoundPlayer
import com.google.gson.Gson

import org.greenrobot.greendao.query.WhereCondition

import org.greenrobot.eventbus.EventBus

/**
 * The only state kept between callbacks is the handler, and every other value is read from the
 * arguments or from BaseApplication on each call.
 */
class AliPushIntentService : AliyunMessageIntentService() {
    /**
     * Bound to the main looper, so OrderRunnable runs on the main thread whichever thread
     * delivered the callback, and it is created on first use and then reused.
     */
    private var handler: Handler? = null


    /**
     * Called when a notification arrives, and map holds its extras, which OrderRunnable later
     * reads by module_name and action.
     */
    override fun onNotification(
            context: Context, title: String, summary: String, map: Map<String, String>
    ) {
        Log.i("AliPushIntentService", "onNotification收到一条推送通知 ： $title, summary:$summary    map = $map")
        // Pending goes out for every notification, whatever module the extras name and whether or
        // not a sound follows.
        EventBus.getDefault().post(Pending())
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // Posting defers the sound until the main thread reaches the runnable, so this method
        // returns at once, and unknown module or action values make the runnable do nothing.
        handler!!.post(OrderRunnable(map, context))
    }

    /**
     * Called when the user taps a notification, and extraMap here is a JSON string, not a map, so
     * it is parsed before any branching.
     */
    override fun onNotificationOpened(context: Context, title: String, summary: String, extraMap: String) {
        Log.i("AliPushIntentService", "onNotificationOpened ：  : $title : $summary : $extraMap")


        // Keys missing from the JSON read as null from this map below, and malformed JSON makes
        // fromJson throw, ending the handler before any branch runs.
        val myHashMap = Gson().fromJson(extraMap, HashMap::class.java) as HashMap<String, String>
        // Fetched up front for the order branches, and either !! throws NullPointerException if
        // the application instance or its DAO session is null at this point.
        val orderListItemDao = BaseApplication.instance!!.daoSession!!.orderListItemDao

        // A missing or unlisted module_name matches no branch, so the tap then has no effect
        // beyond the log.
        when (myHashMap["module_name"]) {
            "route"//行程
            -> {
                // Only action index is handled in this module, and any other action is ignored.
                when (myHashMap["action"]) {
                    "index" -> {
                        LogUtil.log("MyMessageReceiver", "分享行程")
                        // NEW_TASK is needed because the activity is started from outside an
                        // Activity, and the ?. calls skip the rest of the chain if a step returns
                        // null.
                        ARouter.getInstance()?.build("/app/IndexActivity")?.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)?.navigation()
                    }

                }
            }
            "freight_order" -> {
                // Unlike the order_detail branches, this one opens the index screen with the
                // order_id extra before the duplicate check, so a tap on an already stored order
                // still navigates.
                ARouter.getInstance().build("/app/IndexActivity").withString("order_id", myHashMap["order_id"])
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()

                // Queries stored rows with the same order_id, and `?.let { it.size > 0 } != true`
                // is true for a null or empty result. For example, the first tap for id A finds 0
                // rows and inserts, while a second tap for A finds 1 row and skips both the insert
                // and the event.
                if (orderListItemDao.queryBuilder().where(WhereCondition.StringCondition("order_id = ?", myHashMap["order_id"])).build().list()?.let { it.size > 0 } != true) {
                    // The two millisecond arguments come from separate currentTimeMillis calls, so
                    // they can differ by a tick. The third argument is the per-branch constant,
                    // 666 here, and title supplies the text.
                    orderListItemDao.insert(
                            OrderListItem(
                                    System.currentTimeMillis(),
                                    myHashMap["order_id"],
                                    666,
                                    System.currentTimeMillis(),
                                    myHashMap["title"]
                            )
                    )
                    // Dormant is posted only after a real insert, so subscribers hear about new
                    // rows, not repeated pushes.
                    EventBus.getDefault().post(Dormant())
                }
            }
            "trip"//行程开始结束推送
            -> {
                // Trip start and end only post Vacant or Idle, and nothing is stored and no screen
                // is opened.
                when (myHashMap["action"]) {
                    "start" -> {
                        LogUtil.log("MyMessageReceiver", "行程开始")
                        EventBus.getDefault().post(Vacant())
                    }
                    "over" -> {
                        LogUtil.log("MyMessageReceiver", "行程结束")
                        EventBus.getDefault().post(Idle())
                    }
                }
            }
            "order_detail"//订单详情
            -> {
                // Every action below except passenger_order_cancel_success runs the same order_id
                // check as freight_order before writing, and opens the index screen only when a
                // row was inserted.
                when (myHashMap["action"]) {
                    "dispatch_success"//派单成功
                    -> {
                        LogUtil.log("MyMessageReceiver", "车队订单派单成功,orderId:${myHashMap["order_id"]}")
                        // A repeat dispatch_success for a stored id is dropped silently, with no
                        // insert, no event and no navigation.
                        if (orderListItemDao.queryBuilder().where(WhereCondition.StringCondition("order_id = ?", myHashMap["order_id"])).build().list()?.let { it.size > 0 } != true) {
                            orderListItemDao.insert(
                                    OrderListItem(
                                            System.currentTimeMillis(),
                                            myHashMap["order_id"],
                                            2,
                                            System.currentTimeMillis(),
                                            myHashMap["title"]
                                    )
                            )
                            EventBus.getDefault().post(Dormant())
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                    "delivery_receive_order"//货运订单被司机接单
                    -> {
                        // Writes constant 8 with the title, and the log lines come after the
                        // insert, so repeats leave no log line.
                        if (orderListItemDao.queryBuilder().where(WhereCondition.StringCondition("order_id = ?", myHashMap["order_id"])).build().list()?.let { it.size > 0 } != true) {
                            orderListItemDao.insert(
                                    OrderListItem(
                                            System.currentTimeMillis(),
                                            myHashMap["order_id"],
                                            8,
                                            System.currentTimeMillis(),
                                            myHashMap["title"]
                                    )
                            )
                            EventBus.getDefault().post(Dormant())
                            LogUtil.log("MyMessageReceiver", "获取一条新订单抢单,orderId:${myHashMap["order_id"]}")
                            LogUtil.log("dbg", "获取一条新订单抢单,orderId:${myHashMap["order_id"]}")
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                    "delivery_get_order"//货运订单派单成功
                    -> {
                        // Here the log line comes before the insert but still sits inside the
                        // check, and 7 is the constant written for these rows.
                        if (orderListItemDao.queryBuilder().where(WhereCondition.StringCondition("order_id = ?", myHashMap["order_id"])).build().list()?.let { it.size > 0 } != true) {
                            LogUtil.log("MyMessageReceiver", "车队订单派单成功,orderId:${myHashMap["order_id"]}")
                            orderListItemDao.insert(
                                    OrderListItem(
                                            System.currentTimeMillis(),
                                            myHashMap["order_id"],
                                            7,
                                            System.currentTimeMillis(),
                                            myHashMap["title"]
                                    )
                            )
                            EventBus.getDefault().post(Dormant())
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                    "dstribution_order"//获取一条新订单
                    -> {
                        // Follows the same steps as delivery_receive_order, but with constant 1
                        // instead of 8.
                        if (orderListItemDao.queryBuilder().where(WhereCondition.StringCondition("order_id = ?", myHashMap["order_id"])).build().list()?.let { it.size > 0 } != true) {
                            orderListItemDao.insert(
                                    OrderListItem(
                                            System.currentTimeMillis(),
                                            myHashMap["order_id"],
                                            1,
                                            System.currentTimeMillis(),
                                            myHashMap["title"]
                                    )
                            )
                            EventBus.getDefault().post(Dormant())
                            LogUtil.log("MyMessageReceiver", "获取一条新订单抢单,orderId:${myHashMap["order_id"]}")
                            LogUtil.log("dbg", "获取一条新订单抢单,orderId:${myHashMap["order_id"]}")
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                    "appointment_order"//获取一条预约单
                    -> {

                        // The check runs before frame is read, so an unseen id with a frame other
                        // than 1 or 2 stores nothing and posts nothing.
                        if (orderListItemDao.queryBuilder().where(WhereCondition.StringCondition("order_id = ?", myHashMap["order_id"])).build().list()?.let { it.size > 0 } != true) {
                            // Frame 1 writes constant 4 and frame 2 writes 3, and both take the
                            // row text from content rather than title, as do the city branches
                            // below.
                            when (myHashMap["frame"]) {
                                "1"//获取一条预约单，抢单
                                -> {
                                    LogUtil.log("MyMessageReceiver", "获取一条预约订单，抢单，orderId:${myHashMap["order_id"]}")

                                    orderListItemDao.insert(
                                            OrderListItem(
                                                    System.currentTimeMillis(),
                                                    myHashMap["order_id"],
                                                    4,
                                                    System.currentTimeMillis(),
                                                    myHashMap["content"]
                                            )
                                    )
                                    EventBus.getDefault().post(Dormant())
                                    ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                                }
                                "2"//获取一条行程中强派订单,
                                -> {
                                    LogUtil.log("MyMessageReceiver", "获取一条行程中强派订单,orderId:${myHashMap["order_id"]}")

                                    orderListItemDao.insert(
                                            OrderListItem(
                                                    System.currentTimeMillis(),
                                                    myHashMap["order_id"],
                                                    3,
                                                    System.currentTimeMillis(),
                                                    myHashMap["content"]
                                            )
                                    )
                                    EventBus.getDefault().post(Dormant())
                                    ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                                }
                            }
                        }

                    }
                    "city_real_time_push_order"//市内扫码下单
                    -> {
                        // Writes constant 5, the same value city_real_time_order uses, so rows
                        // from these two actions cannot be told apart by it.
                        if (orderListItemDao.queryBuilder().where(WhereCondition.StringCondition("order_id = ?", myHashMap["order_id"])).build().list()?.let { it.size > 0 } != true) {
                            LogUtil.log("MyMessageReceiver", "市内扫码下单订单，orderId:${myHashMap["order_id"]}")

                            orderListItemDao.insert(
                                    OrderListItem(
                                            System.currentTimeMillis(),
                                            myHashMap["order_id"],
                                            5,
                                            System.currentTimeMillis(),
                                            myHashMap["content"]
                                    )
                            )
                            EventBus.getDefault().post(Dormant())

                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                    "city_appointment_order"//市内预约订单
                    -> {
                        // Writes constant 6 with content as the text, and otherwise matches the
                        // other city branches.
                        if (orderListItemDao.queryBuilder().where(WhereCondition.StringCondition("order_id = ?", myHashMap["order_id"])).build().list()?.let { it.size > 0 } != true) {
                            LogUtil.log("MyMessageReceiver", "市内预约订单，orderId:${myHashMap["order_id"]}")

                            orderListItemDao.insert(
                                    OrderListItem(
                                            System.currentTimeMillis(),
                                            myHashMap["order_id"],
                                            6,
                                            System.currentTimeMillis(),
                                            myHashMap["content"]
                                    )
                            )
                            EventBus.getDefault().post(Dormant())

                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                    "city_real_time_order"//市内实时订单
                    -> {
                        // Shares constant 5 with city_real_time_push_order, and the sound for
                        // these pushes comes from onMessage or OrderRunnable, not from this tap
                        // handler.
                        if (orderListItemDao.queryBuilder().where(WhereCondition.StringCondition("order_id = ?", myHashMap["order_id"])).build().list()?.let { it.size > 0 } != true) {
                            LogUtil.log("MyMessageReceiver", "市内实时订单，orderId:${myHashMap["order_id"]}")

                            orderListItemDao.insert(
                                    OrderListItem(
                                            System.currentTimeMillis(),
                                            myHashMap["order_id"],
                                            5,
                                            System.currentTimeMillis(),
                                            myHashMap["content"]
                                    )
                            )
                            EventBus.getDefault().post(Dormant())

                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                    }
                    "passenger_order_cancel_success"//订单被取消
                    -> {
                        LogUtil.log("MyMessageReceiver", "订单被取消,orderId:${myHashMap["order_id"]}")
                        // A cancellation touches no table and posts no event, and it only plays
                        // sound effect 3.
                        SoundPlayer.getInstance(context).playEffect(context, 3)
                    }
                }
            }
            "cityorder" ->
                {
                    when (myHashMap["action"]) {
                        "cancelrule" ->
                            {
                                // Only cancelrule is handled here, and the !! throws if order_id
                                // is absent from the extras.
                                EventBus.getDefault().post(OrderRef(myHashMap["order_id"]!!))
                            }
                    }
                }

        }
    }

    /**
     * Only logs, and nothing else reacts to in-app notifications.
     */
    override fun onNotificationReceivedInApp(context: Context, title: String, summary: String, extraMap: Map<String, String>, openType: Int, openActivity: String, openUrl: String) {
        Log.i("AliPushIntentService", "onNotificationReceivedInApp ：  : $title : $summary  $extraMap : $openType : $openActivity : $openUrl")
    }

    /**
     * Only logs the removed message id.
     */
    override fun onNotificationRemoved(context: Context, messageId: String) {
        Log.i("AliPushIntentService", "onNotificationRemoved ： $messageId")
    }

    /**
     * Only logs, so no parsing or navigation happens for these taps.
     */
    override fun onNotificationClickedWithNoAction(context: Context, title: String, summary: String, extraMap: String) {
        Log.i("AliPushIntentService", "onNotificationClickedWithNoAction ：  : $title : $summary : $extraMap")

    }

    /**
     * Handles data messages, whose content is a JSON string parsed like the opened-notification
     * extras, and it produces only sounds and a Pending event, with no rows and no navigation.
     */
    override fun onMessage(context: Context, cPushMessage: CPushMessage) {
        Log.i("AliPushIntentService", "onMessage收到一条推送消息 ： ${cPushMessage.title}, content:${cPushMessage.content}")
        val myHashMap = Gson().fromJson(cPushMessage.content, HashMap::class.java) as HashMap<String, String>

        // Unknown module_name or action values fall through with no effect.
        when (myHashMap["module_name"]) {

            "order_detail"//订单详情
            -> {
                //播放语音
                when (myHashMap["action"]) {
                    "city_real_time_order"//市内实时订单
                    -> {

                        // Both real-time city actions play 11, and the appointment action plays
                        // 12.
                        SoundPlayer.getInstance(context).playEffect(context, 11)

                    }
                    "city_real_time_push_order"//市内扫码下单
                    -> {
                        SoundPlayer.getInstance(context).playEffect(context, 11)
                    }
                    "city_appointment_order"//调用市内预约单
                    -> {
                        SoundPlayer.getInstance(context).playEffect(context, 12)
                    }
                    "delivery_get_order"//车队订单派单成功
                    -> {
                        // delivery_get_order plays 15 only on this path, and OrderRunnable has no
                        // case for it, so a notification with that action stays silent.
                        SoundPlayer.getInstance(context).playEffect(context, 15)
                    }
                }
            }
            "cancel_report_detail"
            -> {
                when (myHashMap["action"]) {
                    "cancel_report" -> {
                        // Posts the same Pending event that onNotification sends for every
                        // notification.
                        EventBus.getDefault().post(Pending())
                    }
                }
            }
        }
    }

    /**
     * Carries one notification's extras to the main thread and keeps the given context for
     * SoundPlayer for as long as the runnable is queued.
     */
    private class OrderRunnable(private val map: Map<String, String>, private val context: Context) : Runnable {

        override fun run() {
            // Mirrors the order_detail sound mapping in onMessage (11, 11, 12) but has no case for
            // delivery_get_order, so any other module or action plays nothing.
            when (map["module_name"]) {
                "order_detail"//订单详情
                -> {
                    //播放语音
                    when (map["action"]) {
                        "city_real_time_order"//市内实时订单
                        -> {

                            SoundPlayer.getInstance(context).playEffect(context, 11)

                        }
                        "city_real_time_push_order"//市内扫码下单
                        -> {
                            SoundPlayer.getInstance(context).playEffect(context, 11)
                        }
                        "city_appointment_order"//调用市内预约单
                        -> {
                            SoundPlayer.getInstance(context).playEffect(context, 12)
                        }
                    }
                }
            }
        }
    }

}
