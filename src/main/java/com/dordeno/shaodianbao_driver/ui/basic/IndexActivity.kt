/*
 * Drives the driver home screen: loading driver data, putting the matching fragments into the main
 * frame and the side drawer, and handling update, share, permission and push prompts. refreshData
 * chooses a path from the identity string in BaseApplication. The freight path calls
 * presenter.loadHuoYunInfo, whose answer reaches showHuoYunInfo and then showFragmentsForMode. The
 * other path calls presenter.loadDriverInfo, whose answer reaches showDriverInfo and then
 * showFragmentsForIdentity. Fragments are kept in fields and reused, so each reload updates them
 * in place. The update-check callbacks set canShowTripRule, which decides when showTripRuleDialog
 * may appear. EventBus events and a 5-second handler loop start further reloads, and initView must
 * run before any of them because it creates the presenters.
 */
package com.dordeno.shaodianbao_driver.ui.basic

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import android.view.View

import androidx.drawerlayout.widget.DrawerLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.base_library.dialog.ApkUpdateDialog
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.dialog.DownloadProgressDialog
import com.dordeno.base_library.dialog.ShareDialog
import com.dordeno.base_library.entity.CarAuthInfoHuoYunEntity
import com.dordeno.base_library.entity.CityInfoEntity
import com.dordeno.base_library.entity.DriverUserEntity
import com.dordeno.base_library.entity.DriverUserEntityHuoYun
import com.dordeno.base_library.entity.IntercityInfoEntity
import com.dordeno.base_library.entity.PublicInfoEntity
import com.dordeno.base_library.entity.PushEntity
import com.dordeno.base_library.entity.TripRuleInfo
import com.dordeno.base_library.entity.UiSwitch
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.entity.UserInfoHuoYunEntity
import com.dordeno.base_library.model.Pending
import com.dordeno.base_library.model.Reserved
import com.dordeno.base_library.model.Sentinel
import com.dordeno.base_library.model.ValueHolder
import com.dordeno.base_library.util.ApkInstaller
import com.dordeno.base_library.util.AuthManager
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.PermissionHelper
import com.dordeno.base_library.util.PermissionRequester
import com.dordeno.base_library.util.PhoneUtil
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.base_library.util.StartupHelper
import com.dordeno.base_library.util.UserPrefs
import com.dordeno.base_library.util.WXShareHelper
import com.dordeno.base_library.service.UpdateService
import com.dordeno.base_library.view.HuoYunJumpDialog
import com.dordeno.mine.ui.DriverMineFragment
import com.dordeno.mine.ui.MineFragment
import com.dordeno.mine.ui.MineFragment2
import com.dordeno.main.ui.CityMainFragment
import com.dordeno.main.ui.IntercityMainFragment
import com.dordeno.main.ui.LogisticsMainFragment
import com.dordeno.main.ui.NoIdentifyFragment
import com.dordeno.shaodianbao_driver.R
import com.dordeno.shaodianbao_driver.dialog.TripRuleDialog
import com.dordeno.shaodianbao_driver.presenter.DriverPresenter
import com.dordeno.shaodianbao_driver.view.IndexView
import com.dordeno.shaodianbao_driver.entity.UpdateVersionEntity
import com.dordeno.stroke.presenter.StrokePresenter
import com.dordeno.stroke.view.StrokeView
import com.dordeno.stroke.entity.StrokeEntity

import kotlinx.android.synthetic.main.activity_index.*

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Main screen reached through the router path below. It is the view for both DriverPresenter
 * (IndexView) and StrokePresenter (StrokeView), and it acts as the back and close listener for the
 * drawer fragments and the trip-rule dialog.
 */
