/*
 * Adds dividers between RecyclerView items in a linear layout. getItemOffsets reserves a gap after
 * each item: spacing pixels below it in vertical mode, or the theme divider's intrinsic width to
 * its right in horizontal mode. onDraw then paints into that gap with the theme's listDivider
 * drawable. When the four-argument constructor was used, it also fills the gap with a solid
 * rectangle in the given colour. Vertical lists get horizontal lines from drawHorizontal, and
 * horizontal lists get vertical lines from drawVertical.
 */
package com.dordeno.base_library.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Thickness in pixels of each drawn divider and of the vertical gap. It is 2 unless the
     * four-argument constructor sets it.
     */
    private int spacing = 2;
    private Drawable divider;
    private int orientation;
    private final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Paint paint;

    public DividerItemDecoration(Context context, int orientation) {

        // Only the two LinearLayoutManager orientations are accepted. Any other value throws
        // before anything is loaded.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        // getDrawable returns null when the theme defines no listDivider, and both draw methods
        // skip a null drawable.
        divider = a.getDrawable(0);
        // The TypedArray has to be recycled once the drawable has been read from it.
        a.recycle();
    }

    /**
     * @param context
     * @param orientation
     * @param itemSize    分割线宽度,单位为px
     * @param color       分割线颜色
     */
    public DividerItemDecoration(Context context, int orientation, int itemSize, int color) {
        // Runs the orientation check and loads the theme drawable first. Both the drawable and the
        // coloured rectangle are then drawn, with the rectangle painted over the drawable.
        this(context, orientation);
        spacing = itemSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last included, gets a bottom gap of spacing pixels.
            outRect.set(0, 0, 0, spacing);
        } else {
            // In horizontal mode the gap width comes from the drawable, not from spacing, while
            // the lines drawn in it are spacing pixels wide.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // A vertical list stacks its items, so the dividers between them are horizontal lines.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {

        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        // Only the children currently attached to the RecyclerView are visited, so the dividers
        // follow the visible items.
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each line starts at the child's right edge plus its right margin: a right edge of
            // 300 and a margin of 8 give x from 308 to 308 + spacing, over the parent's padded
            // height.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + spacing;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each line starts at the child's bottom plus its bottom margin: a bottom of 120 and a
            // margin of 4 give y from 124 to 124 + spacing, across the parent's padded width.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + spacing;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
