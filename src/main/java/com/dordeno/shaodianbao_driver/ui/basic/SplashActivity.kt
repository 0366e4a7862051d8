/*
 * Runs the splash screen: it may show a server banner, waits two seconds, then sends the user to
 * the guide, login or main screen. On first launch it first asks the user to accept the privacy
 * policy. Four paths lead out: the timer thread, the skip button, the privacy agree button and a
 * banner tap, and hasNavigated and privacyDialog decide whether the timer still acts. Extras from
 * an opened system notification are kept in pushEntity and passed on to the main screen. EventBus
 * events close the screen on logout or a login elsewhere, and onDestroy undoes the registrations
 * made in onCreate.
 */
package com.dordeno.shaodianbao_driver.ui.basic

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.push.AndroidPopupActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.dialog.CommonTipDialog2
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.model.ContextHolder
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.entity.LoginOutEvent
import com.dordeno.base_library.entity.PushEntity
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DensityUtils
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.base_library.util.UserPrefs
import com.dordeno.base_library.web.CommonWebActivity
import com.dordeno.shaodianbao_driver.R
import com.dordeno.shaodianbao_driver.application.MyApplication
import com.dordeno.shaodianbao_driver.network.IndexService
import com.dordeno.shaodianbao_driver.ui.YiSiXieYiActivity
import com.dordeno.shaodianbao_driver.ui.webview.BannerWebActivity
import com.gyf.immersionbar.ImmersionBar


