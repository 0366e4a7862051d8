/*
 * Lets at most one adapter item click per second reach onDebouncedItemClick, per listener
 * instance; subclasses implement only that method.
 */
package com.dordeno.base_library.util

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import java.util.Calendar

abstract class DebouncedItemClickListener : BaseQuickAdapter.OnItemClickListener {
    companion object {
        private const val debounceInterval = 1000
    }

    private var lastClickTime: Long = 0

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val instance = Calendar.getInstance()
        val thisClickTime = instance.getTimeInMillis()
        // A click must come more than 1000 ms after the last accepted one. If a click was accepted
        // at 10,000, a click at 10,800 is dropped without moving the window, and one at 11,001
        // passes.
        if ((thisClickTime - lastClickTime) > debounceInterval) {
            lastClickTime = thisClickTime
            onDebouncedItemClick(adapter, view, position)
        }
    }

    protected abstract fun onDebouncedItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    )
}
