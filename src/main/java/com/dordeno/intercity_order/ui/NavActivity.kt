/*
 * Runs turn-by-turn driving navigation to a destination passed in the launching Intent. initData
 * builds start and end point lists from the "lat" and "lon" extras and the coordinates kept in
 * BaseApplication, and initView attaches this activity and a TtsHelper to mAMapNavi. When the
 * navigation engine reports it is ready, onInitNaviSuccess requests a driving route, and the
 * route-success callback starts GPS guidance. Back presses pass through a confirmation dialog
 * gated by confirmExit, and navi_view receives the activity's lifecycle calls.
 */
package com.dordeno.intercity_order.ui

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviViewListener
import com.amap.api.navi.enums.NaviType
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.TtsHelper
import com.dordeno.intercity_order.R
import kotlinx.android.synthetic.main.activity_nav.*

@Route(path = "/intercity_order/NavActivity")
class NavActivity : BaseActivity(), AMapNaviViewListener, AMapNaviListener {


    // Route inputs for calculateDriveRoute; initData replaces the nulls with empty lists, and the
    // later !! reads rely on that.
    private var startPoints: MutableList<NaviLatLng>? = null
    private var endPoints: MutableList<NaviLatLng>? = null
    // wayPoints is only ever set to an empty list, so the route has no intermediate stops.
    private var wayPoints: MutableList<NaviLatLng>? = null
    private var endLatLng: NaviLatLng? = null
    private var startLatLng: NaviLatLng? = null
    private var navHelper: TtsHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_nav
    }

    override fun initData() {
        startPoints = mutableListOf()
        endPoints = mutableListOf()
        wayPoints = mutableListOf()

        // Both extras must be present for either point to be set; otherwise both lists stay empty.
        if (intent.hasExtra("lon") && intent.hasExtra("lat")) {
            val lon = intent.getStringExtra("lon")
            val lat = intent.getStringExtra("lat")
            if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
                endLatLng = NaviLatLng(lat.toDouble(), lon.toDouble())
                endPoints!!.add(endLatLng!!)
            }
            // A zero in either coordinate counts as no known position: lat 30.2 with lon 0.0 adds
            // no start point.
            if (BaseApplication.lon != 0.0 && BaseApplication.lat != 0.0) {
                startLatLng = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                startPoints!!.add(startLatLng!!)
            }
        }
    }


    override fun initView() {
        navi_view.setAMapNaviViewListener(this)
        // Two listeners go on mAMapNavi: this activity for route events, and the TtsHelper
        // instance after its init() call.
        mAMapNavi!!.addAMapNaviListener(this)
        navHelper = TtsHelper.getInstance(this)
        navHelper!!.init()
        mAMapNavi!!.addAMapNaviListener(navHelper)


    }




    override fun initListener() {

    }



    override fun onBackPressed() {
        // The first back press opens the dialog, and its confirm button clears confirmExit and
        // calls this again, so the second pass falls through to super and closes the screen.
        if (confirmExit) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }


    // Only this IntArray overload starts guidance, because the AMapCalcRouteResult overload below
    // is empty; NaviType.GPS means real positioning rather than emulation.
    override fun onCalculateRouteSuccess(ints: IntArray) {
        mAMapNavi!!.startNavi(NaviType.GPS)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // navi_view receives the saved state here, and the pause, resume and destroy overrides
        // forward to it in the same way.
        navi_view.onCreate(savedInstanceState)
    }

    /**
     * 删除监听器及其相关后台服务
     */
    override fun onDestroy() {
        super.onDestroy()
        navi_view.onDestroy()
        // Removes this activity's listener, then releases the TtsHelper.
        mAMapNavi!!.removeAMapNaviListener(this);
        //语音播报的删除监听器
        navHelper!!.destroy()
    }


    override fun onInitNaviSuccess() {
        // Of strategyConvert's flags only the first is set, and the final false gives a single
        // route per the note; any exception falls back to strategy 0.
        val strategy: Int = try { //最后一个参数为true时代表多路径，否则代表单路径
            mAMapNavi!!.strategyConvert(true, false, false, false, false)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        // Whatever initData collected is passed as is, including empty start or end lists.
        mAMapNavi!!.calculateDriveRoute(startPoints, endPoints, wayPoints, strategy)
    }


    override fun onNaviCancel() {
        // Cancelling from the navigation view closes the activity.
        finish()
    }

    override fun onPause() {
        super.onPause()
        navi_view.onPause()
        // Speech stops when the screen leaves the foreground, and onResume does not restart it.
        navHelper!!.stopSpeaking()
    }

    override fun onResume() {
        super.onResume()
        navi_view.onResume()
    }

    // The remaining overrides satisfy the two listener interfaces and have empty bodies.
    override fun hideCross() {}
    override fun hideLaneInfo() {}
    override fun hideModeCross() {}
    override fun notifyParallelRoad(i: Int) {}
    override fun onArriveDestination() {}
    override fun onArrivedWayPoint(i: Int) {}
    override fun onCalculateRouteFailure(i: Int) {}
    override fun onCalculateRouteFailure(calcRouteResult: AMapCalcRouteResult?) {}
    override fun onCalculateRouteSuccess(calcRouteResult: AMapCalcRouteResult?) {}
    override fun onEndEmulatorNavi() {}
    override fun onGetNavigationText(i: Int, s: String) {}
    override fun onGetNavigationText(s: String) {}
    override fun onGpsOpenStatus(b: Boolean) {}
    override fun onGpsSignalWeak(b: Boolean) {
        // The SDK calls this during navigation; nothing to show here.
    }

    override fun onInitNaviFailure() {}
    override fun onLocationChange(aMapNaviLocation: AMapNaviLocation) {}
    override fun onLockMap(b: Boolean) {}
    override fun onMapTypeChanged(i: Int) {}
    override fun onNaviBackClick(): Boolean {
        return false
    }

    override fun onNaviInfoUpdate(naviInfo: NaviInfo) {}
    override fun onNaviMapMode(i: Int) {}
    override fun onNaviRouteNotify(aMapNaviRouteNotifyData: AMapNaviRouteNotifyData?) {}
    override fun onNaviSetting() {}
    override fun onNaviTurnClick() {}
    override fun onNaviViewLoaded() {}
    override fun onNaviViewShowMode(i: Int) {}
    override fun onNextRoadClick() {}
    override fun onPlayRing(i: Int) {}
    override fun onReCalculateRouteForTrafficJam() {}
    override fun onReCalculateRouteForYaw() {}
    override fun onScanViewButtonClick() {}
    override fun onServiceAreaUpdate(aMapServiceAreaInfos: Array<AMapServiceAreaInfo>) {}
    override fun onStartNavi(i: Int) {}
    override fun onTrafficStatusUpdate() {}
    override fun showCross(aMapNaviCross: AMapNaviCross) {}
    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {}
    override fun showLaneInfo(aMapLaneInfos: Array<AMapLaneInfo>, bytes: ByteArray, bytes1: ByteArray) {}
    override fun showModeCross(aMapModelCross: AMapModelCross) {}
    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo) {}
    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat) {}
    override fun updateCameraInfo(aMapNaviCameraInfos: Array<AMapNaviCameraInfo>) {}
    override fun updateIntervalCameraInfo(aMapNaviCameraInfo: AMapNaviCameraInfo?, aMapNaviCameraInfo1: AMapNaviCameraInfo?, i: Int) {}
    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfo: AMapNaviTrafficFacilityInfo?) {
        // The SDK calls this during navigation; nothing to show here.
    }

    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfos: Array<AMapNaviTrafficFacilityInfo>?) {
        // The SDK calls this during navigation; nothing to show here.
    }

    /**
     * 显示退出Dialog
     */
    fun showExitDialog() {
        // The negative button uses DismissListener, which only dismisses, so confirmExit stays
        // true and the next back press asks again.
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认退出导航？")
                .setPositiveButton("确认") { _, _ ->
                    confirmExit = false
                    onBackPressed()
                }
                .setNegativeButton("取消", DismissListener)
                .create().show()
    }




    // Starts true so the first back press asks for confirmation; only the dialog's confirm button
    // sets it to false.
    private var confirmExit = true
}
