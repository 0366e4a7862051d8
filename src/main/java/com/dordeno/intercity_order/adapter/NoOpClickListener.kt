/*
 * Debounced click listener whose handler does nothing, so the view it is set on consumes taps.
 */
package com.dordeno.intercity_order.adapter

import android.view.View

import com.dordeno.base_library.util.DebouncedClickListener

// 空实现的点击监听器
class NoOpClickListener : DebouncedClickListener() {
    override fun onSingleClick(v: View?) {
        // 什么都不做
    }
}
