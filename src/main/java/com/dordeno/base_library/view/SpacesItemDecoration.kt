/*
 * Gives every item the same left, right and bottom inset, and adds a top inset only for position
 * 0, so each vertical gap is a single spacing.
 */
package com.dordeno.base_library.view

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import android.view.View

class SpacesItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.left = spacing
        outRect.right = spacing
        outRect.bottom = spacing
        // only the first item gets top spacing
        if (parent.getChildPosition(view) == 0) {
            // Other items keep the top value passed in, so the gap above them comes from the
            // previous item's bottom inset.
            outRect.top = spacing
        }
    }
}
