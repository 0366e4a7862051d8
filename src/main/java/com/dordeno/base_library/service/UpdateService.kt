/*
 * Downloads an APK from the "downLoadUrl" extra of the start intent into the cache "apk"
 * directory, showing its progress in notification 0 on channel "update_channel". onStartCommand
 * sets up the channel, notificationManager and builder, then calls downloadApk. The download
 * callbacks reuse that shared builder and manager, so they must be set before the download starts.
 * On success, installApk turns the notification into a tap-to-install entry and launches the
 * installer. On failure, the notification is cancelled and the service stops.
 */
package com.dordeno.base_library.service

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider

import com.dordeno.base_library.R
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.FileDownloader
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.RequestCallback
import com.dordeno.base_library.util.CacheUtils

import java.io.File

class UpdateService : Service() {

    private var notificationManager: NotificationManager? = null
    private var builder: NotificationCompat.Builder? = null
    private var updateIntent: Intent? = null
    /**
     * Last percentage shown; onProgress re-notifies only when the value changes. Example: reports
     * 42, 42, 43 post two updates.
     */
    private var progress = 0

    /**
     * Called only behind SDK_INT >= O checks, since NotificationChannel exists only from Android
     * O.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(channelId: String, channelName: String, importance: Int) {
        val channel = NotificationChannel(channelId, channelName, importance)
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager!!.createNotificationChannel(channel)
    }

    /**
     * The callbacks dereference builder and notificationManager with !!, relying on onStartCommand
     * having set both first.
     */
    private fun downloadApk(url: String) {
        val file = File(CacheUtils.getCachePath(this) + "/apk")
        if (!file.exists()) {
            file.mkdirs()
        }
        val down = FileDownloader(url)
        down.download(url, file.absolutePath, object : RequestCallback {
            override fun onStart() {
                Log.e("down", "start")
            }

            override fun onProgress(p: Int) {
                LogUtil.log("down", p.toString())
                Log.e("BWQ", "" + p.toString());
                if (progress != p) {
                    progress = p
                    builder!!.setProgress(100, p, false)
                    builder!!.setContentTitle("快运通司机端下载中(" + p + "%)...")
                    notificationManager!!.notify(0, builder!!.build())
                }
            }

            override fun onSuccess(filePath: String) {
                LogUtil.log("down", "finish" + filePath)
                installApk(File(filePath))
            }

            override fun onFailure(err: String) {
                LogUtil.log("down", "failed" + err)
                notificationManager?.cancel(0)
                this@UpdateService.stopSelf()
            }
        })

    }

    private fun installApk(file: File) {
        if (updateIntent == null) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val uri = FileProvider.getUriForFile(
                    this,
                    application.applicationContext.packageName + ".fileprovider", file)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(
                    uri,
                    "application/vnd.android.package-archive")
            } else {

                intent.setDataAndType(
                    Uri.fromFile(file),
                    "application/vnd.android.package-archive")
            }
            // The same intent becomes the notification's tap action and is also started
            // immediately, so the installer opens now and again whenever the notification is
            // tapped.
            val pIntent = PendingIntent.getActivity(this, 0, intent, 0)
            builder!!.setContentIntent(pIntent)
            builder!!.setDefaults(1)
            builder!!.setChannelId("update_channel")
            builder!!.setContentTitle("下载完成，点击安装")
            builder!!.setProgress(100, 100, false)
            notificationManager!!.notify(0, builder!!.build())
            // The service stops right after launching the installer; notification 0 stays visible
            // because it is not cancelled.
            startActivity(intent)
            stopSelf()
        }

    }


    override fun onBind(intent: Intent): IBinder? {
        return null
    }


    override fun onCreate() {
        super.onCreate()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * A null intent, or a missing or empty URL, stops the service without showing any
     * notification.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        if (intent != null) {
            val downLoadUrl = intent.getStringExtra("downLoadUrl")
            if (!TextUtils.isEmpty(downLoadUrl)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createChannel("update_channel", "下载", NotificationManager.IMPORTANCE_HIGH)
                }

                notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // If the user has set the channel's importance to NONE, channel settings are
                    // opened and a toast is shown, but the download still proceeds.
                    val notificationChannel = notificationManager!!.getNotificationChannel("update_channel")
                    //如果用户禁止了通知则引导用户开启通知
                    if (notificationChannel.importance == NotificationManager.IMPORTANCE_NONE) {
                        val intents = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        intents.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                        intents.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannel!!.id)
                        intents.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intents)
                        Toast.makeText(this, "请手动将通知打开", Toast.LENGTH_SHORT).show()
                    }
                }

                // While downloading, tapping the notification opens BaseActivity; installApk later
                // replaces this with the install intent.
                val pendingIntent = PendingIntent.getActivity(this, 0,
                    Intent(this, BaseActivity::class.java), 0)

                builder = NotificationCompat.Builder(this)
                builder!!.setContentIntent(pendingIntent)
                builder!!.setSmallIcon(R.mipmap.logo)
                builder!!.setLargeIcon(BitmapFactory.decodeResource(resources,
                    R.mipmap.logo))
                builder!!.setContentTitle("快运通司机端下载中...")
                builder!!.setChannelId("update_channel")
                builder!!.setProgress(100, 0, false)
                // Id 0 is shared by the initial, progress and completion notifications and by the
                // cancel on failure, so each one replaces the previous.
                notificationManager!!.notify(0, builder!!.build())
                downloadApk(downLoadUrl!!)
            }else{
                this@UpdateService.stopSelf()
            }

        } else {
            this@UpdateService.stopSelf()
        }
        // A restart with a null intent falls into the null branch above and stops the service.
        return super.onStartCommand(intent, flags, startId)
    }
}
