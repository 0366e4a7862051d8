/*
 * Drags a view with synthetic touch events: a down, ten moves 16 ms apart, and an up at 200 ms,
 * all at mid-height.
 */
package com.dordeno.intercity_order;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger's drag across a slide-to-confirm bar, from its left edge to its right end. */
final class Gestures {
    private Gestures() {
    }

    static void slideAcross(View bar) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f, x = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // The start is half the height in from the left. For width 1000 and height 100, x goes
            // 150, 250, … 1050, ending past the right edge.
            x = bar.getHeight() / 2f + (bar.getWidth() * i) / 10f;
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }
}
