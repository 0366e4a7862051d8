/*
 * Animates a view's layout height between two values over 500 ms. It also measures the height a
 * view takes when neither dimension is constrained.
 */
package com.dordeno.base_library.util;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.view.View;

public class ViewAnimUtil {
    // 设置动画
    public static void animateHeight(final View view, final int startHeight, final int endHeight) {
        // The animator counts from 1 to 100 and the listener maps each value to a fraction, so the
        // first frame is already 1% of the way: from 0 to 200 px the height starts at 2 px.
        ValueAnimator mAnimator = ValueAnimator.ofInt(1, 100);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            // One evaluator per animation, reused on every frame.
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Integer currentValue = (Integer) animator.getAnimatedValue();
                float fraction = currentValue / 100f;
                // Writes into the view's existing LayoutParams, so the view must already have
                // them: it has to be attached to a parent or have params set.
                view.getLayoutParams().height = mEvaluator.evaluate(fraction, startHeight, endHeight);
                // Changing the params field alone does not trigger a new measure and layout, so
                // requestLayout is called after each change.
                view.requestLayout();
            }
        });
        mAnimator.setDuration(500);
        mAnimator.start();
    }

    public static int measureHeight(View view) {
        // Both specs are UNSPECIFIED, so the view reports the height its content wants, with no
        // limit from a parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
