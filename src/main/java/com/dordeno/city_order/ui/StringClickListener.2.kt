package com.dordeno.city_order.ui

import com.dordeno.base_library.util.ClickListener

/**
 * Has no state, so one instance can be shared by many callers.
 */
class StringClickListener : ClickListener {
    // Ignores the clicked text
    override fun setOnClickListener(text: String) {

    }
}
