/*
 * Manages the driver session and a one-time auto-start prompt. login stores the user entity and
 * token. logout tears the session down in order: the websocket service, stored user data, the
 * order list table, the token, the cache and the push binding. It then posts a LoginOutEvent and
 * opens the login route. logoutSilently clears a smaller set without navigating.
 * openAutoStartSettings offers a vendor settings screen through a dialog.
 */
package com.dordeno.base_library.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.entity.DriverUserEntity
import com.dordeno.base_library.entity.LoginOutEvent
import com.dordeno.base_library.model.ContextHolder
import com.dordeno.base_library.service.WebSocketService
import org.greenrobot.eventbus.EventBus
import java.util.Locale

object AuthManager {

    /**
     * Every argument is force-unwrapped, so a null one throws NullPointerException; the entity is
     * saved first, so a null token fails after the user is already stored.
     */
    fun login(context: Context?, entity: DriverUserEntity?, token: String?) {
        UserPrefs.getInstance()!!.saveDriverUser(entity!!, context!!)
        BaseApplication.getInstance()!!.token = token!!
    }

    fun logout(context: Context) {
        // The stop is attempted only when the running check finds the service, so logging out with
        // it already stopped skips this step.
        if (ServiceUtils.isServiceRunning(context, WebSocketService::class.java.name)) {
            context.stopService(Intent(context, WebSocketService::class.java))
        }

        UserPrefs.getInstance()!!.clearDriverUser(context)
        UserPrefs.getInstance()!!.clearInfo(context)

        BaseApplication.getInstance()!!.daoSession!!.orderListItemDao.deleteAll()
        BaseApplication.getInstance()!!.token = ""

        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            CacheUtils.clearExternalCache(context)
        } else {
            CacheUtils.clearInternalCache(context)
        }

        // The unbind result arrives asynchronously and is only logged, so logout goes on to the
        // event and navigation without waiting for it.
        PushServiceFactory.getCloudPushService().unbindAccount(object : CommonCallback {
            override fun onSuccess(s: String) {
                LogUtil.log("LOGOUT", "阿里云推送退出成功")
            }

            override fun onFailed(s: String, s1: String) {
                LogUtil.log("LOGOUT", "阿里云推送退出失败" + s + s1)
            }
        })

        EventBus.getDefault().post(LoginOutEvent())
        ARouter.getInstance().build("/login_register/LoginActivity").navigation()

        BaseApplication.getInstance()!!.stopTrack()
    }

    fun openAutoStartSettings(context: Context) {
        val manufacturer = Build.MANUFACTURER
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        var componentName: ComponentName? = null

        // Xiaomi and Meizu get an explicit component for their own auto-start screens; any other
        // maker gets the app-details settings action for this package.
        when (manufacturer.lowercase(Locale.getDefault())) {
            "xiaomi" -> componentName = ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            )

            "meizu" -> componentName = ComponentName(
                "com.meizu.safe",
                "com.meizu.safe.permission.SmartBGActivity"
            )

            else -> {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
            }
        }

        // For other makers componentName is still null here, so the intent resolves by its action
        // and data instead.
        intent.component = componentName

        if (manufacturer.lowercase(Locale.getDefault()) == "meizu" || manufacturer.lowercase(Locale.getDefault()) == "xiaomi") {
            if (UserPrefs.getInstance()!!.isFirstIndex(context)) {
                val dialog1 = CommonTipWithLineDialog(
                    context,
                    "为提高接单率，请开启自启动管理权限",
                    "确定",
                    "取消"
                )

                dialog1.setListener(object : ClickListener {
                    override fun setOnClickListener(status: String) {
                        if (status == "ok") {
                            // If the vendor activity is missing or refuses the launch,
                            // startActivity throws and the general settings screen opens instead.
                            try {
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                val intent = Intent(Settings.ACTION_SETTINGS)
                                context.startActivity(intent)
                            }
                        }
                        // Runs for either button, so cancelling also records the prompt as shown.
                        UserPrefs.getInstance()!!.markFirstIndexShown(context)
                    }
                })

                dialog1.show()
            }
        }
    }

    fun logoutSilently(context: Context?) {
        // Unlike logout, this leaves the websocket service running and keeps the order list table.
        // It ignores the unbind result, does not navigate, and posts a ContextHolder rather than a
        // LoginOutEvent.
        UserPrefs.getInstance()!!.clearDriverUser(context!!)
        UserPrefs.getInstance()!!.clearInfo(context)

        PushServiceFactory.getCloudPushService().unbindAccount(object : CommonCallback {
            override fun onSuccess(s: String?) {}
            override fun onFailed(s: String?, s1: String?) {}
        })

        BaseApplication.getInstance()!!.token = ""

        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            CacheUtils.clearExternalCache(context)
        } else {
            CacheUtils.clearInternalCache(context)
        }

        EventBus.getDefault().post(ContextHolder(context))
    }
}
