/*
 * Passes a click on to onSingleClick only when more than 1000 ms have passed since the last
 * accepted click. Clicks inside that window are dropped and do not extend it.
 */
package com.dordeno.base_library.util;

import android.view.View;

import java.util.Calendar;

/** 一秒内只响应一次点击 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        Calendar calendar = Calendar.getInstance();
        long millis = calendar.getTimeInMillis();
        // lastClickTime starts at 0, so the first click passes.
        if (millis - lastClickTime > 1000) {
            lastClickTime = millis;

            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);

}
