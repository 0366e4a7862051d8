/*
 * Runs AMap driving navigation from the device's last known position to coordinates passed in the
 * launching intent. initData turns the "lat" and "lon" extras and the application's stored
 * coordinates into end and start point lists, and initView attaches this activity as listener to
 * the navigation view and to mAMapNavi. When the engine reports successful initialization,
 * onInitNaviSuccess requests a drive route over those lists, and a successful calculation starts
 * navigation, so the lists must be filled before that callback. The activity forwards its
 * lifecycle to the AMapNaviView, and back presses go through a confirmation dialog gated by
 * confirmExit.
 */
package com.dordeno.city_order.ui

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.AMapNaviViewListener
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
import com.dordeno.city_order.R

class MyNavActivity : BaseActivity(), AMapNaviViewListener, AMapNaviListener {
    /**
     * Route inputs handed to calculateDriveRoute; initData allocates them, and each may stay empty
     * when its coordinates are missing.
     */
    private var startPoints: MutableList<NaviLatLng>? = null
    private var endPoints: MutableList<NaviLatLng>? = null
    private var wayPoints: MutableList<NaviLatLng>? = null
    private var destinationPoint: NaviLatLng? = null
    private var currentPoint: NaviLatLng? = null
    /**是否提示用户导航*/
    private var confirmExit = true

    override fun getLayoutId(): Int {
        return R.layout.activity_my_nav
    }

    /**
     * Builds the route inputs; wayPoints is always left empty, and nothing is added unless the
     * intent carries both extras.
     */
    override fun initData() {
        startPoints = ArrayList()
        endPoints = ArrayList()
        wayPoints = ArrayList()
        if (intent.hasExtra("lon") && intent.hasExtra("lat")) {
            val lon = intent.getStringExtra("lon")
            val lat = intent.getStringExtra("lat")
            if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
                destinationPoint = NaviLatLng(lat!!.toDouble(), lon!!.toDouble())
                endPoints!!.add(destinationPoint!!)
            }
            // A stored coordinate of exactly 0.0 is taken as no known position, which leaves
            // startPoints empty.
            if (BaseApplication.lon != 0.0 && BaseApplication.lat != 0.0) {
                currentPoint = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                startPoints!!.add(currentPoint!!)
            }
        }
    }

    override fun initView() {
        val naviView = findViewById<AMapNaviView>(R.id.navi_view)
        naviView.setAMapNaviViewListener(this)
        // Route and navigation callbacks below reach this activity only after this registration;
        // inner voice turns on the SDK's built-in spoken guidance.
        mAMapNavi!!.addAMapNaviListener(this)
        mAMapNavi!!.setUseInnerVoice(true)
    }

    /**
     * While confirmExit is true the back key only opens the exit dialog; once the dialog clears
     * the flag, the next call falls through to the default behavior.
     */
    override fun onBackPressed() {
        if(confirmExit) {
            showExitDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Starts navigation as soon as a route is found; the AMapCalcRouteResult overload below is
     * empty, so only this one drives the flow.
     */
    override fun onCalculateRouteSuccess(ints: IntArray) {
        mAMapNavi!!.startNavi(1)
    }

    /**
     * The navigation view receives the same saved-state bundle; onResume, onPause and onDestroy
     * forward the rest of the lifecycle to it.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        findViewById<AMapNaviView>(R.id.navi_view).onCreate(bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        val naviView = findViewById<AMapNaviView>(R.id.navi_view)
        naviView.onDestroy()
    }

    override fun hideCross() {}
    override fun hideLaneInfo() {}
    override fun hideModeCross() {}
    override fun initListener() {}
    override fun notifyParallelRoad(i: Int) {}
    override fun onArriveDestination() {}
    override fun onArrivedWayPoint(i: Int) {}
    override fun onCalculateRouteFailure(i: Int) {}
    override fun onCalculateRouteFailure(aMapCalcRouteResult: AMapCalcRouteResult) {}
    override fun onCalculateRouteSuccess(aMapCalcRouteResult: AMapCalcRouteResult) {}
    override fun onEndEmulatorNavi() {}
    override fun onGetNavigationText(i: Int, str: String) {}
    override fun onGetNavigationText(str: String) {}
    override fun onGpsOpenStatus(z: Boolean) {}
    override fun onGpsSignalWeak(z: Boolean) {
        TODO("not implemented")
    }
    override fun onInitNaviFailure() {}
    /**
     * Called by the engine once it is ready, so route calculation reads whatever initData put in
     * the point lists.
     */
    override fun onInitNaviSuccess() {
        var strategy = 0
        try {
            // If strategy conversion throws, strategy stays 0 and the route is still requested
            // with that value.
            strategy = mAMapNavi!!.strategyConvert(true, false, false, false, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mAMapNavi!!.calculateDriveRoute(startPoints, endPoints, wayPoints, strategy)
    }

    override fun onLocationChange(aMapNaviLocation: AMapNaviLocation) {}
    override fun onLockMap(z: Boolean) {}
    override fun onMapTypeChanged(i: Int) {}
    override fun onNaviBackClick(): Boolean {
        return false
    }

    /**
     * Cancelling from the navigation view closes the screen directly, without the confirmation
     * dialog.
     */
    override fun onNaviCancel() {
        finish()
    }

    override fun onNaviInfoUpdate(naviInfo: NaviInfo) {}
    override fun onNaviMapMode(i: Int) {}
    override fun onNaviRouteNotify(aMapNaviRouteNotifyData: AMapNaviRouteNotifyData) {}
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
    override fun showLaneInfo(aMapLaneInfo: AMapLaneInfo) {}
    override fun showLaneInfo(aMapLaneInfos: Array<AMapLaneInfo>,
                              bArray: ByteArray, bArray2: ByteArray) {
    }

    override fun showModeCross(aMapModelCross: AMapModelCross) {}
    override fun updateAimlessModeCongestionInfo(aimLessModeCongestionInfo: AimLessModeCongestionInfo) {}
    override fun updateAimlessModeStatistics(aimLessModeStat: AimLessModeStat) {}
    override fun updateCameraInfo(aMapNaviCameraInfos: Array<AMapNaviCameraInfo>) {}
    override fun updateIntervalCameraInfo(aMapNaviCameraInfo: AMapNaviCameraInfo,
                                          aMapNaviCameraInfo2: AMapNaviCameraInfo, i: Int) {
    }

    override fun onResume() {
        super.onResume()
        findViewById<AMapNaviView>(R.id.navi_view).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<AMapNaviView>(R.id.navi_view).onPause()
    }

    override fun OnUpdateTrafficFacility(aMapNaviTrafficFacilityInfo: AMapNaviTrafficFacilityInfo) {
        TODO("not implemented")
    }

    override fun OnUpdateTrafficFacility(infos: Array<out AMapNaviTrafficFacilityInfo>?) {
        TODO("not implemented")
    }

    /**
     * Cancel dismisses through the shared DismissClickListener and leaves confirmExit true, so the
     * next back press asks again.
     */
    fun showExitDialog() {
        AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认退出导航？")
                .setPositiveButton("确认") { _, _ ->
                    setConfirmExit(false)
                    // Re-enters onBackPressed with the flag cleared, so it reaches
                    // super.onBackPressed and leaves the screen instead of reopening this dialog.
                    onBackPressed()
                }
                .setNegativeButton("取消", DismissClickListener)
                .create().show()
    }

    /**
     * Lets callers turn the exit confirmation on or off; false makes back presses skip the dialog.
     */
    fun setConfirmExit(confirmExit: Boolean) {
        this.confirmExit = confirmExit
    }
}
