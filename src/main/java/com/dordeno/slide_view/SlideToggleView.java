package com.dordeno.slide_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.customview.widget.ViewDragHelper;

import com.dordeno.slide_view.util.DensityUtil;

/**
 * The slide-to-confirm bar of the accepted-order rows: a title over the bar's background and a block that is dragged
 * from the start to the end. Released within a few pixels of the end, the block stays there and the listener hears
 * onSlideOpen; released short of it, the block slides back. Same mechanics as {@link CitySlideToggleView}.
 */
public class SlideToggleView extends FrameLayout {
    private static final int MARGIN_DP = 5;
    private final TextView titleText;
    private final ImageView blockView;
    private final ViewDragHelper dragHelper;
    private final int margin;
    private SlideToggleListener slideListener;

    public SlideToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = DensityUtil.dp2px(context, MARGIN_DP);
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(16);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(titleText, textParams);
        blockView = new ImageView(context);
        blockView.setBackgroundColor(Color.WHITE);
        int size = DensityUtil.dp2px(context, 66);
        LayoutParams blockParams = new LayoutParams(size, size, Gravity.START | Gravity.TOP);
        blockParams.setMargins(margin, margin, margin, margin);
        addView(blockView, blockParams);
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == blockView;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(startLeft(), Math.min(left, endLeft()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return getPaddingTop() + margin;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                if (slideListener != null && dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                    int range = endLeft() - startLeft();
                    slideListener.onSlideProgress(SlideToggleView.this, left, range, left - startLeft());
                    slideListener.onSlidePositionChanged(SlideToggleView.this, left, range, left - startLeft());
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (endLeft() - releasedChild.getLeft() <= margin * 2) {
                    openToggle();
                    if (slideListener != null) slideListener.onSlideOpen(SlideToggleView.this);
                } else {
                    dragHelper.settleCapturedViewAt(startLeft(), getPaddingTop() + margin);
                    invalidate();
                }
            }
        });
    }

    private int startLeft() {
        return getPaddingLeft() + margin;
    }

    private int endLeft() {
        return getMeasuredWidth() - getPaddingRight() - margin - blockView.getMeasuredWidth();
    }

    public CharSequence getText() {
        return titleText.getText();
    }

    public void setText(CharSequence text) {
        titleText.setText(text);
    }

    public void setSlideToggleListener(SlideToggleListener listener) {
        slideListener = listener;
    }

    /** Puts the block at the end (the open state). */
    public void openToggle() {
        moveBlock(endLeft());
    }

    /** Puts the block back at the start. */
    public void closeToggle() {
        moveBlock(startLeft());
    }

    public void resetToggle() {
        closeToggle();
    }

    /** Ends the drag in progress and sends the block back to the start. */
    public void stopToggle() {
        dragHelper.abort();
        closeToggle();
    }

    private void moveBlock(int left) {
        if (getMeasuredWidth() == 0) return; // not laid out yet: the block starts at the start anyway
        if (dragHelper.smoothSlideViewTo(blockView, left, getPaddingTop() + margin)) invalidate();
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    /** onSlideOpen: the block reached the end. The two progress callbacks both follow the drag; a listener picks one. */
    public interface SlideToggleListener {
        void onSlideOpen(SlideToggleView view);

        default void onSlideProgress(SlideToggleView view, int left, int range, int progress) {
        }

        default void onSlidePositionChanged(SlideToggleView view, int left, int range, int progress) {
        }
    }
}
