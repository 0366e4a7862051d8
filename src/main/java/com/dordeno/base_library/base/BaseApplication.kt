/*
 * Holds the driver app's process-wide state. Instance members keep the token and identity, read
 * from and written to UserPrefs on every access, along with the greenDAO session and the
 * track-service state. The companion keeps static fields that Java code reads and writes directly.
 * onCreate only records the instance and the version name, and daoSession and api stay null until
 * initSDk runs. startTrack needs amap_terminal_id to be set and creates the single track client
 * that stopTrack later reuses.
 */
package com.dordeno.base_library.base

import android.app.Activity
import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.MapsInitializer
import com.amap.api.services.core.ServiceSettings
import com.amap.api.track.AMapTrackClient
import com.amap.api.track.TrackParam
import com.dordeno.base_library.entity.DaoMaster
import com.dordeno.base_library.entity.DaoSession
import com.dordeno.base_library.listener.TrackListenerAdapter
import com.dordeno.base_library.util.AuthManager
import com.dordeno.base_library.util.PhoneUtil
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.base_library.util.UserPrefs
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import java.util.LinkedList

/**
 * The base of the app's Application: the signed-in driver's state, the shared session objects and the SDK set-up.
 */
open class BaseApplication : Application() {
    var authStatus = 0
    var workOn = false
    /**
     * Null until initSDk opens driver.db.
     */
    var daoSession: DaoSession? = null
    val context: Context
        get() = applicationContext
    var token: String
        /**
         * The getter is renamed to tokenValue because its JVM name getToken() would clash with the
         * explicit getToken() below. The !! throws if UserPrefs has no instance.
         */
        @JvmName("tokenValue") get() = UserPrefs.getInstance()!!.getToken(this)
        set(value) = UserPrefs.getInstance()!!.saveToken(this, value)
    /**
     * A String kept in UserPrefs, separate from the companion's in-memory Int identity of the same
     * name.
     */
    var identity: String
        get() = UserPrefs.getInstance()!!.getIdentity(this)
        set(value) = UserPrefs.getInstance()!!.saveIdentity(this, value)

    fun getToken(): String? = token

    private var trackClient: AMapTrackClient? = null
    /**
     * 0 means no track id is set, and then startTrack leaves TrackParam's trackId as it is.
     */
    private var trackId = 0L
    private var isGatherRunning = false
    private var totalPassenger = ""

    override fun onCreate() {
        super.onCreate()
        // Set first, so getInstance() returns this for anything that runs after onCreate.
        instance = this
        versionName = PhoneUtil.getVersionName(this)
    }

    /** ARouter, the order store, WeChat, push, Umeng and the map's privacy consent; run once the user agreed. */
    open fun initSDk() {
        ARouter.init(this)
        // DevOpenHelper drops and recreates ORDER_LIST_ITEM when the schema version rises, so
        // stored rows are lost on such an upgrade.
        daoSession = DaoMaster(DaoMaster.DevOpenHelper(this, "driver.db").writableDb).newSession()
        // The same app id creates and registers the API, and the result is kept in the companion's
        // api.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true).also { it.registerApp(WX_APP_ID) }
        PushServiceFactory.init(this)
        // Falls back to an empty string when the push service reports no device id.
        Companion.deviceId = PushServiceFactory.getCloudPushService().deviceId ?: ""
        UMConfigure.init(this, UMENG_KEY, "driver", UMConfigure.DEVICE_TYPE_PHONE, "")
        // Each of the maps, location and search components records that the privacy notice was
        // shown and was agreed to.
        MapsInitializer.updatePrivacyShow(this, true, true)
        MapsInitializer.updatePrivacyAgree(this, true)
        AMapLocationClient.updatePrivacyShow(this, true, true)
        AMapLocationClient.updatePrivacyAgree(this, true)
        ServiceSettings.updatePrivacyShow(this, true, true)
        ServiceSettings.updatePrivacyAgree(this, true)
    }

    fun exit() {
        // Finishes every activity in the shared mList, then empties the list so it no longer holds
        // them.
        for (activity in mList) activity.finish()
        mList.clear()
    }

    fun kickLogin(context: Context) {
        ToastUtils2.showShort("登录已过期，请重新登录")
        AuthManager.logout(context)
    }

    fun setTrackId(id: Long) {
        trackId = id
    }

    fun setIsGatherRunning(running: Boolean) {
        isGatherRunning = running
    }

    fun setTotal_passenger(total: String) {
        totalPassenger = total
    }

    /** Starts the track service and its gathering for this driver's terminal. */
    fun startTrack() {
        // With no terminal id assigned, tracking is not started.
        if (amap_terminal_id == 0L) return
        // Created once and kept, so stopTrack acts on the same client.
        if (trackClient == null) trackClient = AMapTrackClient(this)
        val param = TrackParam(SERVICE_ID, amap_terminal_id)
        if (trackId != 0L) param.trackId = trackId
        // Gathering starts only from inside the start-track callback, which passes this same
        // listener, so its onStartGatherCallback then sets isGatherRunning.
        trackClient!!.startTrack(param, object : TrackListenerAdapter() {
            override fun onStartTrackCallback(status: Int, msg: String?) {
                trackClient!!.startGather(this)
            }

            override fun onStartGatherCallback(status: Int, msg: String?) {
                isGatherRunning = true
            }
        })
    }