@Route(path = "/app/IndexActivity")
class IndexActivity: BaseFragmentActivity(), MineFragment2.MineListener, DriverMineFragment.OnBackListener,
    IndexView, StrokeView, TripRuleDialog.ShareClickListener, MineFragment.BackClickListener {

    private lateinit var strokeListPresenter: StrokePresenter
    private lateinit var presenter: DriverPresenter
    /**
     * The drawer and main fragments below are null until the first data load creates them. Later
     * loads update the same instances instead of building new ones.
     */
    private var huoYunFragment: MineFragment? = null
    private var intercityFragment: MineFragment2? = null
    private var cityFragment: DriverMineFragment? = null
    private var intercityMainFragment: IntercityMainFragment? = null
    private var cityMainFragment: CityMainFragment? = null
    private var logisticsFragment: LogisticsMainFragment? = null
    /**
     * carrier and app_driver are set only by showHuoYunInfo. Reading them before a freight load
     * has completed throws.
     */
    private lateinit var carrier: DriverUserEntityHuoYun
    private var vehicle = CarAuthInfoHuoYunEntity()
    private lateinit var app_driver: UserInfoHuoYunEntity.AppDriver
    private lateinit var ui_switch: UiSwitch
    /**
     * These lateinit fields are filled only by showDriverInfo, from one response each time.
     */
    private lateinit var driverUser: DriverUserEntity
    private lateinit var publicInfo: PublicInfoEntity
    private lateinit var intercityInfoEntity: IntercityInfoEntity
    private lateinit var cityInfoEntity: CityInfoEntity
    /**
     * Holds the downloaded package after showError, so onActivityResult with request code 101 can
     * start the install again.
     */
    private var apkFile: File? = null
    private var tripRuleDialog: TripRuleDialog? = null
    private var updateDialog: ApkUpdateDialog? = null
    private var downloadDialog: DownloadProgressDialog? = null
    /**
     * Placeholder main fragment, created once in initView. It is shown when identity is 0 or the
     * freight approval state is -1 or 10.
     */
    private var identifyLayout: NoIdentifyFragment? = null
    private lateinit var mPermissionHelper: PermissionRequester
    /**
     * Starts as an empty entity and is replaced by the "push" extra of the launching intent, then
     * handed to the main fragments.
     */
    private var pushEntity: PushEntity = PushEntity()
    /**
     * Starts at -1, so the first showDriverInfo runs the fragment transactions unless the identity
     * itself is -1.
     */
    private var lastIdentity = -1//标记上次加载的界面

    /**
     * Set to true only by showNoUpdate or by the forced-update dialog's buttons, and set back to
     * false whenever an update dialog or the trip-rule dialog is shown. Each grant therefore lets
     * the trip-rule dialog appear at most once.
     */
    private var canShowTripRule: Boolean = false
    private var tripRuleInfo: TripRuleInfo? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_index
    }

    override fun initView() {

        Log.e("BaseApplication", "主页——设置猎鹰的开启条件")
        // Turns the gathering flag off on entry. showDriverInfo and showHuoYunInfo start tracking
        // again later, through startTrack.
        BaseApplication.getInstance()!!.setIsGatherRunning(false)

        // When a freight push brings an order id, the jump dialog is shown only if the id differs
        // from the one stored in BaseApplication. The stored id is then updated, so the same order
        // is not announced twice, here or in onNewIntent.
        if (intent.hasExtra("order_id")) {
            Log.e("AliPushIntentService", "货运推送进来")
            val orderId:String = intent.getStringExtra("order_id")
            if(BaseApplication.huoYunOrderId.equals(orderId)){
                BaseApplication.huoYunOrderId = orderId
            }else{
                showMessageDialog(orderId)
                BaseApplication.huoYunOrderId = orderId
            }
        }
        if (intent.getSerializableExtra("push") != null) {
            pushEntity = intent.getSerializableExtra("push") as PushEntity
        }
        LogUtil.log("XYZ", "Index初始化")
        // The presenter must be created and attached here, before initData, the listeners or any
        // event call refreshData, which reads it.
        presenter = DriverPresenter(this)
        presenter.attachView(this)
        initServices()

        // Sets the drawer panel to the full screen width, so the open drawer covers the whole
        // screen.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val layoutParams = frame_mine.layoutParams
        layoutParams.width = width
        frame_mine.layoutParams = layoutParams
        // The drawer is locked closed, so it cannot be swiped open. It opens only through rl_mine
        // and closes through the back callbacks or the back key.
        drawer_main.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawer_main.isFocusableInTouchMode = false

        SoundPlayer.getInstance(this).playEffect(this, 5)

        identifyLayout = NoIdentifyFragment()

        // Used only to download share images for showAdDialog. Each download is guarded by
        // isViewAttached.
        strokeListPresenter = StrokePresenter(this)
        strokeListPresenter.attachView(this)
    }

    override fun initData() {
        refreshData()
    }

    override fun initListener() {


        // Pull-to-refresh runs the same reload as startup. Each show*Info callback and the offline
        // branch end the refresh animation.
        refresh_layout.setOnRefreshListener {
            refreshData()
        }
        // Toggles the drawer, but only while the network is available. Offline taps do nothing,
        // and rl_mine is also disabled by refreshData when offline.
        rl_mine.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (PhoneUtil.isNetworkAvailable(this@IndexActivity)) {
                    if (drawer_main.isDrawerOpen(frame_mine)) {
                        drawer_main.closeDrawer(frame_mine)
                    } else {
                        drawer_main.openDrawer(frame_mine)
                    }
                }
            }
        })
        rl_msg.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (PhoneUtil.isNetworkAvailable(this@IndexActivity)) {
                    ARouter.getInstance().build("/message/MessageListActivity").navigation()
                }
            }
        })
        // The no-network panel works as a retry button.
        ll_no_network.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                initData()
            }
        })
        tv_pay.setOnClickListener(PayTecClickListener())
        img_close.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // Clears the global hint flag, so later calls to showDriverInfo keep the
                // service-trip banner hidden even when the server asks to show it.
                BaseApplication.show_technology_hint = 0
                layout_service_trip.visibility = View.GONE
            }
        })
    }

    /**
     * Runs once from initView. It sets up the startup helpers, opens the auto-start settings and
     * then runs the first-launch permission prompts.
     */
    private fun initServices() {
        StartupHelper.setup(this, this)
        AuthManager.openAutoStartSettings(this)
        checkLocationPermission()
    }


    /**
     * When online, it hides the offline panel and asks for either freight or driver info,
     * depending on whether the identity string contains "-1". It asks for a version check on every
     * call. When offline, it stops the refresh animation and disables the drawer and message
     * buttons; the success callbacks turn them back on.
     */
    private fun refreshData() {
        if (PhoneUtil.isNetworkAvailable(this)) {
            ll_no_network.visibility = View.GONE
            frame_main.visibility = View.VISIBLE

            if (presenter.isViewAttached) {
                if (BaseApplication.getInstance()!!.identity.contains("-1")) {
                    presenter.loadHuoYunInfo()
                } else {
                    presenter.loadDriverInfo()
                }

                presenter.checkUpdate(PhoneUtil.getVersionName(this))
            }
        } else {
            refresh_layout.finishRefresh()
            ll_no_network.visibility = View.VISIBLE
            frame_main.visibility = View.GONE
            rl_mine!!.isEnabled = false
            rl_msg!!.isEnabled = false
        }
    }

    /**
     * The image is downloaded into dir, with type passed to the presenter unchanged. Nothing
     * happens once the presenter is detached.
     */
    private fun requestStrokeDownload(url: String, dir: String, type: Int) {
        if (strokeListPresenter.isViewAttached) {
            strokeListPresenter.downloadFile(url, dir, type)
        }
    }

    /**
     * This callback and onBackClicked below come from two different drawer fragment interfaces,
     * and both simply close the drawer.
     */
    override fun onBackClick() {
        LogUtil.log("侧边栏", "关闭")
        drawer_main.closeDrawer(frame_mine)
    }

    override fun onBackClicked() {
        drawer_main.closeDrawer(frame_mine)
    }

    override fun onCloseClicked() {
        tripRuleDialog?.dismiss()
    }

    /**
     * Builds the passenger-driver state from one response and copies most of it into
     * BaseApplication globals. It creates or updates both drawer fragments and the main fragment
     * that matches the identity, then either refreshes the current fragments in place or runs the
     * transactions. The !! reads require driver_user, public_info, intercity_info and city_info to
     * be present in the response.
     */
    override fun showDriverInfo(data: UserInfoEntity) {
        refresh_layout.finishRefresh()
        ll_no_network.visibility = View.GONE
        // Clearing skipResume lets onResume reload data from now on, since a load has succeeded.
        skipResume = false
        rl_mine.isEnabled = true
        rl_msg.isEnabled = true
        ui_switch = data.ui_switch
        driverUser = data.driver_user!!
        publicInfo = data.public_info!!
        tripRuleInfo = data.trip_rule_info
        intercityInfoEntity = data.intercity_info!!
        cityInfoEntity = data.city_info!!

        BaseApplication.setIdentity(driverUser.identity)
        BaseApplication.setOpened_delivery(driverUser.opened_delivery)
        BaseApplication.setOpened_travel(driverUser.opened_travel)
        BaseApplication.setDriver_id(driverUser.driver_id.toString())
        // The terminal id must be stored before startTrack is called, so tracking starts with this
        // driver's terminal.
        BaseApplication.amap_terminal_id = driverUser.amap_terminal_id
        Log.e("BaseApplication", "主页————开始开启猎鹰  terminal:" + BaseApplication.amap_terminal_id)
        BaseApplication.getInstance()!!.startTrack()

        BaseApplication.getInstance()!!.workOn = driverUser.is_sign_up == 1
        // An empty service phone from the server is replaced by the fixed fallback number below.
        if (publicInfo.driver_service_tel.length > 0) {
            BaseApplication.setServerMobile(publicInfo.driver_service_tel)
        } else {
            BaseApplication.setServerMobile("4000000000")
        }

        AuthManager.login(this, data.driver_user, BaseApplication.getInstance()!!.token)


        // Message badge: counts from 1 to 99 are shown as they are, anything above 99 shows "99+",
        // and 0 or a negative count hides the badge. For example, 150 shows "99+".
        if (publicInfo.notify_message_count > 0) {

            if (1 <= publicInfo.notify_message_count && 99 >= publicInfo.notify_message_count) {
                tv_msg_num.visibility = View.VISIBLE
                tv_msg_num.text = publicInfo.notify_message_count.toString()

            } else if (publicInfo.notify_message_count > 99) {
                tv_msg_num.visibility = View.VISIBLE
                tv_msg_num.text = "99+"
            }
        } else {
            tv_msg_num.visibility = View.GONE
        }
        if (ui_switch != null) {
            BaseApplication.set_show_workon_service_trip(ui_switch.show_technology_hint == 1)
            // The banner appears only when the server flag is 1 and the local flag is still 1. The
            // local flag is set to 0 when the user closes the banner with img_close.
            if (ui_switch.show_technology_hint == 1 && BaseApplication.show_technology_hint == 1) {
                tv_trip_price.text = ui_switch.technology_hint
                layout_service_trip.visibility = View.VISIBLE

            } else {
                layout_service_trip.visibility = View.GONE
            }
        } else {
            layout_service_trip.visibility = View.GONE
            BaseApplication.set_show_workon_service_trip(true)
        }
        //邀请司机
        BaseApplication.setDriver_invite_background_img(publicInfo.driver_invite_background_img)
        BaseApplication.setDriver_invite_qr_img(publicInfo.driver_invite_qr_img)
        BaseApplication.setDriver_invite_driver_background_img(publicInfo.driver_invite_driver_background_img)
        BaseApplication.setDriver_invite_driver_qr_img(publicInfo.driver_invite_driver_qr_img)
        BaseApplication.setTechnology_pay_success_msg(publicInfo.technology_pay_success_msg)

        BaseApplication.setIn_company(driverUser.in_company)
        BaseApplication.setDriverStatus(publicInfo.driverStatus)
        BaseApplication.setVehicleStatus(publicInfo.vehicleStatus)
        BaseApplication.setDriver_name(driverUser.driver_name)


        BaseApplication.getInstance()!!.setTotal_passenger(driverUser.total_passenger.toString())

        // Both drawer fragments are kept current whatever the identity is, so a later change of
        // identity can show either one without creating it again.
        if (intercityFragment == null) {
            intercityFragment =
                MineFragment2.newInstance(driverUser, intercityInfoEntity, ui_switch, this)
        } else {
            intercityFragment!!.setUiSwitch(ui_switch)
            intercityFragment!!.setDriverUser(driverUser)
            intercityFragment!!.intercityInfoEntity = intercityInfoEntity
        }

        if (cityFragment == null) {
            cityFragment = DriverMineFragment.newInstance(driverUser, cityInfoEntity, ui_switch, this)
        } else {
            cityFragment!!.setUiSwitch(ui_switch)
            cityFragment!!.setDriverUser(driverUser)
            cityFragment!!.cityInfo = cityInfoEntity
        }

        // Identity 1 uses the intercity data and 2 or 3 use the city data for the examine statuses
        // and the main fragment. Any other identity, such as 0, leaves the main fragments
        // untouched.
        when (driverUser.identity) {
            1 -> {
                val info = intercityInfoEntity.examine_info!!
                BaseApplication.setDriver_examine_status(info.driver_examine_status)
                BaseApplication.setVehicle_examine_status(info.vehicle_examine_status)

                if (intercityMainFragment == null) {
                    intercityMainFragment = IntercityMainFragment.newInstance(driverUser, publicInfo, intercityInfoEntity,pushEntity)
                } else {
                    intercityMainFragment?.driverUser = driverUser
                    intercityMainFragment?.publicInfo = publicInfo
                    intercityMainFragment?.intercityInfoEntity = intercityInfoEntity
                    intercityMainFragment?.pushEntity = pushEntity
                }
            }
            2, 3 -> {
                val info = cityInfoEntity.examine_info!!
                BaseApplication.setDriver_examine_status(info.driver_examine_status)
                BaseApplication.setVehicle_examine_status(info.vehicle_examine_status)

                if (cityMainFragment == null) {
                    cityMainFragment = CityMainFragment.newInstance(driverUser, publicInfo, cityInfoEntity, pushEntity)
                } else {
                    cityMainFragment?.driverUser = driverUser
                    cityMainFragment?.publicInfo = publicInfo
                    cityMainFragment?.cityInfo = cityInfoEntity
                    cityMainFragment?.pushEntity = pushEntity
                }
            }
        }

        // If the identity is unchanged and not 0, the existing main fragment is updated and
        // redrawn without a transaction. Otherwise the new identity is recorded and the fragments
        // are swapped. For example, a first load with 2 swaps, a second load with 2 only calls
        // refreshView, and a later 1 swaps again. Identity 0 always swaps.
        if (lastIdentity == driverUser.identity && lastIdentity != 0) {
            when (lastIdentity) {
                1 -> {
                    intercityMainFragment?.driverUser = driverUser
                    intercityMainFragment?.publicInfo = publicInfo
                    intercityMainFragment?.intercityInfoEntity = intercityInfoEntity
                    intercityMainFragment?.updateUi()
                }
                2, 3 -> {
                    cityMainFragment?.driverUser = driverUser
                    cityMainFragment?.publicInfo = publicInfo
                    cityMainFragment?.cityInfo = cityInfoEntity

                    cityMainFragment?.refreshView()
                }
            }
        } else {
            lastIdentity = driverUser.identity
            showFragmentsForIdentity()
        }

        // Posted after every completed driver-info load.
        EventBus.getDefault().post(Sentinel())
    }

    /**
     * The dialog appears only if the config flag need_show is 1, at least one rule exists and
     * canShowTripRule is true. The dialog instance is reused and its data is refreshed on each
     * call. canShowTripRule is cleared before show, so the next showing needs a new grant.
     */
    private fun showTripRuleDialog() {
        if (tripRuleInfo?.config?.need_show == 1) {
            if ((tripRuleInfo?.trip_rules?.size ?: 0) > 0 && canShowTripRule) {
                if (tripRuleDialog == null) {
                    tripRuleDialog = TripRuleDialog(this, this, tripRuleInfo!!)
                }
                tripRuleDialog?.withTripRuleInfo(tripRuleInfo!!)
                tripRuleDialog?.setShareClick(this@IndexActivity)
                if (tripRuleDialog?.isShowing == false) {
                    canShowTripRule = false
                    tripRuleDialog?.show()
                }

            }
        }
    }

    /**
     * A type of 1 opens the share dialog with its entrance visible, and any other type opens it
     * without.
     */
    override fun onShareClicked(url: String, type: Int) {
        if (type == 1) {
            showAdDialog(url, true)
        } else {
            showAdDialog(url, false)
        }
    }

    /**
     * Builds the freight state: service phone, tracking, drawer fragment data and an approval
     * state taken from the carrier and vehicle statuses. It then runs showFragmentsForMode. The !!
     * reads require app_driver, public_info and carrier to be present.
     */
    override fun showHuoYunInfo(data: UserInfoHuoYunEntity) {
        refresh_layout.finishRefresh()
        ll_no_network.visibility = View.GONE
        skipResume = false
        rl_mine.isEnabled = true
        rl_msg.isEnabled = true

        operateStatus = data.operate_status
        // The logistics fragment gets operateStatus only when it is created. Later changes reach
        // it through updateWorkingState in showFragmentsForMode.
        if (logisticsFragment == null) {
            logisticsFragment = LogisticsMainFragment.newInstance(operateStatus)
        }

        BaseApplication.setDriver_name(data.app_driver!!.driver_name)
        publicInfo = data.public_info!!
        if (publicInfo.driver_service_tel.length > 0) {
            BaseApplication.setServerMobile(publicInfo.driver_service_tel)
        } else {
            BaseApplication.setServerMobile("4000000000")
        }

        BaseApplication.getInstance()!!.token = BaseApplication.getInstance()!!.token!!
        carrier = data.carrier!!
        app_driver = data.app_driver!!
        // The terminal id is set before startTrack, and the track id is passed in after it.
        BaseApplication.amap_terminal_id = carrier.amap_terminal_id

        Log.e("BaseApplication", "主页————开始开启猎鹰")
        BaseApplication.getInstance()!!.startTrack()
        BaseApplication.getInstance()!!.setTrackId(data.amap_trid)
        // vehicle keeps its previous value when the response has none; before any it is a blank
        // entity, whose status is none of 1, -1 or 10.
        if (data.vehicle != null) {
            vehicle = data.vehicle!!
        }
        if (huoYunFragment == null) {
            huoYunFragment = MineFragment.newInstance(carrier, vehicle, app_driver, this)
        } else {
            huoYunFragment?.updateData(carrier, vehicle, app_driver)
        }
        // The approval state starts at 1 (approved). A carrier status of -1 sets -1 and takes its
        // examine result, and 10 sets 10. A vehicle status of -1 also sets -1 and appends its
        // result, while a vehicle status of 10 sets 10 only if the carrier is not -1. Any other
        // status leaves the value alone. Example: carrier 10 and vehicle -1 gives -1 with the
        // vehicle's result; carrier -1 and vehicle 10 stays -1; carrier 1 and vehicle 10 gives 10.
        examineResult = ""
        approvalState = 1
        if (carrier.status != 1) {
            if (carrier.status == -1) {
                approvalState = -1
                examineResult = carrier.examine_result
            } else if (carrier.status == 10) {
                approvalState = 10
            }
        }

        if (vehicle.status != 1) {
            if (vehicle.status == -1) {
                approvalState = -1
                examineResult += vehicle.examine_result
            } else if (vehicle.status == 10) {
                if (carrier.status != -1) {
                    approvalState = 10
                }
            }
        }

        showFragmentsForMode()
    }



    /**
     * The download dialog and its OK listener are built only on the first call. The listener
     * therefore keeps using the first response's URL and directory. The downloading flag blocks a
     * second download while one is running.
     */
    override fun showUpdateVersion(updateEntity: UpdateVersionEntity) {
        val dir = makeDir("apk")

        if (downloadDialog == null) {
            downloadDialog = DownloadProgressDialog(this, this)
            downloadDialog!!.setText(updateEntity.content)
            downloadDialog!!.setListener(object : DownloadProgressDialog.OnOkClickListener {
                override fun onOkClick() {
                    if (presenter.isViewAttached && !downloading) {
                        downloading = true
                        downloadDialog!!.setOkButtonText("正在下载")
                        presenter.downloadApk(updateEntity.app_url, dir.absolutePath)
                    }
                }
            })
        }
        // Showing the update prompt withdraws the trip-rule grant, sets the global force-update
        // flag and closes any trip-rule dialog already on screen.
        if (downloadDialog != null) {
            if (!downloadDialog!!.isShowing) {
                downloadDialog!!.show()
                canShowTripRule = false
                BaseApplication.setForceUpdate(true)
                tripRuleDialog?.dismiss()

            }
        }
    }

    /**
     * Reached when no update is needed: it grants the trip rule, closes any forced-update dialog
     * and tries to show the trip-rule dialog.
     */
    override fun showNoUpdate() {
        canShowTripRule = true
        updateDialog?.dismiss()
        showTripRuleDialog()
    }

    /**
     * Set when a download starts, and cleared by showError or onLoginExpired.
     */
    private var downloading = false

    /**
     * Treats path as the finished package. It resets the download flag, marks the dialog as done
     * and starts installing. It assumes showUpdateVersion has already created downloadDialog.
     */
    override fun showError(path: String) {
        downloading = false
        apkFile = File(path)
        downloadDialog!!.setOkButtonText("下载成功")
        ApkInstaller.install(this,apkFile!!)
    }

    override fun showPageCount(totalPage: Int) {
    }

    /**
     * Forwards download progress to the dialog, which must already exist.
     */
    override fun showStatus(progress: Int) {
        downloadDialog!!.setProgress(progress)
    }


    /**
     * A new share dialog is built on each call. Channel types 1 and 2 download the image into the
     * "ads" directory with that type, and any other type is ignored.
     */
    private fun showAdDialog(imgUrl: String, showEntrance: Boolean) {
        val dialog = ShareDialog(this, R.style.dialog_share, showEntrance)
        dialog.setImageUrl(imgUrl)
        dialog.setListener(object : ShareDialog.ShareListener {
            override fun onChannelSelected(type: Int) {
                val dir = makeDir("ads")
                when (type) {
                    1 -> {
                        requestStrokeDownload(imgUrl, dir.absolutePath, 1)
                    }
                    2 -> {
                        requestStrokeDownload(imgUrl, dir.absolutePath , 2)
                    }
                }
            }
        })
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * Decodes the downloaded image and shares it through WeChat with the given share type. Nothing
     * happens if the file is missing.
     */
    override fun showDownloadedFile(path: String, shareType: Int) {
        val file = File(path)
        if(file.exists()) {

            val bmp = BitmapFactory.decodeFile(path)
            WXShareHelper.shareImage(this,shareType, bmp, "share")
        }
    }

    /**
     * Counts fragment loads for the log line only.
     */
    private var loadCount = 0
    /**
     * 根据司机身份切换侧边栏和主页Fragment
     */
    private fun showFragmentsForIdentity() {
        loadCount++
        LogUtil.log("XYZ", "fragment加载${loadCount}")
        // For identity 1 the drawer gets intercityFragment and the main frame gets
        // intercityMainFragment. For 2 or 3 they are cityFragment and cityMainFragment. For 0 they
        // are intercityFragment and identifyLayout. Each fragment is added the first time and
        // replaced after that. Other main fragments that exist first go through detach or attach
        // according to their isDetached and isAdded flags. Any other identity runs no transaction.
        when (driverUser.identity) {
            1 -> {
                ll_no_network.visibility = View.GONE
                val transactioni = supportFragmentManager.beginTransaction()
                if (identifyLayout != null && identifyLayout!!.isDetached) {
                    transactioni.detach(identifyLayout!!)
                }
                if (cityMainFragment != null && cityMainFragment!!.isDetached) {
                    transactioni.detach(cityMainFragment!!)
                }
                if (cityMainFragment != null && cityMainFragment!!.isAdded) {
                    transactioni.attach(cityMainFragment!!)
                }
                if (identifyLayout != null && identifyLayout!!.isAdded) {
                    transactioni.attach(identifyLayout!!)
                }

                //detach物流fragment
                if (logisticsFragment != null && logisticsFragment!!.isDetached) {
                    transactioni.detach(logisticsFragment!!)
                }
                if (logisticsFragment != null && logisticsFragment!!.isAdded) {
                    transactioni.attach(logisticsFragment!!)
                }


                // intercityFragment and intercityMainFragment are non-null here, because
                // showDriverInfo creates both before it calls this for identity 1.
                if (!intercityFragment!!.isAdded) {
                    transactioni.add(R.id.frame_mine, intercityFragment!!)
                } else {
                    transactioni.replace(R.id.frame_mine, intercityFragment!!)
                }

                if (!intercityMainFragment!!.isAdded) {
                    transactioni.add(
                        R.id.frame_main,
                        intercityMainFragment!!
                    )
                } else {
                    transactioni.replace(
                        R.id.frame_main,
                        intercityMainFragment!!
                    )
                }
                transactioni.commit()
            }
            2, 3 -> {
                ll_no_network.visibility = View.GONE

                val transaction = supportFragmentManager.beginTransaction()
                if (identifyLayout != null && identifyLayout!!.isDetached) {
                    transaction.detach(identifyLayout!!)
                }
                if (intercityMainFragment != null && intercityMainFragment!!.isDetached) {
                    transaction.detach(intercityMainFragment!!)
                }

                if (identifyLayout != null && identifyLayout!!.isAdded) {
                    transaction.attach(identifyLayout!!)
                }

                if (intercityMainFragment != null && intercityMainFragment!!.isAdded) {
                    transaction.attach(intercityMainFragment!!)
                }

                if (logisticsFragment != null && logisticsFragment!!.isDetached) {
                    transaction.detach(logisticsFragment!!)
                }

                if (logisticsFragment != null && logisticsFragment!!.isAdded) {
                    transaction.attach(logisticsFragment!!)
                }


                // For identity 2 or 3, showDriverInfo has already created cityFragment and
                // cityMainFragment, which the !! reads below depend on.
                if (!cityFragment!!.isAdded) {
                    transaction.add(R.id.frame_mine, cityFragment!!)
                } else {
                    transaction.replace(R.id.frame_mine, cityFragment!!)
                }
                if (!cityMainFragment!!.isAdded) {
                    transaction.add(R.id.frame_main, cityMainFragment!!)
                } else {
                    transaction.replace(R.id.frame_main, cityMainFragment!!)
                }

                transaction.commit()

            }
            0 -> {
                val transactioni = supportFragmentManager.beginTransaction()
                if (intercityMainFragment != null && intercityMainFragment!!.isDetached) {
                    transactioni.detach(intercityMainFragment!!)
                }
                if (cityMainFragment != null && cityMainFragment!!.isDetached) {
                    transactioni.detach(cityMainFragment!!)
                }

                if (logisticsFragment != null && logisticsFragment!!.isDetached) {
                    transactioni.detach(logisticsFragment!!)
                }
                // Identity 0 needs only intercityFragment and identifyLayout, which showDriverInfo
                // and initView always create.
                if (!intercityFragment!!.isAdded) {
                    transactioni.add(R.id.frame_mine, intercityFragment!!)
                } else {
                    transactioni.replace(R.id.frame_mine, intercityFragment!!)
                }
                if (!identifyLayout!!.isAdded) {
                    transactioni.add(R.id.frame_main, identifyLayout!!)
                } else {
                    transactioni.replace(R.id.frame_main, identifyLayout!!)
                }
                transactioni.commit()
            }
        }
    }

    /**
     * Holds 1, -1 or 10, as set by showHuoYunInfo and read by showFragmentsForMode.
     */
    private var approvalState: Int = 1
    private var operateStatus: Int = 1
    /**
     * Carrier and vehicle examine texts are joined together when both were rejected.
     */
    private var examineResult: String = ""

    /**
     * 根据货运审核状态切换侧边栏和主页Fragment
     */
    private fun showFragmentsForMode() {
        loadCount++
        LogUtil.log("XYZ", "fragment加载${loadCount}")
        // Approval 1 shows huoYunFragment in the drawer and logisticsFragment in the main frame.
        // Approvals -1 and 10 show huoYunFragment with identifyLayout, then pass the state and the
        // examine text to it. Both fragments are created by showHuoYunInfo before this runs.
        when (approvalState) {
            1 -> {
                ll_no_network.visibility = View.GONE
                val transaction = supportFragmentManager.beginTransaction()
                if (identifyLayout != null && identifyLayout!!.isDetached) {
                    transaction.detach(identifyLayout!!)
                }
                if (intercityMainFragment != null && intercityMainFragment!!.isDetached) {
                    transaction.detach(intercityMainFragment!!)
                }

                if (cityFragment != null && cityFragment!!.isDetached) {
                    transaction.detach(cityFragment!!)
                }
                if (identifyLayout != null && identifyLayout!!.isAdded) {
                    transaction.attach(identifyLayout!!)
                }

                if (intercityMainFragment != null && intercityMainFragment!!.isAdded) {
                    transaction.attach(intercityMainFragment!!)
                }

                if (cityFragment != null && cityFragment!!.isAdded) {
                    transaction.attach(cityFragment!!)
                }


                if (!huoYunFragment!!.isAdded) {
                    transaction.add(R.id.frame_mine, huoYunFragment!!)
                } else {
                    transaction.replace(R.id.frame_mine, huoYunFragment!!)
                }
                // A newly added logistics fragment already has the status from newInstance. A
                // reused one reloads its lines and gets the current working state, which is on
                // only when operateStatus is 1.
                if (!logisticsFragment!!.isAdded) {
                    transaction.add(R.id.frame_main, logisticsFragment!!)
                } else {
                    transaction.replace(R.id.frame_main, logisticsFragment!!)
                    logisticsFragment!!.loadMyLines()
                    logisticsFragment!!.updateWorkingState(operateStatus == 1, false)

                }

                transaction.commit()

            }
            -1, 10 -> {
                val transactioni = supportFragmentManager.beginTransaction()
                if (intercityMainFragment != null && intercityMainFragment!!.isDetached) {
                    transactioni.detach(intercityMainFragment!!)
                }
                if (cityMainFragment != null && cityMainFragment!!.isDetached) {
                    transactioni.detach(cityMainFragment!!)
                }

                if (logisticsFragment != null && logisticsFragment!!.isDetached) {
                    transactioni.detach(logisticsFragment!!)
                }
                if (!huoYunFragment!!.isAdded) {
                    transactioni.add(R.id.frame_mine, huoYunFragment!!)
                } else {
                    transactioni.replace(R.id.frame_mine, huoYunFragment!!)
                }
                if (!identifyLayout!!.isAdded) {
                    transactioni.add(R.id.frame_main, identifyLayout!!)
                } else {
                    transactioni.replace(R.id.frame_main, identifyLayout!!)
                }
                transactioni.commit()

                // The auth status is passed to the fragment on every freight load where approval
                // is not 1, so a rejection text or pending state that changes is shown again.
                identifyLayout?.updateAuthStatus(approvalState, examineResult)

            }
        }
    }



    /**
     * Shows the same offline state as refreshData without ending the refresh animation. It
     * disables the drawer and message buttons until the next successful load.
     */
    override fun clearUserInfo() {
        ll_no_network.setVisibility(View.VISIBLE)
        frame_main.visibility = View.GONE
        rl_mine!!.isEnabled = false
        rl_msg!!.isEnabled = false
    }

    override fun refresh() {
        drawer_main.closeDrawer(frame_mine)

    }

    /**
     * While true, the back key asks for confirmation before leaving. The dialog's OK clears it and
     * presses back again, so the second press reaches super. Cancelling leaves it true.
     */
    private var exitConfirm = true
    fun setExitConfirm(exitConfirm: Boolean) {
        this.exitConfirm = exitConfirm
    }

    /**
     * 检查地理位置权限
     */
    private fun checkLocationPermission() {
        // On the first launch it records that the prompt was shown, then shows the location
        // explanation dialog and, right after it without waiting for an answer, the phone-state
        // dialog. Each dialog asks for its permission only on "ok". On later launches it shows a
        // toast if fine location has not been granted.
        if(UserPrefs.getInstance()!!.isFirstTanKuang(this)){
            UserPrefs.getInstance()!!.markFirstTanKuangShown(this)
            val dialog = CommonTipWithLineDialog(this, getString(R.string.permission_location), "确认", "取消")
            dialog.setListener(object : ClickListener {
                override fun setOnClickListener(str: String) {
                    if (str === "ok") {
                        checkPermissions(PermissionCallbackL(), R.string.permission_location, Manifest.permission.ACCESS_FINE_LOCATION)
                    }
                }
            })
            dialog.show()
            checkPhonePermission()
        }else{
            //判断是否有定位权限
            if (!PermissionHelper.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showToast("未开启定位权限，部分功能无法使用")
            }
        }
    }

    private fun checkPhonePermission(){
        val dialog = CommonTipWithLineDialog(this, getString(R.string.permission_phone), "确认", "取消")
        dialog.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
                if (str === "ok") {
                    checkPermissions(PermissionCallbackM(), R.string.permission_phone, Manifest.permission.READ_PHONE_STATE)
                }
            }
        })
        dialog.show()
    }

    /**
     * Result 101 with OK starts installing the downloaded package again, if there is one. Result
     * 10001 with OK is forwarded to the permission helper, but only once that helper has been
     * initialized.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            val file = apkFile
            if (file != null) {
                ApkInstaller.install(this,file)
            }
        } else if(resultCode == Activity.RESULT_OK && requestCode == 10001 && ::mPermissionHelper.isInitialized){
            mPermissionHelper.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The first press closes an open drawer. Otherwise a confirmation dialog is shown while
     * exitConfirm is true. The default back handling runs only after confirming.
     */
    override fun onBackPressed() {
        if (drawer_main.isDrawerOpen(frame_mine)) {
            drawer_main.closeDrawer(frame_mine)
        } else if (exitConfirm) {
            val dialog = CommonTipWithLineDialog(this, "确认退出应用", "确认", "取消")
            dialog.setListener(object : ClickListener {
                override fun setOnClickListener(str: String) {
                    if ("ok" == str) {
                        setExitConfirm(false)
                        onBackPressed()
                    }
                }
            })
            dialog.show()

        } else {
            super.onBackPressed()
        }
    }

    /**
     * Detaches both presenters and removes the pending refresh runnable, so the 5-second loop
     * stops with the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        if (strokeListPresenter.isViewAttached) {
            strokeListPresenter.detachView()
        }
        stopRefreshLoop()
    }
    /**
     * Starts true, so onResume skips the reload while startup is already loading. It becomes false
     * after the first successful load, and from then on each resume reloads.
     */
    private var skipResume = true
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Pending) {
        initData()
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if(intent!=null){
            Log.e("AliPushIntentService", "货运订单跳转来的");
            if (intent.hasExtra("order_id")) {
                val orderId:String = intent.getStringExtra("order_id")
                // Shows the freight jump dialog only for an order id different from the stored
                // one, then stores it. A repeated push for the same order does nothing.
                if(!BaseApplication.huoYunOrderId.equals(orderId)){
                    showMessageDialog(orderId)
                    BaseApplication.huoYunOrderId = orderId
                }
            }
        }
    }

    /**
     * Created on the thread that builds the activity, so the refresh runnables run on the main
     * thread.
     */
    private val handler = Handler()
    private var refreshRunnable:Runnable? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: Reserved){
       stopRefreshLoop()
        refreshRunnable = object : Runnable {
            override fun run() {
                initData()
                handler.postDelayed(this, 5000L)
            }
        }
        startRefreshLoop()
    }

    private fun startRefreshLoop(){
        handler.post(refreshRunnable)
    }

    private fun stopRefreshLoop(){
        refreshRunnable?.let { handler.removeCallbacks(it) }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on resume only after a successful load has cleared skipResume.
        if (!skipResume) {
            refreshData()
        } else {
            skipResume = true
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
    }

    /**
     * Holds the most recent jump dialog, so that a ValueHolder event can close it.
     */
    private var messageDialog : HuoYunJumpDialog ?=null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowHuoYun(event: ValueHolder){
        // A value of 3 closes the jump dialog and 4 reloads the data. Other values are ignored.
        if(event.getValue() == 3){
            messageDialog?.dismiss()
        }else if(event.getValue() == 4){
            refreshData()
        }
    }

    /**
     * Ends the download state and shows the failure in the download dialog. This assumes
     * showUpdateVersion has created that dialog.
     */
    override fun onLoginExpired() {
        downloading = false
        downloadDialog!!.showDownloadFailed()
    }

    /**
     * Builds a new jump dialog for the order id each time and replaces the stored reference. It
     * opens with the bottom slide animation.
     */
    fun showMessageDialog(str:String){
        messageDialog = HuoYunJumpDialog(str, this, R.style.MessageDialog)
        messageDialog!!.window!!.setWindowAnimations(R.style.pop_bottom_anim_style)
        messageDialog!!.show()
    }

    override fun showStrokes(list: List<StrokeEntity>) {

    }


    /**
     * The forced-update dialog is built and shown only on the first call; later calls do nothing.
     * Confirm starts UpdateService with the URL and grants the trip rule without closing this
     * dialog. Close dismisses it and grants the trip rule. Both then try showTripRuleDialog, and
     * any trip-rule dialog is closed before this one appears.
     */
    override fun showForceUpdate(updateEntity: UpdateVersionEntity) {
        if (updateDialog == null) {
            updateDialog = ApkUpdateDialog(this, this)
            updateDialog!!.setText(updateEntity.content)
            updateDialog!!.setUrl(updateEntity.app_url)
            updateDialog!!.setListener(object : ApkUpdateDialog.UpdateCallback {
                override fun confirm(url: String) {
                    val intent = Intent(this@IndexActivity, UpdateService::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("downLoadUrl", url)
                    startService(intent)
                    canShowTripRule = true
                    showTripRuleDialog()
                }

                override fun close() {
                    canShowTripRule = true
                    updateDialog!!.dismiss()
                    showTripRuleDialog()
                }
            })
            tripRuleDialog?.dismiss()
            updateDialog!!.show()
        }
    }

    override fun setRefreshing(refreshing: Boolean) {

    }
}
