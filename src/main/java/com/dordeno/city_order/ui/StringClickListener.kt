package com.dordeno.city_order.ui

import com.dordeno.base_library.util.ClickListener

class StringClickListener internal constructor() : ClickListener {
    /**
     * The string is ignored; a click does nothing.
     */
    override fun setOnClickListener(str: String) {

    }

}
