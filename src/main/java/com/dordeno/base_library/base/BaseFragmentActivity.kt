/*
 * Base activity that wires the shared setup for subclass screens: onCreate inflates getLayoutId(),
 * adds the activity to BaseApplication.Companion.mList, applies the status bar from
 * initStateBar(), registers with EventBus and then calls initView, initListener and initData in
 * that order. It implements IBaseView with a lazily built LoadingDialog and system toasts, and
 * sends permission requests through PermissionHelper, calling the stored CheckPermListener once
 * access is granted. Two EventBus subscriptions close the screen on LoginOutEvent or show a
 * logged-in-elsewhere dialog for a ContextHolder aimed at this activity. onDestroy undoes the
 * registration and the list entry.
 */
package com.dordeno.base_library.base

import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.R
import com.dordeno.base_library.dialog.CommonTipDialog2
import com.dordeno.base_library.dialog.LoadingDialog
import com.dordeno.base_library.entity.LoginOutEvent
import com.dordeno.base_library.model.ContextHolder
import com.dordeno.base_library.util.CacheUtils
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.PermissionHelper
import com.dordeno.base_library.util.ToastUtils2
import com.gyf.immersionbar.ImmersionBar
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragmentActivity : FragmentActivity(), IBaseView {
    private var loadingDialog: LoadingDialog? = null
    protected var showLoading = true
    /**
     * Request code that onRequestPermissionsResult matches before notifying the listener; results
     * for other codes never reach mListener.
     */
    protected val RC_PERM = 123
    /**
     * Holds only the listener from the latest checkPermissions call, so a newer call replaces the
     * listener of an earlier pending request.
     */
    private var mListener: CheckPermListener? = null
    /**
     * While this dialog is showing, showLoading shows nothing and a second kick event builds no
     * new dialog.
     */
    var kickTipDialog: CommonTipDialog2? = null
    private var mImmersionBar: ImmersionBar? = null

    /**
     * 申请权限
     *
     * @param listener    the CheckPermListener
     * @param tipResId    the string resource of the permission prompt
     * @param mPerms the permissions, for example Manifest.permission.WRITE_EXTERNAL_STORAGE
     */
    fun checkPermissions(listener: CheckPermListener, tipResId: Int, vararg mPerms: String) {
        // Stored before the check so that, when a request is needed, onRequestPermissionsResult
        // can call it later.
        this.mListener = listener

        //已经有该权限，则直接返回授权成功
        if (PermissionHelper.hasPermissions(this, *mPerms)) {
            if (null != this.mListener) {
                this.mListener!!.superPermission()
            }
        } else {
            //申请权限
            PermissionHelper.requestPermissions2(this, getString(tipResId), RC_PERM, *mPerms)
        }
    }

    abstract fun getLayoutId(): Int
    abstract fun initView()
    abstract fun initListener()
    abstract fun initData()

    override fun hideLoading() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * 初始化状态栏
     */
    protected open fun initStateBar(): ImmersionBar {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.colorWhite)
        immersionBar.navigationBarColor(R.color.colorWhite)
        immersionBar.fitsSystemWindows(true)
        immersionBar.statusBarDarkFont(true, 0.2f)
        return immersionBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before initView so subclasses can look up their views there.
        setContentView(getLayoutId())
        BaseApplication.Companion.mList.add(this)
        mImmersionBar = initStateBar()
        if (null != mImmersionBar) {
            mImmersionBar!!.init()
        }

        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        initView()
        initListener()
        initData()

    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        BaseApplication.Companion.mList.remove(this)
        loadingDialog?.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ContextHolder) {
        // Every registered instance of this class receives the event; only the one named by
        // event.context reacts.
        if (this == event.context) {
            // 弹出被踢下线提示框
            if (kickTipDialog != null && kickTipDialog!!.isShowing()) {
                return
            }
            kickTipDialog = CommonTipDialog2(this, "您的账号已在其他设备登录", "登录", "取消")
            kickTipDialog!!.setListener(object : ClickListener {
                override fun setOnClickListener(str: String) {
                    // "ok" opens the login route in a new task and closes this screen; any other
                    // string calls exit() on the application instance.
                    if (str == "ok") {
                        val loginPath = "/login_register/LoginActivity"
                        ARouter.getInstance().build(loginPath)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        finish()
                    } else {
                        BaseApplication.Companion.instance!!.exit()
                    }
                }
            })
            if (!kickTipDialog!!.isShowing()) {
                kickTipDialog!!.show()
            }
        }
    }

    /**
     * 权限的回调方法  子类如果想处理 就子类直接重写  如果不写就走到这些方法
     *
     * @param requestCode  the request code
     * @param permissions  the permissions
     * @param grantResults the grant results
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        // Example: two permissions with results [GRANTED, DENIED] leave the listener uncalled, and
        // an empty results array, as from an interrupted request, does too.
        if (requestCode == RC_PERM && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            mListener?.superPermission()
        }
    }

    fun showDialog(dialog: Dialog) {
        dialog.show()
    }

    /**
     * 权限申请通过时的回调
     */
    interface CheckPermListener {
        fun superPermission()
    }

    fun makeDir(dir_name: String): File {
        // The folder sits under CacheUtils.getCachePath(this); with dir_name "img" the path is
        // that cache path plus "/img".
        val file = File(CacheUtils.getCachePath(this) + "/" + dir_name)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    fun makeFile(dir: File, name: String): File {
        return File(dir, name)
    }

    override fun showLoading(show: Boolean) {
        // false does nothing; dismissing goes through hideLoading.
        if (show) {
            showLoading()
        }
    }

    override fun showToast(msg: String) {
        ToastUtils2.showSystemToast(msg)
    }

    override fun showLoading() {
        // The dialog is built on the first call and reused on later ones.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this, R.style.ActionSheetDialogStyle)
        }
        if (kickTipDialog != null && kickTipDialog!!.isShowing()) {
            return
        } else {
            loadingDialog!!.show()
        }
    }

    /**
     * 收到退出登录事件时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event: LoginOutEvent) {
        finish()
    }
}
