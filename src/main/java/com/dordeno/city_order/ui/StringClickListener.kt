/*
 * Implements the base library's ClickListener for callbacks that deliver a string.
 */
package com.dordeno.city_order.ui

import com.dordeno.base_library.util.ClickListener

class StringClickListener internal constructor() : ClickListener {
    override fun setOnClickListener(str: String) {

    }

}