import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SplashActivity : AndroidPopupActivity() {
    /**
     * Set by enterApp and by a banner tap, so the timer, when it wakes, does not start a second
     * screen.
     */
    private var hasNavigated = false
    /**
     * Never set back to null after dismissal, so once the dialog has appeared the timer does
     * nothing and only the agree button's enterApp leads on.
     */
    private var privacyDialog: Dialog? = null
    private val TAG = "popupPush"

    /**
     * Filled by onSysNoticeOpened and passed as the "push" extra on every route to the main
     * screen.
     */
    private var pushEntity = PushEntity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // Paired with the removal in onDestroy, so the shared list holds only live activities.
        BaseApplication.mList.add(this)
        setupImmersionBar()
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The timer starts first, and the privacy dialog is shown synchronously at its end, long
        // before the two-second sleep ends, so the timer's check already sees it.
        startSplashTimer()
        loadBanner()
        showSkipButton()
    }

    private fun setupImmersionBar() {
        ImmersionBar.with(this).navigationBarColor(com.dordeno.base_library.R.color.colorWhite).init()
    }

    // Moves on after two seconds unless the user already left or the privacy dialog is open
    private fun startSplashTimer() {
        // The wait runs on a plain thread so the UI thread is not blocked, and all navigation is
        // posted back with runOnUiThread.
        Thread {
            try { Thread.sleep(2000); } catch (e: InterruptedException) { e.printStackTrace(); }
            runOnUiThread {
                // isFinishing covers the activity having been closed some other way, for example
                // by a logout event, during the wait.
                if (!hasNavigated && privacyDialog == null && !isFinishing) {
                    // SDK and service setup runs only here and in enterApp, so nothing is
                    // initialised while the privacy choice is pending.
                    BaseApplication.instance!!.initSDk()
                    MyApplication.getInstance2()!!.initServices()
                    // The guide is shown once, and the flag is marked at once so later launches
                    // skip it.
                    if (UserPrefs.getInstance()!!.isFirst(this)) {
                        startActivity(Intent(this, GuideActivity::class.java))
                        UserPrefs.getInstance()!!.markFirstShown(this)
                        finish()
                    } else {
                        // When there is no login, ensureLoggedIn has already opened the login
                        // screen and finished, so no else branch is needed.
                        if (ensureLoggedIn()) {
                            ARouter.getInstance().build("/app/IndexActivity")
                                    .withSerializable("push", pushEntity)
                                    .navigation()
                            finish()
                        }
                    }
                }
            }
        }.start()
        // Runs on the UI thread right after the thread starts, which sets privacyDialog before the
        // timer checks it.
        if (UserPrefs.getInstance()!!.isFirstPrivacyPolicy(this)) {
            showPrivacyDialog()
        }
    }

    /**
     * Returns true when logged in. Otherwise it opens the login route, finishes this screen and
     * returns false, so callers skip the main screen.
     */
    private fun ensureLoggedIn(): Boolean {
        if (MyApplication.getInstance2()!!.isLoggedIn) return true
        ARouter.getInstance().build("/login_register/LoginActivity").navigation()
        finish()
        return false
    }

    private fun showPrivacyDialog() {
        val privacyDialogView = LayoutInflater.from(this).inflate(R.layout.privacy_layout, null)
        // The local shadows the field. The field is assigned just below so the timer and the
        // refuse dialog can reach it.
        val privacyDialog = Dialog(this, R.style.ShareDialog)
        this.privacyDialog = privacyDialog
        privacyDialog.addContentView(privacyDialogView, ViewGroup.LayoutParams(-1, -1))
        val window = privacyDialog.window
        // Adds 20 dp of padding on each side and 50 dp at the bottom, converted to pixels.
        window!!.decorView.setPadding(DensityUtils.dp2px(this, 20.0f), 0, DensityUtils.dp2px(this, 20.0f), DensityUtils.dp2px(this, 50.0f))
        val btn_refuse = privacyDialogView.findViewById<TextView>(R.id.btn_refuse)
        val btn_agree = privacyDialogView.findViewById<TextView>(R.id.btn_agree)
        val privacy_policy = privacyDialogView.findViewById<TextView>(R.id.privacy_policy)
        val tv_YHXY = privacyDialogView.findViewById<TextView>(R.id.tv_YHXY)
        val paint = btn_refuse.paint
        paint.isFakeBoldText = true
        val paint2 = btn_agree.paint
        paint2.isFakeBoldText = true
        // Back and outside touches cannot close it, so the only ways out are the agree and refuse
        // buttons.
        privacyDialog.setCancelable(false)
        // Refusing opens a confirmation instead of closing at once.
        btn_refuse.setOnClickListener { showPrivacyRefuseDialog() }
        btn_agree.setOnClickListener {
            this@SplashActivity.privacyDialog!!.dismiss()
            // The acceptance is stored before entering, so the dialog never appears again on later
            // launches.
            UserPrefs.getInstance()!!.markPrivacyPolicyShown(this@SplashActivity)
            enterApp()
        }
        privacy_policy.setOnClickListener { startActivity(Intent(this@SplashActivity, YiSiXieYiActivity::class.java)) }
        tv_YHXY.setOnClickListener { startActivity(Intent(this@SplashActivity, CommonWebActivity::class.java).apply { putExtra("url", "https://api.app.example/driver_wap/Publics/driverAgreement") }) }
        privacyDialog.show()
    }

    private fun showPrivacyRefuseDialog() {
        val refuseDialog = CommonTipWithLineDialog(this, "若您不同意本隐私权政策，\n很遗憾我们将无法为您提供服务", "确定", "取消")
        refuseDialog.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
                // Only "ok" (confirm refusal) closes both the dialog and the screen. Cancel leaves
                // the privacy dialog up.
                if ("ok" == str) { privacyDialog!!.dismiss(); finish() }
            }
        })
        refuseDialog.show()
    }

    /**
     * Shared by the skip button and the agree button. It sets hasNavigated before routing so a
     * timer still pending will not navigate as well, and it always finishes the splash.
     */
    private fun enterApp() {
        BaseApplication.instance!!.initSDk()
        MyApplication.getInstance2()!!.initServices()
        hasNavigated = true
        val userPrefs = UserPrefs.getInstance()!!
        if (userPrefs.isFirst(this)) {
            startActivity(Intent(this, GuideActivity::class.java))
            userPrefs.markFirstShown(this)
        } else {
            if (ensureLoggedIn()) {
                val intent = Intent(this, IndexActivity::class.java)
                intent.putExtra("push", pushEntity)
                startActivity(intent)
            }
        }
        finish()
    }

    private fun loadBanner() {
        val apiService = RetrofitClient.createService(IndexService::class.java)
        val hashMap: MutableMap<String, String> = HashMap()
        hashMap["type"] = "1"
        // The request runs on the io scheduler and the result comes back on the main thread,
        // because handleResult changes views.
        apiService.banner(hashMap)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultArray<BannerEntity>>(this@SplashActivity) {
                override fun handleResult(result: ResultArray<BannerEntity>) {
                    Log.d("BannerEntity", " result =  $result")
                    // Only code 1 is handled. Any other code, or an empty list, leaves the
                    // layout's own splash image in place.
                    if (result.code == 1) {
                        val banners = result.data
                        if (banners != null && banners.size > 0) {
                            // Only the first banner in the list is used.
                            val bannerUrl = banners[0].pic
                            if (bannerUrl != null) {
                                val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                                Glide.with(this@SplashActivity).load(bannerUrl).apply(requestOptions)
                                    .into(findViewById<View>(R.id.iv_splash) as ImageView)
                                findViewById<View>(R.id.iv_splash).setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        // A tap does something only when that banner has a
                                        // non-empty url. Otherwise the image just shows and the
                                        // timer goes on.
                                        if (banners[0] != null && banners[0].pic != null && !banners[0].url.isNullOrEmpty()) {
                                            val intent = Intent(this@SplashActivity, BannerWebActivity::class.java)
                                            intent.putExtra("banner", banners[0])
                                            intent.putExtra("from", "main")
                                            startActivity(intent)
                                            hasNavigated = true
                                            finish()
                                        }
                                    }
                                })
                            }
                        }
                    }
                }
                // Errors appear as a toast. The loading hooks are left empty, so no progress UI is
                // shown.
                override fun showMessage(message: String) { showToast(message) }
                override fun showLoading() {}
                override fun hideLoading() {}
            })
    }

    private fun showSkipButton() {
        // Lets the user skip the two-second wait and go straight to enterApp.
        findViewById<Button>(R.id.btn).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn).setOnClickListener { enterApp() }
    }

    private fun getLayoutId(): Int = R.layout.activity_splash

    /**
     * Called when the app is opened from a system notification. A null extraMap leaves the earlier
     * map as it was.
     */
    override fun onSysNoticeOpened(title: String?, content: String?, extraMap: Map<String, String>?) {
        Log.e(TAG, "Receive XiaoMi notification, title: $title, content: $content, extraMap: $extraMap")
        if (extraMap != null) { pushEntity.map = extraMap }
    }

    fun showToast(msg: String) { ToastUtils2.showSystemToast(msg) }

    // The signed-in-elsewhere dialog on screen, so a repeated event shows no second one.
    private var kickTipDialog: CommonTipDialog2? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ContextHolder) {
        // Every subscribed activity receives this event, and only the one matching event.context
        // shows the dialog.
        if (this == event.context) {
            if (kickTipDialog?.isShowing == true) return
            val dialog = CommonTipDialog2(this, "您的账号已在其他设备登录", "登录", "取消")
            kickTipDialog = dialog
            dialog.setListener(object : ClickListener {
                override fun setOnClickListener(str: String) {
                    if ("ok" == str) {
                        // "ok" opens login in a new task and closes this screen. Any other choice
                        // exits the app through BaseApplication.
                        ARouter.getInstance().build("/login_register/LoginActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation()
                        finish()
                    } else { BaseApplication.instance!!.exit() }
                }
            })
            if (!dialog.isShowing) { dialog.show() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginOutEvent) { finish() }

    override fun onDestroy() {
        // Undoes the EventBus registration and the activity list entry from onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        BaseApplication.mList.remove(this)
        super.onDestroy()
    }
}
