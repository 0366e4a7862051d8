package com.dordeno.base_library.util

// Click callback that passes a string value
interface ClickListener {
    /**
     * Receives a string id, which may be null.
     */
    fun setOnClickListener(id: String)
}
