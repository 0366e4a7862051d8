package com.dordeno.base_library.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.dordeno.base_library.service.LocationService

/** What the main screen starts once the driver is in: the location service behind the heartbeat and the nearby upload. */
object StartupHelper {
    @JvmStatic
    fun setup(context: Context, activity: Activity) {
        ContextCompat.startForegroundService(activity, Intent(context, LocationService::class.java))
    }
}
