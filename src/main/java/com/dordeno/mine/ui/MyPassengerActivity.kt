/*
 * Shows an invitation web page in a WebView and offers to share generated invite images. The page
 * URL carries the app token as a query parameter. Navigations to two invite markers are
 * intercepted: a worker thread downloads a background and a QR image, composes them with a tip
 * built from the driver name's first character, and hands the result to ShareDialogTask on the UI
 * thread. Two header tabs only swap highlight styling. The page loads from initData and again on
 * every onResume, and the WebView is destroyed in onDestroy.
 */
package com.dordeno.mine.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.BitmapUtils
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.mine.R
import kotlinx.android.synthetic.main.activity_my_passenger.*

/*使用webview形式的我的乘客界面*/
class MyPassengerActivity : BaseActivity() {

    // Assigned in initView; the click listeners and page callbacks read these views, so initView
    // must run before them.
    private lateinit var tvTitle: TextView
    private lateinit var ibArrow: ImageButton
    // The click handlers compare against this, so tapping the already highlighted tab does
    // nothing.
    var selectedTab = 0 // 0: 司机, 1: office

    // Base address only; loadInvitePage appends the token query parameter.
    private val inviteUrl = "https://api.example/wap/driver/myInvitation"

    override fun getLayoutId(): Int = R.layout.activity_my_passenger

