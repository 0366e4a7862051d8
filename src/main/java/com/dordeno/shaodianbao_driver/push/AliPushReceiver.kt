/*
 * Handles callbacks from the Alibaba push SDK. Most callbacks only write a log line; a received
 * notification posts a Pending event, and an opened notification both starts a page and acts on
 * its payload. When a notification is opened, its extra JSON is read twice: buildLaunchIntent uses
 * it to pick a target activity, and Gson turns it into a map that selects the follow-up action.
 * isAppAlive and isAppInForeground choose how the target page is stacked. Order pushes are then
 * checked against the greenDAO order table by order_id, stored with a per-branch integer,
 * announced with a Dormant event and followed by ARouter navigation to /app/IndexActivity.
 */
package com.dordeno.shaodianbao_driver.push

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.push.MessageReceiver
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
import com.dordeno.city_order.ui.TaxiOrderControlActivity
import com.dordeno.shaodianbao_driver.ui.basic.IndexActivity
import com.dordeno.tec.ui.ServerOrderListActivity
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.greendao.query.WhereCondition.StringCondition
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

/**
 * Extends MessageReceiver, so the push SDK calls the overrides below.
 */
class AliPushReceiver : MessageReceiver() {

    /**
     * Builds the page to open from the notification's extra JSON. It only acts when the JSON has
     * an "action" key. It then needs "module_name" as a string; "order_id" is read when present,
     * and is empty otherwise. A missing module_name or bad JSON throws JSONException, which is
     * caught here, so the result is null. An unknown module_name also gives null.
     */
    private fun buildLaunchIntent(s: String, context: Context): Intent? {
        // Stays null unless one of the three known module_name values matches below, so every
        // other path returns null.
        var intent: Intent? = null

        try {
            val jsonObject = JSONObject(s)

            // Only the presence of "action" is checked; its value is never read here. Example:
            // {"action":"x","module_name":"cityorder","order_id":"7"} gives a
            // TaxiOrderControlActivity intent with orderId "7", while {"module_name":"cityorder"}
            // gives null.
            if (jsonObject.has("action")) {
                val action2 = jsonObject.getString("module_name")
                val orderId = jsonObject.optString("order_id")
                when (action2) {
                    "cityorder" -> {
                        intent = Intent(context, TaxiOrderControlActivity::class.java)
                        // FLAG_ACTIVITY_NEW_TASK is needed because the context passed to a
                        // receiver is not an Activity. Every caller sets the flags again before
                        // starting the intent.
                        intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                        intent!!.putExtra("orderId", orderId)
                    }
                    "technology_service_order_list" -> {
                        // No order id is passed to this page.
                        intent = Intent(context, ServerOrderListActivity::class.java)

                        intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    "order_detail" -> {
                        intent = Intent(context, IndexActivity::class.java)
                        // This page gets the id under the key "order_id", while the cityorder page
                        // above gets it under "orderId".
                        intent!!.putExtra("order_id", orderId)
                        intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return intent
    }
    /**
     * 判断app进程是否存活
     */
    fun isAppAlive(context: Context, packageName: String): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val processInfos = activityManager.runningAppProcesses
        // Walks the running processes and returns true on the first exact name match. Only a
        // process named exactly packageName counts, so a secondary process named package:suffix
        // does not. An empty list gives false.
        var i = 0
        val size = processInfos.size
        while (i < size) {
            // 全称是 包名 + ":" + 进程名
            if (processInfos[i].processName == packageName) {
                Log.i("NotificationLaunch", String.format("the %s is running, isAppAlive return true", packageName))
                return true
            }
            i++
        }
        Log.i("NotificationLaunch", String.format("the %s is not running, isAppAlive return false", packageName))
        return false
    }

    /**
     * app是否处在前台状态
     */
    fun isAppInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val mRunningProcess = activityManager.runningAppProcesses
        // Returns true only for the process named like this app's main process when it reports
        // IMPORTANCE_FOREGROUND. Any other importance level counts as not in the foreground.
        for (amProcess in mRunningProcess) {
            if (amProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && amProcess.processName == context.applicationInfo.processName) {
                return true
            }
        }
        return false
    }

    /**
     * Custom in-app messages are only logged; they start no page and write nothing to storage.
     */
    override fun onMessage(context: Context, cPushMessage: CPushMessage) {
        Log.d("MyMessageReceiver", "onMessage, messageId: " + cPushMessage.messageId + ", title: " + cPushMessage.title
                + ", content:" + cPushMessage.content)
    }

    /**
     * 推送通知的回调方法
     */
    override fun onNotification(context: Context, title: String, summary: String, map: Map<String, String>) {
        // A new Pending is posted on the default EventBus for every notification that arrives,
        // whether or not it is ever clicked.
        EventBus.getDefault().post(Pending())
        Log.d("MyMessageReceiver", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + map)
    }

    /**
     * 当无动作通知点击时触发此回调
     */
    override fun onNotificationClickedWithNoAction(context: Context, title: String, summary: String, extraMap: String) {

        // A click on a notification without an action starts nothing; only a log line is written.
        LogUtil.log("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap)

    }

    override fun onNotificationReceivedInApp(context: Context, title: String, summary: String, extraMap: Map<String, String>, openType: Int, openActivity: String, openUrl: String) {

        // The open type, activity and URL arrive here but are only logged; no page is opened from
        // them.
        LogUtil.log("MyMessageReceiver", "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl)
    }

    /**
     * 当推送通知动作被点击时触发此回调
     */
    override fun onNotificationOpened(context: Context, title: String, summary: String, extraMap: String) {
        Log.d("MyMessageReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap)
        // extraMap is the same JSON string that buildLaunchIntent parses. Gson turns it into a map
        // for the dispatch further down. The cast is unchecked, and the branches below compare
        // against string literals, so they match only values that were JSON strings.
        val map = Gson().fromJson(extraMap, HashMap::class.java) as HashMap<String, String>
        val packageName = context.packageName
        // Process state picks one of three launch paths. Each path uses FLAG_ACTIVITY_NEW_TASK
        // because a receiver context cannot start an activity in an existing task.
        val app_alive = isAppAlive(context, packageName)
        if (app_alive) {
            Log.d("MyMessageReceiver", "the app process is alive")
            if (isAppInForeground(context)) {
                //已在前台,直接启动新的页面
                val intent = buildLaunchIntent(extraMap, context)
                if (intent != null) {
                    // Replaces whatever flags buildLaunchIntent set with NEW_TASK alone.
                    intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            } else {
                //不在前台
                //已进入后台,先切换到主界面,再启动新界面
                val intentMain = Intent(context, IndexActivity::class.java)
                // CLEAR_TOP brings an existing IndexActivity forward and finishes the activities
                // above it in that task, so the main page sits under the pushed page.
                intentMain.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                val intentNew = buildLaunchIntent(extraMap, context)
                if (intentNew != null) {
                    intentNew.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // startActivities puts the last intent on top. The pushed page shows first,
                    // and going back returns to IndexActivity.
                    context.startActivities(arrayOf(intentMain, intentNew))
                } else {
                    context.startActivity(intentMain)
                }
            }
        } else {
            LogUtil.log("MyMessageReceiver", "the app process is dead")
            //应用启动主界面
            val launchIntent = context.packageManager
                    .getLaunchIntentForPackage(context.packageName)
            // getLaunchIntentForPackage returns null when the package has no launcher activity,
            // and the !! then throws NullPointerException before any page starts.
            launchIntent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            //之后跳转需要跳转到的界面后需要用FLAG_ACTIVITY_NEW_TASK
            val intent2 = buildLaunchIntent(extraMap, context)
            if (intent2 != null) {
                intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The launch activity sits below the pushed page, stacked the same way as in the
                // background case.
                context.startActivities(arrayOf(launchIntent, intent2))
            } else {
                context.startActivity(launchIntent)
            }
        }

        // This part runs on every open, whichever launch path was taken. It needs the application
        // instance and its DAO session to exist; otherwise the !! throws.
        val baseApplication = BaseApplication.getInstance()!!
        val daoSession = baseApplication.daoSession!!
        val orderListItemDao = daoSession.orderListItemDao
        // A missing or unknown module_name, or an action that no branch names, falls through and
        // does nothing more.
        when (map["module_name"]) {
            "route" -> if (map["action"] == "index") {
                LogUtil.log("MyMessageReceiver", "分享行程")
                // ARouter navigation from this non-Activity context also needs NEW_TASK.
                ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
            }
            "trip" -> when (map["action"]) {
                "start" -> {
                    LogUtil.log("MyMessageReceiver", "行程开始")
                    EventBus.getDefault().post(Vacant())
                }
                "over" -> {
                    LogUtil.log("MyMessageReceiver", "行程结束")
                    EventBus.getDefault().post(Idle())
                }
            }
            "cityorder" -> if (map["action"] == "cancelrule") {
                // A cancelrule push without order_id throws NullPointerException here, after the
                // page has already been started.
                val action = map["order_id"]!!
                EventBus.getDefault().post(OrderRef(action))
            }
            "order_detail" -> when (map["action"]) {
                "city_real_time_order" -> {
                    //收到实时单
                    val queryBuilder = orderListItemDao.queryBuilder()
                    // The id is bound as a parameter of the raw SQL fragment. Because toString is
                    // applied to a nullable value, a missing id is looked up as the text "null",
                    // while the insert below stores the null itself.
                    queryBuilder.where(StringCondition("order_id = ?", map["order_id"].toString()))
                    val orderListItemSameIds = queryBuilder.build().list()
                    // A row with the same order_id means this order was already handled, so the
                    // method ends without storing, posting or navigating. Example: opening two
                    // pushes for order 42 inserts one row, and the second open stops here.
                    if (orderListItemSameIds != null && orderListItemSameIds.size > 0) {
                        return
                    } else {
                        LogUtil.log("MyMessageReceiver", "市内实时订单，orderId:" + map["order_id"])
                        // The first and fourth arguments are both the current time, and the stored
                        // text is the push's content field. The third argument differs by branch:
                        // 5 here and for scan orders, 6 for appointments, 2 for dispatch, 1 for
                        // new orders, and 4 or 3 by frame.
                        orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), map["order_id"], 5, System.currentTimeMillis(), map["content"]))
                        // Dormant is posted only after a new row is stored, never for a duplicate.
                        EventBus.getDefault().post(Dormant())
                        ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    }
                }
                "city_appointment_order" -> {
                    val queryBuilder = orderListItemDao.queryBuilder()
                    queryBuilder.where(StringCondition("order_id = ?", map["order_id"].toString()))
                    val orderListItemSameIds = queryBuilder.build().list()
                    if (orderListItemSameIds != null && orderListItemSameIds.size > 0) {
                        return
                    } else {
                        LogUtil.log("MyMessageReceiver", "市内预约订单，orderId:" + map["order_id"])
                        orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), map["order_id"], 6, System.currentTimeMillis(), map["content"]))
                        EventBus.getDefault().post(Dormant())
                        ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    }
                }
                "city_real_time_push_order" -> {
                    //扫码下单
                    //收到实时单
                    val queryBuilder = orderListItemDao.queryBuilder()
                    queryBuilder.where(StringCondition("order_id = ?", map["order_id"].toString()))
                    val orderListItemSameIds = queryBuilder.build().list()
                    if (orderListItemSameIds != null && orderListItemSameIds.size > 0) {
                        return
                    } else {
                        LogUtil.log("MyMessageReceiver", "市内扫码下单订单，orderId:" + map["order_id"])
                        orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), map["order_id"], 5, System.currentTimeMillis(), map["content"]))
                        EventBus.getDefault().post(Dormant())
                        ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    }
                }
                "dispatch_success" -> {
                    //车队订单派单成功
                    val queryBuilder = orderListItemDao.queryBuilder()
                    queryBuilder.where(StringCondition("order_id = ?", map["order_id"].toString()))
                    val orderListItemSameIds = queryBuilder.build().list()
                    // Here a duplicate leaves the branch empty instead of returning. Nothing
                    // follows the when, so the outcome is the same as the other branches.
                    if (orderListItemSameIds != null && orderListItemSameIds.size > 0) {

                    } else {
                        LogUtil.log("MyMessageReceiver", "车队订单派单成功,orderId:" + map["order_id"])
                        // Unlike the city order branches, this row stores the push's title field
                        // rather than its content.
                        orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), map["order_id"], 2, System.currentTimeMillis(), map["title"]))
                        EventBus.getDefault().post(Dormant())
                        ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    }
                }
                "dstribution_order" -> {
                    //收到新订单
                    val queryBuilder = orderListItemDao.queryBuilder()
                    queryBuilder.where(StringCondition("order_id = ?", map["order_id"].toString()))
                    val orderListItemSameIds = queryBuilder.build().list()
                    if (orderListItemSameIds != null && orderListItemSameIds.size > 0) {

                    } else {
                        // This branch inserts and posts Dormant before logging, and it also stores
                        // the title field.
                        orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), map["order_id"], 1, System.currentTimeMillis(), map["title"]))
                        EventBus.getDefault().post(Dormant())
                        LogUtil.log("MyMessageReceiver", "获取一条新订单抢单,orderId:" + map["order_id"])
                        LogUtil.log("bwq", "获取一条新订单抢单,orderId:" + map["order_id"])
                        ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                    }
                }
                "passenger_order_cancel_success" -> {
                    LogUtil.log("MyMessageReceiver", "订单被取消,orderId:" + map["order_id"])
                    //取消实时单
                    val soundPlayer2 = SoundPlayer.getInstance(context)
                    // A cancellation stores and removes no row; SoundPlayer only plays effect 3
                    // with this context.
                    soundPlayer2.playEffect(context, 3)
                }
                "appointment_order" -> {
                    //预约单
                    val queryBuilder = orderListItemDao.queryBuilder()
                    queryBuilder.where(StringCondition("order_id = ?", map["order_id"].toString()))
                    val orderListItemSameIds = queryBuilder.build().list()
                    if (orderListItemSameIds != null && orderListItemSameIds.size > 0) {
                        // The duplicate check runs before frame is read, so a known order_id stops
                        // both frame kinds.
                        return
                    }
                    // frame chooses the stored integer: 4 for "1" and 3 for "2". Any other value,
                    // or no frame at all, stores nothing, posts nothing and does not navigate.
                    when (map["frame"]) {
                        "1" -> {
                            LogUtil.log("MyMessageReceiver", "获取一条预约订单，抢单，orderId:" + map["order_id"])
                            orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), map["order_id"], 4, System.currentTimeMillis(), map["content"]))
                            EventBus.getDefault().post(Dormant())
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                        "2" -> {
                            //预约强派单
                            LogUtil.log("MyMessageReceiver", "获取一条行程中强派订单,orderId:" + map["order_id"])
                            // The order_id is stored, so a later push for the same order is caught
                            // by the order_id duplicate check.
                            orderListItemDao.insert(OrderListItem(System.currentTimeMillis(), map["order_id"], 3, System.currentTimeMillis(), map["content"]))
                            EventBus.getDefault().post(Dormant())
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        }
                        else -> {
                        }
                    }
                }
            }
        }

    }


    /**
     * Removal of a notification is only logged; stored order rows are not touched.
     */
    override fun onNotificationRemoved(context: Context, messageId: String) {

        LogUtil.log("MyMessageReceiver", "onNotificationRemoved")
    }
}