    fun stopTrack() {
        // No client means startTrack never passed its terminal check, so there is nothing to stop.
        val client = trackClient ?: return
        client.stopGather(TrackListenerAdapter())
        // Built from SERVICE_ID and the current amap_terminal_id, which must still be the values
        // startTrack used.
        client.stopTrack(TrackParam(SERVICE_ID, amap_terminal_id), TrackListenerAdapter())
        // Cleared at once, without waiting for the stop callbacks, which go to no-op listeners.
        isGatherRunning = false
    }

    companion object {
        private const val WX_APP_ID = "wx_driver_app"
        private const val UMENG_KEY = "driver_umeng_key"
        /**
         * Shared by startTrack and stopTrack.
         */
        private const val SERVICE_ID = 1L

        /**
         * Null until onCreate runs.
         */
        @JvmField var instance: BaseApplication? = null
        @JvmStatic fun getInstance(): BaseApplication? = instance

        /**
         * Process-wide: exit() finishes and clears everything in it.
         */
        @JvmField val mList = LinkedList<Activity>()
        @JvmField var lat = 0.0
        @JvmField var lon = 0.0
        @JvmField var location = ""
        @JvmField var amapLocation: AMapLocation? = null
        @JvmStatic fun getAmapLocation(): AMapLocation? = amapLocation
        @JvmField var serverMobile = ""
        @JvmStatic fun getServerMobile() = serverMobile
        @JvmStatic fun setServerMobile(mobile: String) { serverMobile = mobile }
        /**
         * Private, so Java reaches it only through the two static accessors below.
         */
        private var showWorkonServiceTrip = false
        @JvmStatic fun is_show_workon_service_trip() = showWorkonServiceTrip
        @JvmStatic fun set_show_workon_service_trip(show: Boolean) { showWorkonServiceTrip = show }
        @JvmField var isShowNewOrder = false
        @JvmStatic fun setShowNewOrder(show: Boolean) { isShowNewOrder = show }
        @JvmField var orderId = ""
        @JvmField var opened_travel = 0
        @JvmStatic fun setOpened_travel(opened: Int) { opened_travel = opened }
        @JvmField var opened_delivery = 0
        @JvmStatic fun setOpened_delivery(opened: Int) { opened_delivery = opened }
        @JvmField var in_company = 0
        @JvmStatic fun getIn_company() = in_company
        @JvmStatic fun setIn_company(inCompany: Int) { in_company = inCompany }
        @JvmField var api: IWXAPI? = null
        @JvmStatic fun getApi() = api
        @JvmField var deviceId = ""
        @JvmField var identity = 0
        fun getIdentity() = identity
        fun setIdentity(id: Int) { identity = id }
        @JvmField var realTime = ""
        @JvmField var realDistance = ""
        @JvmField var driver_name = ""
        @JvmStatic fun setDriver_name(name: String) { driver_name = name }
        /**
         * While this is 0, startTrack does nothing.
         */
        @JvmField var amap_terminal_id = 0L
        @JvmField var forceUpdate = false
        @JvmStatic fun setForceUpdate(force: Boolean) { forceUpdate = force }
        @JvmField var technology_pay_success_msg = ""
        @JvmStatic fun setTechnology_pay_success_msg(msg: String) { technology_pay_success_msg = msg }
        @JvmField var huoYunOrderId = ""
        @JvmField var driver_id = ""
        @JvmStatic fun setDriver_id(id: String) { driver_id = id }
        @JvmField var versionName = ""
        @JvmField var isPaySuccess = false
        @JvmField var driverStatus = 1
        @JvmStatic fun setDriverStatus(status: Int) { driverStatus = status }
        @JvmField var vehicleStatus = 1
        @JvmStatic fun setVehicleStatus(status: Int) { vehicleStatus = status }
        @JvmField var show_technology_hint = 0
        @JvmField var driver_examine_status = 0
        @JvmStatic fun setDriver_examine_status(status: Int) { driver_examine_status = status }
        @JvmField var vehicle_examine_status = 0
        @JvmStatic fun setVehicle_examine_status(status: Int) { vehicle_examine_status = status }
        @JvmField var driver_invite_qr_img = ""
        @JvmStatic fun setDriver_invite_qr_img(img: String) { driver_invite_qr_img = img }
        @JvmField var driver_invite_background_img = ""
        @JvmStatic fun setDriver_invite_background_img(img: String) { driver_invite_background_img = img }
        @JvmField var driver_invite_driver_qr_img = ""
        @JvmStatic fun setDriver_invite_driver_qr_img(img: String) { driver_invite_driver_qr_img = img }
        @JvmField var driver_invite_driver_background_img = ""
        @JvmStatic fun setDriver_invite_driver_background_img(img: String) { driver_invite_driver_background_img = img }
    }
}
