/*
 * Slide-to-confirm control built on FrameLayout. It holds a background image, centered text and a
 * 70dp square block, the only child ViewDragHelper lets the user drag. The drag callback keeps the
 * block on a horizontal track between the left and right margins at a fixed top and reports
 * progress to the listener as it moves. A release within remainDistance of the track end animates
 * the block to the end and fires onSlideComplete; any other release settles it back to the start.
 * computeScroll advances these animations frame by frame.
 */
package com.dordeno.slide_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.customview.widget.ViewDragHelper;

import com.bwq.slide_view.R;
import com.dordeno.slide_view.util.DensityUtil;

/**
 *
 * CitySlideToggleView: 一滑可扩展的控件：包括
 * 拖动块：可自定义，无需包含其余设置。
 * 背景图片
 * 文字设置
 */
public class CitySlideToggleView extends FrameLayout {
    private static final String TAG = "SlideToggleView";
    /**
     * Pixel margins that bound the block's track. The values read from attributes are replaced by
     * setBlockMargins(30, 5, 30, 5) at the end of initAttributes.
     */
    private int blockLeftMargin, blockRightMargin, blockTopMargin;
    /**
     * Pixel distance from the track end within which a release counts as complete. It defaults to
     * 10 px, not 10 dp.
     */
    private int remainDistance;

    ImageView backgroundImage;
    private TextView titleText;
    private ImageView blockView;

    private ViewDragHelper dragHelper;
    private SlideToggleListener slideListener;


    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the block can be captured, so touches on the background or text never start a
            // drag.
            return child == blockView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            Log.e(TAG, "left init  " + left);
            // The left edge is clamped to [paddingLeft + leftMargin, width − paddingRight −
            // rightMargin − blockWidth]. With width 600, no padding, margins 30 and block 140, the
            // range is [30, 430]. If the range is inverted, the upper check runs last and wins.
            int minLeft = getPaddingLeft() + blockLeftMargin;
            if (left < minLeft) left = minLeft;

            int maxLeft = getMeasuredWidth() - getPaddingRight() - blockRightMargin - blockView.getMeasuredWidth();
            Log.e(TAG, "slide  max" + maxLeft + "  messureWidth:  " + getMeasuredWidth() + "  viewWidth:   " + blockView.getMeasuredWidth());

