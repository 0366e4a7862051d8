package com.dordeno.test;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.RecyclerView;

/** What a driver's finger does on the order screens that needs a step under Robolectric. */
public final class Slides {
    private Slides() {
    }

    /** A drag across a slide-to-confirm bar (CitySlideToggleView), from its block on the left to the right end. */
    public static void slideAcross(View bar) {
        if (bar.getWidth() == 0) { // a bar in a dialog window is laid out like on a phone
            bar.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(160, MeasureSpec.EXACTLY));
            bar.layout(0, 0, 1000, 160);
        }
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f, x = 60;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            x = 60 + (bar.getWidth() * i) / 10f;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The row view at that adapter position, after laying the list out on a phone-sized screen. */
    public static View rowAt(RecyclerView list, int position) {
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
