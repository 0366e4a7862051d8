/*
 * Paints one drawable under each visible RecyclerView child, placing it from that child's bottom
 * edge and margin.
 */
package com.dordeno.base_library.utils

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the given divider as a full-width line under every visible child, inside the parent's
 * horizontal padding.
 */
class SimpleDividerItemDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    /**
     * Runs after the children are drawn, so each divider is painted over item content; no item
     * offsets are set here to make room for it.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0..childCount - 1) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams

            // For example, a child bottom of 200, a bottom margin of 8 and an intrinsic height of
            // 2 give a divider from y 208 to 210.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider.intrinsicHeight

            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }
}
