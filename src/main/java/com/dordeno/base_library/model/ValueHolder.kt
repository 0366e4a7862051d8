package com.dordeno.base_library.model

/** An EventBus message carrying a code, and a time where the code needs one. */
class ValueHolder(val value: Int) {
    var timestamp = 0L
}
