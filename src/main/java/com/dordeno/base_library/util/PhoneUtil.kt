/*
 * Forwards the network check and version name to NetworkUtils under other names.
 */
package com.dordeno.base_library.util

import android.content.Context

object PhoneUtil {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = NetworkUtils.isNetworkAvailable(context)

    @JvmStatic
    fun getVersionName(context: Context): String = NetworkUtils.getAppVersion(context)
}
