/*
 * Looks through the running services that ActivityManager lists for one whose component class name
 * matches exactly.
 */
package com.dordeno.base_library.util

import android.app.ActivityManager
import android.content.Context

object ServiceUtils {
    @JvmStatic
    fun isServiceRunning(context: Context, className: String): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE asks for the whole list, not a capped number.
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == className }
    }
}
