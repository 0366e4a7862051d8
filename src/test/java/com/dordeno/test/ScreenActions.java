package com.dordeno.test;

import android.app.Dialog;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

/** What a user does on a screen that needs a step under Robolectric: lay a list out, tap twice past the debounce. */
public final class ScreenActions {
    private ScreenActions() {
    }

    /** The row view at that adapter position, after laying the list out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The app's click listeners take one click a second (DebouncedClickListener, on the wall clock). */
    public static void afterDebounce() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the view of that id in the dialog shown last. */
    public static void tapInLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }
}
