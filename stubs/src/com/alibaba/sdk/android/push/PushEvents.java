// Stand-in for Aliyun push (not served by any registry): only the members this app calls.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Part of the stand-in, not of the SDK: the intents that carry push events to the app's
 * MessageReceiver (and AliyunMessageIntentService, and the extras AndroidPopupActivity reads), and
 * their reading. Actions are the SDK's; extras: type, title, summary, extraMap (JSON object of
 * strings), messageId, content.
 */
public final class PushEvents {

    /** A message arrived, or a notification was shown. */
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    /** The user opened a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    /** The user swiped a notification away. */
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    static final String EXTRA_TYPE = "type";
    static final String TYPE_MESSAGE = "message";
    static final String TYPE_NOTIFICATION = "notification";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_SUMMARY = "summary";
    static final String EXTRA_MAP = "extraMap";
    static final String EXTRA_MESSAGE_ID = "messageId";
    static final String EXTRA_CONTENT = "content";

    /** The callbacks a receiver of push events implements. */
    interface Handler {
        void onMessage(Context context, CPushMessage message);

        void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

        void onNotificationOpened(Context context, String title, String summary, String extraMap);

        void onNotificationRemoved(Context context, String messageId);
    }

    private PushEvents() {
    }

    public static Intent message(String messageId, String title, String content) {
        return new Intent(ACTION_RECEIVE)
                .putExtra(EXTRA_TYPE, TYPE_MESSAGE)
                .putExtra(EXTRA_MESSAGE_ID, messageId)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_CONTENT, content);
    }

    public static Intent notification(String action, String messageId, String title, String summary,
                                      Map<String, String> extras) {
        return new Intent(action)
                .putExtra(EXTRA_TYPE, TYPE_NOTIFICATION)
                .putExtra(EXTRA_MESSAGE_ID, messageId)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_SUMMARY, summary)
                .putExtra(EXTRA_MAP, new JSONObject(extras == null ? new HashMap<String, String>() : extras).toString());
    }

    static void dispatch(Context context, Intent intent, Handler handler) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        String title = nonNull(intent.getStringExtra(EXTRA_TITLE));
        String summary = nonNull(intent.getStringExtra(EXTRA_SUMMARY));
        String extraMap = intent.getStringExtra(EXTRA_MAP);
        if (extraMap == null) {
            extraMap = "{}";
        }
        String messageId = nonNull(intent.getStringExtra(EXTRA_MESSAGE_ID));
        switch (intent.getAction()) {
            case ACTION_RECEIVE:
                if (TYPE_MESSAGE.equals(intent.getStringExtra(EXTRA_TYPE))) {
                    CPushMessage message = new CPushMessage();
                    message.setMessageId(messageId);
                    message.setTitle(title);
                    message.setContent(nonNull(intent.getStringExtra(EXTRA_CONTENT)));
                    handler.onMessage(context, message);
                } else {
                    handler.onNotification(context, title, summary, toMap(extraMap));
                }
                break;
            case ACTION_NOTIFICATION_OPENED:
                handler.onNotificationOpened(context, title, summary, extraMap);
                break;
            case ACTION_NOTIFICATION_REMOVED:
                handler.onNotificationRemoved(context, messageId);
                break;
            default:
                break;
        }
    }

    /** Reads a JSON object of strings; anything unreadable gives an empty map. */
    static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException | NullPointerException e) {
            // not a JSON object: no extras
        }
        return map;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
