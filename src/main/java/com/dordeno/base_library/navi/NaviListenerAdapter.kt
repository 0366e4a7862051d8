/*
 * Implements AMapNaviListener with default bodies so a subclass of this open class can override
 * only the navigation callbacks it needs. Most overrides do nothing, so events nobody handles are
 * dropped. Several callbacks come in overloaded pairs, and each overload has its own body.
 */
package com.dordeno.base_library.navi

import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.NaviInfo

open class NaviListenerAdapter : AMapNaviListener {
    override fun onInitNaviSuccess() {
    }

    /**
     * Pairs with the IntArray overload below; a subclass that overrides only one of them leaves
     * the other doing nothing.
     */
    override fun onCalculateRouteSuccess(result: AMapCalcRouteResult?) {
    }

    override fun onCalculateRouteFailure(result: AMapCalcRouteResult?) {
    }

    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {
    }

    override fun onNaviRouteNotify(data: AMapNaviRouteNotifyData?) {
    }

    /**
     * A second showLaneInfo overload further down takes arrays plus background and recommendation
     * bytes, and it is also empty here.
     */
    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {
    }

    override fun notifyParallelRoad(state: Int) {
    }

    override fun OnUpdateTrafficFacility(infos: Array<out AMapNaviTrafficFacilityInfo>?) {
        TODO("not implemented")
    }

    override fun onPlayRing(type: Int) {
    }

    /**
     * Error-code overload of the failure callback; the AMapCalcRouteResult overload above stays
     * separate, so a subclass handling failures may need to override both.
     */
    override fun onCalculateRouteFailure(errorCode: Int) {
    }

    override fun onLocationChange(location: AMapNaviLocation?) {
    }

    /**
     * The two-argument onGetNavigationText overload below, which also takes a type, is a separate
     * override with its own empty body.
     */
    override fun onGetNavigationText(text: String?) {
    }

    override fun hideCross() {
    }

    override fun onServiceAreaUpdate(infos: Array<out AMapServiceAreaInfo>?) {
    }

    override fun onGpsOpenStatus(enabled: Boolean) {
    }

    override fun onArriveDestination() {
    }

    override fun hideModeCross() {
    }

    override fun showCross(cross: AMapNaviCross?) {
    }

    override fun updateAimlessModeStatistics(stat: AimLessModeStat?) {
    }

    /**
     * index identifies the waypoint that was reached; the adapter ignores it.
     */
    override fun onArrivedWayPoint(index: Int) {
    }

    override fun showModeCross(cross: AMapModelCross?) {
    }

    override fun hideLaneInfo() {
    }

    /**
     * Receives both the start and end camera of an interval together with a status value; the
     * adapter ignores all three.
     */
    override fun updateIntervalCameraInfo(startCamera: AMapNaviCameraInfo?, endCamera: AMapNaviCameraInfo?, status: Int) {
    }

    override fun updateAimlessModeCongestionInfo(info: AimLessModeCongestionInfo?) {
    }

    override fun onReCalculateRouteForYaw() {
    }

    override fun showLaneInfo(laneInfos: Array<out AMapLaneInfo>?, laneBackgroundInfo: ByteArray?, laneRecommendedInfo: ByteArray?) {
    }

    override fun onStartNavi(type: Int) {
    }

    /**
     * Overload receiving the calculated route ids as an IntArray instead of an
     * AMapCalcRouteResult.
     */
    override fun onCalculateRouteSuccess(routeIds: IntArray?) {
    }

    override fun onEndEmulatorNavi() {
    }

    override fun updateCameraInfo(infos: Array<out AMapNaviCameraInfo>?) {
    }

    override fun onGpsSignalWeak(weak: Boolean) {
        TODO("not implemented")
    }

    override fun onTrafficStatusUpdate() {
    }

    override fun onReCalculateRouteForTrafficJam() {
    }

    /**
     * Overload carrying a type code along with the text; overriding only the one-argument version
     * leaves this one empty.
     */
    override fun onGetNavigationText(type: Int, text: String?) {
    }

    override fun onInitNaviFailure() {
    }

    override fun OnUpdateTrafficFacility(info: AMapNaviTrafficFacilityInfo?) {
        TODO("not implemented")
    }
}