            if (left > maxLeft) left = maxLeft;
            Log.e(TAG, "left:   " + left);
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The top is always the same value, so vertical finger motion never moves the block.
            return getPaddingTop() + blockTopMargin;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            Log.e(TAG, "" + (getMeasuredWidth() - child.getMeasuredWidth() - blockLeftMargin - blockRightMargin));
            // A positive value lets ViewDragHelper treat the block as horizontally draggable and
            // scales its settle timing.
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (slideListener != null) {
                // Range is the track length and progress is the offset from the start. In the
                // example above, range is 400, and left 230 gives xPos 230 and progress 200.
                int range = getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                        - blockLeftMargin - blockRightMargin
                        - blockView.getMeasuredWidth();
                int progress = left - getPaddingLeft() - blockLeftMargin;
                slideListener.onSlideProgress(CitySlideToggleView.this, left, range, progress);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == blockView) {
                // The distance still left to the end is range minus progress. With range 400 and
                // remain 10, a release at left 425 leaves 5 and completes, while a release at 300
                // leaves 130 and snaps back.
                if ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - blockLeftMargin - blockRightMargin - blockView.getMeasuredWidth() -
                       (releasedChild.getLeft() - getPaddingLeft() - blockLeftMargin)) <= remainDistance) {
                    slideToEnd();
                    if (slideListener != null) {
                        // The completion callback fires on release, while the slide to the end is
                        // only starting.
                        slideListener.onSlideComplete(CitySlideToggleView.this);
                    }
                } else {
                    int left = getPaddingLeft() + blockLeftMargin;
                    int top = getPaddingTop() + blockTopMargin;
                    // settleCapturedViewAt starts the animation, and invalidate triggers
                    // computeScroll, which keeps it moving.
                    dragHelper.settleCapturedViewAt(left, top);
                    invalidate();
                }
            }
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            Log.e(TAG, "触摸到边界回调");
            super.onEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public void onViewCaptured(View view, int pointerId) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                // Once the block is captured, parents such as scroll containers may no longer take
                // the gesture away.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public boolean onEdgeLock(int state) {
            return false;
        }
    };

    public CitySlideToggleView(Context context) {
        this(context, null);
    }

    public CitySlideToggleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CitySlideToggleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
        // The helper is created after the children exist; 1.0f keeps ViewDragHelper's default
        // touch-slop sensitivity.
        this.dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideToggleView, defStyleAttr, 0);
        String title = typedArray.getString(R.styleable.SlideToggleView_stv_text);

        int textColor = typedArray.getColor(R.styleable.SlideToggleView_stv_textColor, 0xffffffff);
        int textSize = typedArray.getDimensionPixelSize(R.styleable.SlideToggleView_stv_textSize, DensityUtil.dp2px(context, 14));

        Drawable block = typedArray.getDrawable(R.styleable.SlideToggleView_stv_slideBlock);
        blockLeftMargin = typedArray.getDimensionPixelSize(R.styleable.SlideToggleView_stv_blockLeftMargin, 0);
        blockRightMargin = typedArray.getDimensionPixelSize(R.styleable.SlideToggleView_stv_blockRightMargin, 0);
        blockTopMargin = typedArray.getDimensionPixelSize(R.styleable.SlideToggleView_stv_blockTopMargin, 0);
        int blockBottomMargin = typedArray.getDimensionPixelSize(R.styleable.SlideToggleView_stv_blockBottomMargin, 0);

        // The default is a raw 10 px; a value set in XML is converted to pixels.
        remainDistance = typedArray.getDimensionPixelSize(R.styleable.SlideToggleView_stv_remain, 10);
        typedArray.recycle();

        // Children are added in the order background, text, block, so the block draws above the
        // others.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundImage, params);

        //title view
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER;
        titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTextColor(textColor);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(titleText, textParams);

        //block view  进度块
        if (blockView == null) {
            blockView = new ImageView(context);
            blockView.setScaleType(ImageView.ScaleType.FIT_XY);
            blockView.setImageDrawable(block);
            // The block is a fixed 70dp square whatever the drawable's size, and FIT_XY stretches
            // the image to fill it.
            LayoutParams blockParams = new LayoutParams(DensityUtil.dp2px(context, 70)
                    , DensityUtil.dp2px(context, 70));
            addView(blockView, blockParams);
        }
        // These pixel values also become the block's layout margins, so its first layout position
        // matches the drag bounds.
        setBlockMargins(30, 5, 30, 5);

    }

    @Override
    public void computeScroll() {
        Log.e(TAG, dragHelper.continueSettling(true)+"");
        // continueSettling advances the animation one step; while it returns true, invalidate
        // schedules another frame.
        if (dragHelper.continueSettling(true)) invalidate(); //持续刷新
        else super.computeScroll();
    }

    /**
     * The block animates back to the start. Unlike a failed release, this can be called at any
     * time, and it does not notify the listener.
     */
    public void resetBlock() {
        //slideToStart
        int left = getPaddingLeft() + blockLeftMargin;
        int top = getPaddingTop() + blockTopMargin;
        dragHelper.smoothSlideViewTo(blockView, left, top);
        invalidate();
    }

    public void resetToggle() {
        resetBlock();
    }

    /** Stops a drag in progress and keeps the block at the end, where a completed slide left it. */
    public void lockToggle() {
        // Any drag or settle in progress is cancelled before the block is sent to the end, so the
        // two movements do not fight.
        dragHelper.abort();
        slideToEnd();
    }

    public ImageView getThumbView() {
        return blockView;
    }

    public void slideToEnd() {
        //slideToEnd
        int left = getMeasuredWidth() - getPaddingRight() - blockRightMargin - blockView.getMeasuredWidth();
        int top = getPaddingTop() + blockTopMargin;
        dragHelper.smoothSlideViewTo(blockView, left, top);
        invalidate();
    }

    /**
     * Left, right and top also set the drag bounds, while bottom only goes into the layout params;
     * blockView must already exist with FrameLayout params.
     */
    public void setBlockMargins(int left, int top, int right, int bottom) {
        blockLeftMargin = left;
        blockRightMargin = right;
        blockTopMargin = top;

        FrameLayout.LayoutParams layoutParams = (LayoutParams) blockView.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottom);
        blockView.setLayoutParams(layoutParams);
    }

    public ImageView getBackgroundImage() {
        return backgroundImage;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper decides whether to take the gesture from the children, for example once a
        // drag on the block starts.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, so the helper sees
        // every move and the release.
        return true;
    }

    public void setBlockDrawable(Drawable d) {
        blockView.setImageDrawable(d);
    }

    public void setRemainDistance(int remain) {
        // The value is in pixels and is read at the next release.
        remainDistance = remain;
    }

    public void setSlideToggleListener(SlideToggleListener listener) {
        this.slideListener = listener;
    }

    public void setText(String txt) {
        titleText.setText(txt);
    }

    public String getText() {
        return titleText.getText().toString();
    }

    /** The slide block, as getThumbView(). */
    public ImageView getBlock() {
        return blockView;
    }

    public void setTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTextSize(float size) {
        // This overload uses TextView's default unit, scaled pixels, while the XML text size is
        // applied in pixels.
        titleText.setTextSize(size);
    }


    /**
     * Progress is reported on every position change of the block, including animated moves, and
     * completion only on a release close enough to the end.
     */
    public interface SlideToggleListener {

        /**
         * 滑动完成
         *
         * @param slideView
         */
        void onSlideComplete(CitySlideToggleView slideView);


        /**
         *  滑动中
         * @param slideView     当前SlideView
         * @param xPos          block view滑到的X位置
         * @param range         进度条真实range
         */
        void onSlideProgress(CitySlideToggleView slideView, int xPos, int range,int progress);

    }
}
