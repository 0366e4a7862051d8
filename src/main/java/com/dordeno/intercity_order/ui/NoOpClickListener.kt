/*
 * Click listener that deliberately does nothing with a debounced single click.
 */
package com.dordeno.intercity_order.ui

import android.view.View
import com.dordeno.base_library.util.DebouncedClickListener

class NoOpClickListener internal constructor() : DebouncedClickListener() {
    override fun onSingleClick(v: View?) {
        // 空实现
    }
}
