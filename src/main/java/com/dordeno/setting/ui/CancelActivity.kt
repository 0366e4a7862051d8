/*
 * Account-cancel screen that loads cancelUrl into the web view and runs an account check through
 * CancelPresenter. The presenter is built and attached in initView, asked for a check in initData,
 * and detached in onDestroy. The two CancelView callbacks set canSubmit and swap the bottom
 * button's background. Once canSubmit is set, the bottom button routes to the log-off screen with
 * the stored phone number; before that, it repeats the check.
 */
package com.dordeno.setting.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.web.BaseWebViewActivity
import com.dordeno.setting.R
import com.dordeno.setting.presenter.CancelPresenter
import com.dordeno.setting.view.CancelView

/**
 * 帐号注销
 */
class CancelActivity : BaseWebViewActivity(), CancelView {

    /**
     * True only between an onCheckPassed call and the next showCheckError call; decides which
     * branch btn_cancel takes.
     */
    private var canSubmit: Boolean = false
    /**
     * Taken from onCheckPassed's data and sent as the phoneNum extra; stays empty until a check
     * passes.
     */
    private var phoneNum: String = ""
    private lateinit var presenter: CancelPresenter
    private var cancelUrl: String = "https://api.app.example/wap/driver/destroypageDriver"
    /**
     * Makes the first showCheckError call silent, so an early failure shows only as the off button
     * background; every later failure also shows msg as a toast.
     */
    private var firstCheck: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.activity_cancel
    }


    override fun initData() {
        // presenter is lateinit and only set in initView, so this relies on initView having run;
        // the guard skips the check when the view is not attached.
        if (presenter.isViewAttached) {
            presenter.cancelCheck()
        }
        loadWebPage(cancelUrl, findViewById(R.id.webView),
            findViewById(R.id.web_progress))
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })

        findViewById<TextView>(R.id.tv_call).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // ACTION_DIAL opens the dialer with the number text of tv_call filled in but does
                // not place the call itself.
                val dialIntent = Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + findViewById<TextView>(R.id.tv_call).text))
                startActivity(dialIntent)
            }
        })

        findViewById<Button>(R.id.btn_cancel).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // Without a passed check, a tap runs the check again instead of navigating, so the
                // log-off route is only reachable after onCheckPassed.
                if (!canSubmit) {
                    presenter.cancelCheck()
                } else {
                    ARouter.getInstance().build("/login_register/LogOffAccountActivity")
                        .withString("phoneNum", phoneNum)
                        .navigation()
                }
            }

        })
    }

    override fun initView() {
        presenter = CancelPresenter(this)
        presenter.attachView(this)
    }

    override fun onTitleReceived(title: String?) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    override fun showCheckError(msg: String) {

        if (firstCheck) {
            firstCheck = false
        } else {
            showToast(msg)
        }

        findViewById<Button>(R.id.btn_cancel).setBackgroundResource(
                R.drawable.cancel_bottom_button_off
            )
        canSubmit = false
    }

    override fun onCheckPassed(data: String) {
        this.phoneNum = data
        findViewById<Button>(R.id.btn_cancel).setBackgroundResource(
            R.drawable.cancel_bottom_button_on
        )
        canSubmit = true
    }

    override fun onShareLinkParsed(shareUrl: String?, shareTitle: String?) {

    }

    override fun onDestroy() {
        // Pairs with attachView in initView and runs before the base class tears the activity
        // down.
        presenter.detachView()
        super.onDestroy()
    }
}
