/*
 * Base activity that sets up each screen in a fixed order (layout, navigation instance, status
 * bar, event bus, then the subclass's initView, initData and initListener) and tears those pieces
 * down again in onDestroy. The navigation helpers share the naviView, naviRouteView and mAMapNavi
 * fields, so initNaviView has to run before drawRouteViewOnNaviView or drawArrow, because the
 * route overlay is created only there. Loading and the account-kick tip dialog are coordinated so
 * that loading never appears over the kick dialog. Permission checks keep one listener and fire it
 * either at once or after the system result, and EventBus events close or redirect the activity.
 */
package com.dordeno.base_library.base

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.view.AMapModeCrossOverlay
import com.amap.api.navi.view.NextTurnTipView
import com.dordeno.base_library.R
import com.dordeno.base_library.dialog.CommonTipDialog2
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.dialog.LoadingDialog
import com.dordeno.base_library.entity.LoginOutEvent
import com.dordeno.base_library.model.ContextHolder
import com.dordeno.base_library.util.CacheUtils
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DensityUtils
import com.dordeno.base_library.util.PermissionHelper
import com.dordeno.base_library.widget.NaviRouteOverlay
import com.dordeno.base_library.widget.NaviViewHelper
import com.gyf.immersionbar.ImmersionBar
import com.umeng.analytics.MobclickAgent
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity: AppCompatActivity(), IBaseView {
    /**
     * Only the most recent listener is kept, so a second checkPermissions call made before the
     * result arrives replaces the first one.
     */
    private var mListener: CheckPermListener? = null
    private var loadingDialog: LoadingDialog? = null
    /**
     * While this dialog is showing, showLoading does nothing and onEvent does not open a second
     * one.
     */
    var kickTipDialog: CommonTipDialog2? = null

    protected var showLoading = true
    /**
     * Request code passed to PermissionHelper; onRequestPermissionsResult matches it to decide
     * whether to call the stored listener.
     */
    protected val RC_PERM = 123

    /**
     * Assigned only through bindNaviViewToActivity, and stays null until a subclass calls it
     * directly or through initNaviView.
     */
    protected var naviView: AMapNaviView? = null
        private set
    protected var naviRouteView: NaviRouteOverlay? = null                   //导航界面上算路的所有路线
    protected var modeCrossOverlay: AMapModeCrossOverlay? = null
    protected var mAMapNavi: AMapNavi? = null

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun initListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before the init hooks so that initView can look up its views.
        setContentView(getLayoutId())

        // A failure here is only printed; mAMapNavi then stays null, and the helpers that
        // null-check it skip their work.
        try {
            if(null == mAMapNavi){
                mAMapNavi = AMapNavi.getInstance(this)
            }
        }catch (e: Exception){
            e.printStackTrace()
        }

        // The activity stays in the application's list until onDestroy removes it.
        BaseApplication.mList.add(this)
        initStateBar().init()
        // The isRegistered check stops EventBus from rejecting a second register call for the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
        initData()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        BaseApplication.mList.remove(this)
        loadingDialog?.dismiss()
        cleanRouteViewOnNaviView()

        mAMapNavi?.stopNavi()
    }


    interface CheckPermListener {
        /**拥有全部的权限*/
        fun superPermission()
    }


    protected fun cleanRouteViewOnNaviView() {
        if (naviRouteView != null) {
            naviRouteView!!.clear()
        }
    }


    /**
     * Throws if initNaviView has not run yet, because naviRouteView is only assigned there.
     */
    protected fun drawArrow(naviInfo: NaviInfo) {
        naviRouteView!!.drawArrow(naviInfo)
    }


    /**
     * Clears the previous route first, then selects routeId on the navigation instance so that the
     * active route and the drawn overlay match.
     */
    protected fun drawRouteViewOnNaviView(routeId: Int, type: Int) {
        cleanRouteViewOnNaviView()
        naviView!!.setRouteMarkerVisible(true, true, true)
        if (naviView != null && mAMapNavi != null) {
            mAMapNavi!!.selectRouteId(routeId)
            naviRouteView!!.drawRoute(this, naviView!!.map, routeId, mAMapNavi, type)
        }
    }


    protected fun initAMapNavi() {
        // The voice and broadcast settings are applied only while mAMapNavi is still null, which
        // after onCreate happens only if its getInstance call threw.
        if (mAMapNavi == null) {
            mAMapNavi = AMapNavi.getInstance(this)
            mAMapNavi!!.setUseInnerVoice(true, true) // 设置是否使用内置tts，使用externaltts时设置为false，或者用默认值就行
            mAMapNavi!!.setBroadcastMode(2)
        }
    }

    /**
     * 绑定导航界面和地图对象
     *
     * @param naviView
     */
    protected fun bindNaviViewToActivity(naviView: AMapNaviView) {
        this.naviView = naviView
    }

    /**
     * 绑定导航界面或者直接绑定地图对象
     *
     * @param naviView
     * @param isNight
     */
    protected fun initNaviView(naviView: AMapNaviView, isNight: Boolean) {

        // Each call creates a new overlay that replaces any earlier one.
        naviRouteView = NaviRouteOverlay()
        bindNaviViewToActivity(naviView)
        if (this.naviView != null && this.naviView!!.viewOptions != null) {
            val viewOptions = this.naviView!!.viewOptions
            // The options are read, changed by NaviViewHelper for day or night, then assigned back
            // so that the view applies them.
            NaviViewHelper.applyViewOptions(this, viewOptions, isNight)
            this.naviView!!.viewOptions = viewOptions
        }
        if (this.naviView!!.map != null && this.naviView!!.map.uiSettings != null) {
            modeCrossOverlay = AMapModeCrossOverlay(this, this.naviView!!.map)
                // The logo position and margin are set only once the map has finished loading.
                this.naviView!!.map.setOnMapLoadedListener(object : AMap.OnMapLoadedListener {
                    override fun onMapLoaded() {
                        this@BaseActivity.naviView!!.map.uiSettings.apply {
                            setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT)
                            setLogoLeftMargin(DensityUtils.dp2px(this@BaseActivity, 15f))
                        }
                    }
                })
        }
    }

    /**
     * 设置车标和路线颜色
     *
     * @param bigTurnView
     * @param littleView
     */
    protected fun initTurnView(bigTurnView: NextTurnTipView, littleView: NextTurnTipView) {
        bigTurnView.setCustomIconTypes(resources, NaviViewHelper.getIconTypes())
        littleView.setCustomIconTypes(resources, NaviViewHelper.getIconTypes())
    }

    /**
     * 创建文件夹
     */
    fun makeDir(dir_name: String): File {
        // For example, dir_name "img" gives the cache path followed by "/img". The result of
        // mkdirs is not checked, so the returned File may not exist on disk.
        val dir = File(CacheUtils.getCachePath(this) + "/" + dir_name)
        if (!dir.exists()) {
            dir.mkdirs() // 创建文件夹
        }
        return dir
    }

    /**
     * 创建文件
     */
    fun makeFile(dir: File, name: String): File {
        // Only builds the path; nothing is created on disk.
        return File(dir, name)
    }

    /** 沉浸式状态栏 */
    protected open fun initStateBar(): ImmersionBar {
        // onCreate calls init() on the returned builder, so an override returns the configured
        // builder instead of applying it itself.
        return ImmersionBar.with(this).apply {
                statusBarColor(R.color.colorWhite)
                navigationBarColor(R.color.colorWhite)
                fitsSystemWindows(true)
                statusBarDarkFont(true, 0.2f)
            }
    }


    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun showDialog(dialog: Dialog) {
        dialog.show()
    }

    fun showOneButtonDialog(text: String, btText: String){
        // The click listener adds no action of its own, so pressing the button runs only the
        // dialog's own handling.
        CommonTipWithLineDialog(this, text, "", btText).apply {
            setListener(object : ClickListener {
                override fun setOnClickListener(str: String) {

                }
            })
        }.show()
    }

    /**
     * 申请权限
     * @param listener 申请权限的回调
     * @param messageId 权限申请理由的资源id
     * @param mPerms 需要申请的权限
     */
    fun checkPermissions(listener: CheckPermListener, messageId: Int, vararg mPerms: String) {
        mListener = listener
        // When every permission is already held, the listener is called at once and no request is
        // made.
        if (PermissionHelper.hasPermissions(this, *mPerms)) {
            mListener?.superPermission()
        } else {
            PermissionHelper.requestPermissions2(this, getString(messageId), RC_PERM,
                *mPerms)
        }
    }

    /**
     * 申请权限的回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        // If grantResults is empty, as when the request is interrupted, or if any permission is
        // denied, the listener is not called.
        if (requestCode == RC_PERM && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            mListener?.superPermission()
        }
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            showLoading()
        }
    }

    override fun showLoading() {
        // The dialog is created on first use and reused on later calls.
        loadingDialog ?: let {
            loadingDialog = LoadingDialog(this, R.style.ActionSheetDialogStyle)
        }
        // The kick dialog takes priority, so no loading dialog opens over it.
        if (kickTipDialog != null && kickTipDialog!!.isShowing) {
            return
        }
        if (!loadingDialog!!.isShowing) {
            loadingDialog!!.show()
        }
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()

    }

    fun startNavi() {
        if (mAMapNavi != null) {
            // Any running navigation is stopped before a new one starts.
            mAMapNavi!!.stopNavi()
            mAMapNavi!!.startNavi(1)
        }
    }

    fun stoptNavi() {
        if (mAMapNavi != null) {
            mAMapNavi!!.stopNavi()
            // Also turns off the built-in voice that initAMapNavi switches on.
            mAMapNavi!!.setUseInnerVoice(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ContextHolder) {
        // Only the activity named in the event reacts; other registered activities ignore it.
        if (this == event.context) {
            // Repeated events are ignored while the kick dialog is already open.
            if (kickTipDialog?.isShowing == true) return
            val context: BaseActivity = this
            CommonTipDialog2(this, "您的账号已在其他设备登录", "登录", "取消").also {
                kickTipDialog = it
                it.setListener(object : ClickListener {
                    override fun setOnClickListener(str: String) {
                        // "ok" opens the login route in a new task and finishes this activity; any
                        // other string exits the whole application.
                        if (str == "ok") {
                            ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                            context.finish()
                        } else {
                            BaseApplication.instance!!.exit()
                        }
                    }
                })
                if (!it.isShowing) {
                    it.show()
                }
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginOutEvent) {
        // Every registered BaseActivity receives this event, so one logout event closes all of
        // them.
        finish()
    }

    public override fun onPause() {
        super.onPause()
        // Analytics page tracking, paired with the MobclickAgent call in onResume.
        MobclickAgent.onPause(this)
    }

    public override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
