/*
 * Reports the default display's width in pixels, read afresh from the WindowManager's
 * DisplayMetrics on each call.
 */
package com.dordeno.base_library.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtils {
    fun getScreenWidth(context: Context): Int {
        var mScreenWidth: Int
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        mScreenWidth = dm.widthPixels
        return mScreenWidth
    }
}
