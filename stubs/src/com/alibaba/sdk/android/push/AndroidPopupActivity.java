// Stand-in for Aliyun push (not served by any registry): only the members this app calls.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/**
 * An activity that a system-channel notification opens. When it is started by such a notification
 * (its intent carries the notification's title, summary and extraMap extras, as in
 * {@link PushEvents#notification}), onSysNoticeOpened gets them during onCreate.
 */
public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(PushEvents.EXTRA_MAP)) {
            onSysNoticeOpened(intent.getStringExtra(PushEvents.EXTRA_TITLE),
                    intent.getStringExtra(PushEvents.EXTRA_SUMMARY),
                    PushEvents.toMap(intent.getStringExtra(PushEvents.EXTRA_MAP)));
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
