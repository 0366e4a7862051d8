/*
 * Shows vehicle details in a WebView that loads a remote page, passing the app token and driverId
 * as query parameters. initView reads driverId from the launching intent, then initData configures
 * the WebView and loads the page. Two inner clients handle the page. PageWebViewClient intercepts
 * tel:, share and morecoupon links and copies the page title on finish. ProgressWebChromeClient
 * drives the progress bar and answers JS alerts without showing them. The back key closes the
 * activity instead of stepping back through web history.
 */
package com.dordeno.my_car.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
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
import android.widget.TextView

import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.web.CommonWebActivity
import com.dordeno.my_car.R

class MyVehicleActivity : BaseActivity() {

    /**标题*/
    private lateinit var tvTitle: TextView
    /**返回*/
    private lateinit var ibArrow: ImageButton

    //车辆详情URL
    private val VEHICLEURL = "https://api.example/wap/driver/myVehicle"

    /**
     * Stays empty unless the intent extra is non-empty; it is sent as vehicle_id.
     */
    private var driverId = ""

    override fun initData() {
        loadWebPage()
    }


    override fun getLayoutId(): Int = R.layout.activity_my_vehicle

    override fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        ibArrow = findViewById(R.id.ib_arrow)
        tvTitle.text = "我的车辆"
        // The extra must be present, since !! throws when it is missing; an empty extra leaves
        // driverId empty.
        if (intent.getStringExtra("driverId")!!.length > 0) driverId = intent.getStringExtra("driverId")!!
    }

    override fun initListener() {
        ibArrow.setOnClickListener(object : DebouncedClickListener() {//返回按钮
            override fun onSingleClick(view: View?) {
                onBackPressed()
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadWebPage() {
        val mWebView = findViewById<WebView>(R.id.webView)
        val webSettings = mWebView.getSettings()
        // JavaScript and DOM storage are switched on for the remote page.
        webSettings.setJavaScriptEnabled(true)
        webSettings.setDomStorageEnabled(true)
        // 设置 缓存模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Cached pages are served only while still valid; otherwise the network is used.
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        }
        // 开启 Application Caches 功能

        val cacheDirPath = applicationContext.getCacheDir().getAbsolutePath()
        // The application cache is kept under the app's cache directory.
        webSettings.setAppCachePath(cacheDirPath)
        webSettings.setAllowFileAccess(true)
        webSettings.setAppCacheEnabled(true)
        // Wide viewport plus overview mode make the page fit the screen width.
        webSettings.setUseWideViewPort(true)
        webSettings.setLoadWithOverviewMode(true)

        findViewById<WebView>(R.id.webView).setWebChromeClient(ProgressWebChromeClient())
        findViewById<WebView>(R.id.webView).setWebViewClient(PageWebViewClient())

        // With driverId "12" the request is VEHICLEURL?token=<app token>&vehicle_id=12.
        findViewById<WebView>(R.id.webView).loadUrl(VEHICLEURL + "?token=" + BaseApplication.getInstance()!!.token + "&vehicle_id=" + driverId)
    }


    // Web视图
    private inner class PageWebViewClient : WebViewClient() {
        @SuppressLint("LongLogTag")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            }
            // Matches "tel:" anywhere in the URL and dials the text after the first colon, so
            // "tel:123" opens the dialer with 123 without placing the call. Returning true keeps
            // the WebView from loading the link.
            if (url.contains("tel:")) {
                val phoneFlg = ":"
                val phoneNum = url.substring(url.indexOf(phoneFlg, 0) + 1)
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum"))
                startActivity(intent)
                return true
            } else if (url.contains("share")) {
                return true
            } else if (url.contains("morecoupon")) {
                val intent = Intent(this@MyVehicleActivity, CommonWebActivity::class.java)
                intent.putExtra("url", "https://api.example/wap/user/coupon")
                startActivity(intent)
                return true
            }
            // Every other URL loads inside this WebView.
            return false
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Sets the activity title, not tvTitle.
            setTitle(view.getTitle())
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes the screen; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            this@MyVehicleActivity.finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private inner class ProgressWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // The null check skips progress updates when the layout has no progress bar.
            if (findViewById<ProgressBar>(R.id.web_progress) != null) {
                // Hidden at 100, shown again below 100, so a later load inside the page brings the
                // bar back.
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.web_progress).setVisibility(View.GONE)//加载完成
                } else {
                    if (findViewById<ProgressBar>(R.id.web_progress).getVisibility() == View.GONE) {
                        findViewById<ProgressBar>(R.id.web_progress).setVisibility(View.VISIBLE)
                    }
                    findViewById<ProgressBar>(R.id.web_progress).setProgress(newProgress)
                }
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            // Confirms each alert at once without a dialog, so page scripts waiting on it
            // continue.
            result.confirm()
            return true
        }
    }
}
