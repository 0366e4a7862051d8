/*
 * applyViewOptions writes night mode, car auto-lock, a hidden settings menu and the traffic line
 * onto the given options, changing the object in place. getIconTypes returns drawable ids sou2 to
 * sou19.
 */
package com.dordeno.base_library.widget

import android.content.Context
import com.amap.api.navi.AMapNaviViewOptions
import com.dordeno.base_library.R

/** The options every navigation screen shares: day or night, locked car, no settings menu, turn icons. */
object NaviViewHelper {
    fun applyViewOptions(context: Context, options: AMapNaviViewOptions, isNight: Boolean) {
        options.setNaviNight(isNight)
        options.setAutoLockCar(true)
        options.setSettingMenuEnabled(false)
        options.setTrafficLine(true)
    }

    /**
     * A new 18-element array on each call, sou2 at index 0 through sou19 at index 17.
     */
    fun getIconTypes(): IntArray = intArrayOf(
        R.drawable.sou2, R.drawable.sou3, R.drawable.sou4, R.drawable.sou5, R.drawable.sou6,
        R.drawable.sou7, R.drawable.sou8, R.drawable.sou9, R.drawable.sou10, R.drawable.sou11,
        R.drawable.sou12, R.drawable.sou13, R.drawable.sou14, R.drawable.sou15, R.drawable.sou16,
        R.drawable.sou17, R.drawable.sou18, R.drawable.sou19
    )
}
