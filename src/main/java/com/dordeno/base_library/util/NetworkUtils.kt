/*
 * Reports the app's version name and whether the active network is connected; isConnected and
 * isNetworkConnected reuse that one check.
 */
package com.dordeno.base_library.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /**
     * A null versionName comes back as an empty string.
     */
    @JvmStatic
    fun getAppVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // False when there is no active network at all.
        return manager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isConnected(context: Context): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean = isNetworkAvailable(context)
}
