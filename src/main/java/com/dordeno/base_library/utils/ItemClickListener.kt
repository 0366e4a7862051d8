/*
 * Subclasses implement only onItemClicked; the adapter, clicked view and position pass through
 * unchanged.
 */
package com.dordeno.base_library.utils

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/** A list item click handed on to [onItemClicked]. */
abstract class ItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        onItemClicked(adapter, view, position)
    }

    abstract fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
