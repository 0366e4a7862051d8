/*
 * Serializable holder of the timeout_num and timeout_price strings, built from four strings but
 * keeping only these two.
 */
package com.dordeno.base_library.model

import java.io.Serializable

class TimeoutInfo(
        val timeout_num: String,
        val timeout_price: String,
        now: String,
        timeout_start: String) : Serializable
