/*
 * Hides or shows the soft keyboard through the InputMethodManager system service. hideSoftInput
 * works from the activity's focused view, and hideSoftInputForViews hides against each given
 * view's window. showSoftInput gives focus to an EditText and sets the window's soft input mode to
 * always visible.
 */
package com.dordeno.base_library.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

public class KeyboardUtil {

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View currentFocus = activity.getCurrentFocus();
            // With no focused view or no window token there is nothing to hide against, so the
            // call is skipped.
            if (currentFocus != null && currentFocus.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    public static void hideSoftInputForViews(Context context, List<View> viewList) {
        // A null list returns at once, and an empty one loops zero times.
        if (viewList == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : viewList) {
            // HIDE_NOT_ALWAYS does not hide a keyboard that was forced open.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    public static void showSoftInput(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The mode is set on the activity's window, not on the EditText, so it applies to the
        // whole window until it is changed.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
