// Stand-in for Aliyun push (not served by any registry): only the members this app calls.
package com.alibaba.sdk.android.push.noonesdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.PushEvents;

import java.util.Map;
import java.util.UUID;

/**
 * Entry point of the push SDK. Aliyun's push server can't be had here, so the channel is local:
 * {@link #deliverMessage} and {@link #deliverNotification} (additions of this stand-in) hand a push
 * to the app the way the SDK would, through the app's manifest-registered MessageReceiver.
 */
public final class PushServiceFactory {

    private static final String CHANNEL_ID = "aliyun_push";

    private static Context appContext;
    private static LocalPushService service;
    private static int nextNotificationId = 1;

    private PushServiceFactory() {
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            service = new LocalPushService();
        }
        return service;
    }

    /**
     * Stand-in addition: a message (payload only) arrives; the receivers and the message services declared for
     * com.alibaba.sdk.android.push.RECEIVE get onMessage.
     */
    public static void deliverMessage(Context context, String title, String content) {
        Intent intent = PushEvents.message(UUID.randomUUID().toString(), title, content);
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
        for (ResolveInfo service : context.getPackageManager().queryIntentServices(intent, 0)) {
            context.startService(new Intent(intent).setClassName(service.serviceInfo.packageName, service.serviceInfo.name));
        }
    }

    /**
     * Stand-in addition: a notification arrives. The receiver gets onNotification, the notification
     * is shown, and opening it gives onNotificationOpened (swiping it away, onNotificationRemoved).
     */
    public static void deliverNotification(Context context, String title, String summary, Map<String, String> extras) {
        String messageId = UUID.randomUUID().toString();
        String pkg = context.getPackageName();
        context.sendBroadcast(PushEvents.notification(PushEvents.ACTION_RECEIVE, messageId, title, summary, extras)
                .setPackage(pkg));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        int id;
        synchronized (PushServiceFactory.class) {
            id = nextNotificationId++;
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent open = PendingIntent.getBroadcast(context, id * 2,
                PushEvents.notification(PushEvents.ACTION_NOTIFICATION_OPENED, messageId, title, summary, extras)
                        .setPackage(pkg), flags);
        PendingIntent removed = PendingIntent.getBroadcast(context, id * 2 + 1,
                PushEvents.notification(PushEvents.ACTION_NOTIFICATION_REMOVED, messageId, title, summary, extras)
                        .setPackage(pkg), flags);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.stat_notify_chat;
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(summary)
                .setContentIntent(open)
                .setDeleteIntent(removed)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    /** The device's end of the local push channel. */
    private static final class LocalPushService implements CloudPushService {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private String deviceId;

        /** A 32-hex-digit id, made once and kept in the app's preferences when init has run. */
        @Override
        public synchronized String getDeviceId() {
            if (deviceId == null) {
                SharedPreferences prefs = appContext == null ? null
                        : appContext.getSharedPreferences("aliyun_push", Context.MODE_PRIVATE);
                deviceId = prefs == null ? null : prefs.getString("device_id", null);
                if (deviceId == null) {
                    deviceId = UUID.randomUUID().toString().replace("-", "");
                    if (prefs != null) {
                        prefs.edit().putString("device_id", deviceId).apply();
                    }
                }
            }
            return deviceId;
        }

        @Override
        public void unbindAccount(final CommonCallback callback) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess("unbind account success");
                    }
                }
            });
        }
    }
}