    override fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        ibArrow = findViewById(R.id.ib_arrow)

    }

    override fun initData() {
        loadInvitePage()
    }

    override fun initListener() {
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                finish()
            }

        })

        // Switching tabs only restyles the header through updateTabStyles; nothing here changes
        // the WebView content.
        findViewById<RelativeLayout>(R.id.layout_driver).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (selectedTab != 0) {
                    updateTabStyles(0)
                    selectedTab = 0
                }
            }

        })

        findViewById<RelativeLayout>(R.id.layout_office).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (selectedTab != 1) {
                    updateTabStyles(1)
                    selectedTab = 1
                }
            }

        })

    }

    // Reapplies all settings on every call, because it runs again from each onResume.
    @SuppressLint("SetJavaScriptEnabled")
    private fun loadInvitePage() {
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // A cached copy is used only while still valid; otherwise the page is fetched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        }
        // Points the WebView application cache at the app's own cache directory.
        webSettings.setAppCachePath(applicationContext.cacheDir.absolutePath)
        webSettings.allowFileAccess = true
        webSettings.setAppCacheEnabled(true)
        // Together with loadWithOverviewMode, this lays the page out to fit the screen width.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true

        webView.webChromeClient = ProgressWebChromeClient()
        webView.webViewClient = InviteWebViewClient()
        // The `!!` throws if BaseApplication.getInstance() returns null.
        webView.loadUrl("$inviteUrl?token=${BaseApplication.getInstance()!!.token}")

    }

    // The parameter shadows the field; 0 highlights the driver tab, and any other value highlights
    // the office tab.
    private fun updateTabStyles(selectedTab: Int) {
       if(selectedTab==0){
           findViewById<TextView>(R.id.tv_driver_line).visibility= View.VISIBLE
           findViewById<TextView>(R.id.tv_driver).setTextColor(resources.getColor(R.color.colorMain))
           findViewById<TextView>(R.id.tv_office_line).visibility= View.INVISIBLE
           findViewById<TextView>(R.id.tv_office).setTextColor(resources.getColor(R.color.colorTextMiddle))
       }else{
           findViewById<TextView>(R.id.tv_office_line).visibility= View.VISIBLE
           findViewById<TextView>(R.id.tv_office).setTextColor(resources.getColor(R.color.colorMain))
           findViewById<TextView>(R.id.tv_driver_line).visibility= View.INVISIBLE
           findViewById<TextView>(R.id.tv_driver).setTextColor(resources.getColor(R.color.colorTextMiddle))
       }
    }

    // Child views are removed before destroy, and both happen before super.onDestroy; the safe
    // call skips this if the view lookup returns null.
    override fun onDestroy() {
        webView?.let {
            it.removeAllViews()
            it.destroy()
        }
        super.onDestroy()
    }

    // Back goes to onBackPressed and is reported as handled, so it never walks the WebView's own
    // history.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private inner class InviteWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The Activity title is taken from the loaded page, then copied into the custom header
            // TextView.
            this@MyPassengerActivity.title=view.title
            //设置标题
            tvTitle.text=this@MyPassengerActivity.title
        }

        /**
         * Returning true for the two invite markers stops the WebView from navigating; every other
         * URL returns false and loads normally.
         */
        @SuppressLint("LongLogTag")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            url?.let {

                when {

                    // The download and compositing run off the UI thread; if either download
                    // yields null, the thread returns and no dialog appears.
                    it.contains("invitationpassenger") -> {
                        Thread(object : Runnable {
                            override fun run() {
                                // substring(0, 1) needs a non-empty driver_name, hence this check;
                                // for a name starting with "Z", the tip becomes "Z" followed by
                                // the passenger tip string.
                                if (BaseApplication.driver_name.isNotEmpty()) {
                                    val bitmap_bg: Bitmap = BitmapUtils.downloadBitmap(BaseApplication.driver_invite_background_img) ?: return
                                    val bitmap_qr: Bitmap = BitmapUtils.downloadBitmap(BaseApplication.driver_invite_qr_img) ?: return
                                    val bitmap_saved = BitmapUtils.composeBitmapWithTipScaled(
                                        bitmap_bg,
                                        bitmap_qr,
                                        BaseApplication.driver_name.substring(0, 1) + resources.getString(R.string.mine_invite_passenger_tip))
                                    bitmap_saved?.let {
                                        showShareBitmap(it)
                                    }
                                }
                            }
                        }).start()
                        return true
                    }

                    // Uses the driver-specific images, with the unscaled compose call, and places
                    // the name's initial between tip1 and tip2.
                    it.contains("invitationdriver") -> {
                        Thread(object : Runnable {
                            override fun run() {
                                if (BaseApplication.driver_name.isNotEmpty()) {
                                    val bitmap_bg: Bitmap = BitmapUtils.downloadBitmap(BaseApplication.driver_invite_driver_background_img) ?: return
                                    val bitmap_qr: Bitmap = BitmapUtils.downloadBitmap(BaseApplication.driver_invite_driver_qr_img) ?: return
                                    val bitmap_saved = BitmapUtils.composeBitmapWithTip(
                                        bitmap_bg, bitmap_qr,
                                        resources.getString(R.string.mine_invite_driver_tip1) + (BaseApplication.driver_name.substring(0, 1)) + resources.getString(R.string.mine_invite_driver_tip2))
                                    bitmap_saved?.let {
                                        showShareBitmap(it)
                                    }
                                }
                            }
                        }).start()
                        return true
                    }
                    else -> return false
                }
            }
            return false
        }

    }

    /**
     * 显示分享的bitmap图片
     */
    private fun showShareBitmap(bitmap: Bitmap) {
        // Called from the worker thread, so dialog creation is posted to the UI thread.
        runOnUiThread(ShareDialogTask(this, bitmap))
    }



    private inner class ProgressWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            val progressBar = findViewById<ProgressBar>(R.id.web_progress)
            progressBar?.let {
                // At 100 the bar is hidden; any lower value re-shows it if hidden and sets it,
                // e.g. 40 shows the bar at 40.
                if (newProgress == 100) {
                    it.visibility = View.GONE
                } else {
                    if (it.visibility == View.GONE) it.visibility = View.VISIBLE
                    it.progress = newProgress
                }
            }
            super.onProgressChanged(view, newProgress)
        }

        /**
         * Confirming at once lets the page's script continue without any dialog being shown.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            result.confirm()
            return true // 接管 JS alert，避免系统弹窗
        }
    }



    // Reloads the page on every resume, so the URL uses the token current at that moment.
    override fun onResume() {
        super.onResume()
        loadInvitePage()
    }
}
