/*
 * Announces newly stored orders with sound and navigation, deferring them while a phone call is
 * ringing or active. On Android O and later onCreate makes the service a foreground service and
 * registers it with EventBus. When READ_PHONE_STATE is granted, onCreate also starts tracking the
 * call state. CallStateListener writes the latest call state into callState, which onEvent reads
 * before it announces anything. Each Dormant event, and each hang-up after a 3 s delay, makes
 * onEvent scan every OrderListItem row, announce the rows whose isShow is 0 and mark them as
 * announced. onDestroy undoes each registration that was made.
 */
package com.dordeno.base_library.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.model.Dormant
import com.dordeno.base_library.model.Filler
import com.dordeno.base_library.model.OrderDraft
import com.dordeno.base_library.model.OrderNote
import com.dordeno.base_library.model.Pending
import com.dordeno.base_library.entity.OrderListItem
import com.dordeno.base_library.util.SoundPlayer

import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PhoneListenService : Service() {

    companion object {
        private val TAG = "bwq"
    }

    /**
     * telephonyManager also serves as the "already initialised" flag: initPhoneListen registers
     * only while it is null, so a second call adds no second listener or receiver.
     */
    private var telephonyManager: TelephonyManager? = null
    private var callStateListener: CallStateListener? = null
    private var outCallReceiver: InnerOutCallReceiver? = null

    /**
     * 电话状态
     */
    private var callState: Int = 0

    /**
     * Replaced wholesale by the query at the start of every onEvent run and read only within that
     * run.
     */
    private var orderItems: List<OrderListItem> = ArrayList()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initPhoneListen() {
        // The call-state listener and the outgoing-call receiver are created and registered
        // together here, so onDestroy can release both through their null checks.
        if (telephonyManager == null) {
            //获取系统服务
            telephonyManager = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            //来电电话状态回调接口
            callStateListener = CallStateListener()
            //注册监听
            telephonyManager!!.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            //去电
            outCallReceiver = InnerOutCallReceiver()
            //指定intent-filter
            val intentFilter = IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL)
            //注册广播
            registerReceiver(outCallReceiver, intentFilter)
        }
    }

    override fun onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "2" must match the id given to Notification.Builder below, or the
            // foreground notification has no valid channel; the notification id passed to
            // startForeground is 1.
            var channel = NotificationChannel("2", "server", NotificationManager.IMPORTANCE_HIGH);
            //消息通知栏 不播放声音
            channel.setSound(null, null);
            var manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager;
            manager.createNotificationChannel(channel);
            //到前台开启一直显示
            startForeground(1, Notification.Builder(applicationContext, "2").build());
        }

        // EventBus throws if the same subscriber registers twice, so registration is guarded by
        // this check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Without this permission the listener is never registered, so callState keeps its initial
        // 0 and onEvent announces orders even during calls.
        if (packageManager.checkPermission("android.permission.READ_PHONE_STATE", packageName) == PackageManager.PERMISSION_GRANTED) {
            initPhoneListen()
        }
        super.onCreate()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Each release is guarded because initPhoneListen may never have run, leaving the listener,
     * receiver and manager null.
     */
    override fun onDestroy() {
        if (telephonyManager != null && callStateListener != null) {
            // LISTEN_NONE removes this listener's call-state subscription.
            telephonyManager!!.listen(callStateListener, PhoneStateListener.LISTEN_NONE)
        }
        if (outCallReceiver != null) {
            unregisterReceiver(outCallReceiver)
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Inner class, so it can write the outer callState and call onEvent directly.
     */
    inner class CallStateListener : PhoneStateListener() {

        override fun onCallStateChanged(state: Int, incomingNumber: String?) {
            super.onCallStateChanged(state, incomingNumber)
            when (state) {
                //无任何状态时
                TelephonyManager.CALL_STATE_IDLE -> {
                    Log.i(TAG, "挂断  播放语音")
                    callState = state
                    // Orders that arrive during a call are skipped by onEvent and keep isShow 0.
                    // This delayed direct call re-runs onEvent on the main thread 3000 ms after
                    // hang-up, announcing them. Example: RINGING then OFFHOOK set callState to
                    // non-zero values, and IDLE sets it to 0, so the re-run goes ahead.
                    Handler(Looper.getMainLooper()).postDelayed({ onEvent(Dormant()) }, 3000)
                }
                //接起电话时
                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    Log.i(TAG, "接听  挂起语音")
                    callState = state
                }
                //电话打进来响铃时
                TelephonyManager.CALL_STATE_RINGING ->{
                    Log.i(TAG, "响铃  挂起语音")
                    callState = state
                }
                else -> {
                }
            }
        }
    }

    inner class InnerOutCallReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            //去电广播不做处理
        }
    }

    /**
     * Reads every row from the DAO, not only new ones, so any earlier row still at isShow 0 is
     * announced too. Each announced row is set to isShow 1 and written back before the navigation,
     * sound and events, so a later run skips it. Rows whose type has no branch below keep isShow 0
     * and are checked again on every run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(toServerMessageEvent: Dormant) {
        Log.d(TAG, "获取到新订单")
        var orderListItemDao = BaseApplication.getInstance()!!.daoSession!!.orderListItemDao
        orderItems = orderListItemDao.queryBuilder().list()
        // 0 is the initial value and the value of CALL_STATE_IDLE, so announcing happens only when
        // no call is ringing or active.
        if (callState == 0) {
            orderItems.forEach {
                if (it.isShow == 0) {
                    // Branches differ only in sound effect and events. Effect 2 plays for types 1,
                    // 2, 4 and 666. Effect 7 plays for type 3, and effect 15 for types 7 and 8.
                    // Types 5 and 6 play nothing. Example: unannounced rows of types 1 then 3 give
                    // two navigations, effects 2 then 7, and events OrderNote, Pending, Pending.
                    when (it.type) {
                        1 -> {
                            Log.d(TAG, "播放订单语音" + it.order_id)
                            //设为已播放
                            it.isShow = 1
                            orderListItemDao.update(it)
                            // The call starts from a service, which has no activity task, so
                            // FLAG_ACTIVITY_NEW_TASK is required to launch the activity.
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                            SoundPlayer.getInstance(this@PhoneListenService).playEffect(this@PhoneListenService, 2)
                            EventBus.getDefault().post(OrderNote(it.order_id))
                            EventBus.getDefault().post(Pending())
                        }
                        2 -> {
                            Log.d(TAG, "播放订单语音" + it.order_id)
                            //设为已播放
                            it.isShow = 1
                            orderListItemDao.update(it)
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                            SoundPlayer.getInstance(this@PhoneListenService).playEffect(this@PhoneListenService, 2)
                            EventBus.getDefault().post(Filler())
                            EventBus.getDefault().post(Pending())
                        }
                        3 -> {
                            Log.d(TAG, "播放订单语音" + it.order_id)
                            //设为已播放
                            it.isShow = 1
                            orderListItemDao.update(it)
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                            SoundPlayer.getInstance(this@PhoneListenService).playEffect(this@PhoneListenService, 7)
                            EventBus.getDefault().post(Pending())
                        }
                        4 -> {
                            Log.d(TAG, "播放订单语音" + it.order_id)
                            //设为已播放
                            it.isShow = 1
                            orderListItemDao.update(it)
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                            SoundPlayer.getInstance(this@PhoneListenService).playEffect(this@PhoneListenService, 2)
                            //发送事件
                            EventBus.getDefault().post(OrderNote(it.order_id))
                            EventBus.getDefault().post(Pending())
                        }
                        // Types 5 and 6 behave identically: no log and no sound, only navigation
                        // plus OrderDraft and Pending.
                        5 -> {
                            it.isShow = 1
                            orderListItemDao.update(it)
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                            //发送事件
                            EventBus.getDefault().post(OrderDraft(it.order_id))
                            EventBus.getDefault().post(Pending())
                        }
                        6 -> {
                            it.isShow = 1
                            orderListItemDao.update(it)
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                            //发送事件
                            EventBus.getDefault().post(OrderDraft(it.order_id))
                            EventBus.getDefault().post(Pending())
                        }
                        7 -> {
                            Log.d(TAG, "播放订单语音" + it.order_id)
                            //设为已播放
                            it.isShow = 1
                            orderListItemDao.update(it)
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                            SoundPlayer.getInstance(this@PhoneListenService).playEffect(this@PhoneListenService, 15)
                            //发送事件
                            EventBus.getDefault().post(OrderNote(it.order_id))
                            EventBus.getDefault().post(Pending())
                        }
                        8 -> {
                            Log.d(TAG, "播放订单语音" + it.order_id)
                            //设为已播放
                            it.isShow = 1
                            orderListItemDao.update(it)
                            ARouter.getInstance().build("/app/IndexActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                            SoundPlayer.getInstance(this@PhoneListenService).playEffect(this@PhoneListenService, 15)
                            EventBus.getDefault().post(Filler())
                            EventBus.getDefault().post(Pending())
                        }
                        // Type 666 only marks the row and plays a sound, with no navigation and no
                        // events.
                        666 -> {
                            Log.d(TAG, "播放订单语音" + it.order_id)
                            //设为已播放
                            it.isShow = 1
                            orderListItemDao.update(it)
                            SoundPlayer.getInstance(this@PhoneListenService).playEffect(this@PhoneListenService, 2)
                        }
                    }

                }
            }
        }
    }

}
