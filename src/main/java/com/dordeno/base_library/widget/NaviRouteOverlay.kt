/*
 * Holds one AMap RouteOverLay: drawRoute creates and adds it, drawArrow toggles its route arrow,
 * and clear removes it from the map, destroys it and drops the reference.
 */
package com.dordeno.base_library.widget

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.view.RouteOverLay

/** The routes drawn on a navigation map; the one being driven shows its turn arrows. */
class NaviRouteOverlay {
    private var routeOverLay: RouteOverLay? = null

    fun drawRoute(context: Context, aMap: AMap, routeId: Int, aMapNavi: AMapNavi?, type: Int) {
        // Takes the path at routeId from naviPaths, else the current naviPath; with no navi object
        // or no path nothing is drawn.
        val path = aMapNavi?.naviPaths?.get(routeId) ?: aMapNavi?.naviPath ?: return
        routeOverLay = RouteOverLay(aMap, path, context).apply {
            // Arrows start on only for type 1.
            setArrowOnRoute(type == 1)
            addToMap()
        }
    }

    fun drawArrow(naviInfo: NaviInfo) {
        // Arrows show while the current step index is zero or more.
        routeOverLay?.setArrowOnRoute(naviInfo.curStep >= 0)
    }

    fun clear() {
        routeOverLay?.removeFromMap()
        routeOverLay?.destroy()
        routeOverLay = null
    }
}
