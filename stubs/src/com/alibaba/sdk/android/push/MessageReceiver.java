// Stand-in for Aliyun push (not served by any registry): only the members this app calls.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * Receives push events. Register the subclass in the manifest with intent filters for
 * {@link PushEvents#ACTION_RECEIVE}, {@link PushEvents#ACTION_NOTIFICATION_OPENED} and
 * {@link PushEvents#ACTION_NOTIFICATION_REMOVED}.
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushEvents.dispatch(context, intent, new PushEvents.Handler() {
            @Override
            public void onMessage(Context c, CPushMessage message) {
                MessageReceiver.this.onMessage(c, message);
            }

            @Override
            public void onNotification(Context c, String title, String summary, Map<String, String> extraMap) {
                MessageReceiver.this.onNotification(c, title, summary, extraMap);
            }

            @Override
            public void onNotificationOpened(Context c, String title, String summary, String extraMap) {
                MessageReceiver.this.onNotificationOpened(c, title, summary, extraMap);
            }

            @Override
            public void onNotificationRemoved(Context c, String messageId) {
                MessageReceiver.this.onNotificationRemoved(c, messageId);
            }
        });
    }

    /** A notification arrived and is shown. */
    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    /** A message (payload, no notification) arrived. */
    protected abstract void onMessage(Context context, CPushMessage message);

    /** The user opened a notification; extraMap is its extras as a JSON object. */
    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    /** The user opened a notification that has no open action. */
    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    /** A notification arrived while the app is in front and was set to be handed to the app instead of shown. */
    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
                                                        Map<String, String> extraMap, int openType,
                                                        String openActivity, String openUrl);

    /** The user swiped a notification away. */
    protected abstract void onNotificationRemoved(Context context, String messageId);
}
