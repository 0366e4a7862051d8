/*
 * Shows one order's fare breakdown as a web page inside a WebView, with a back arrow and a header
 * title taken from the loaded page. initView reads the order id from the launching intent, and
 * initData builds the WebView settings and loads the page for that id, so the id must be set
 * before initData runs. A chrome client drives the progress bar and answers page alerts; a view
 * client keeps links inside the WebView and copies the page title into the header. The WebView is
 * torn down before the activity is destroyed.
 */
package com.dordeno.city_order.ui

import android.os.Build
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.city_order.R
import kotlinx.android.synthetic.main.activity_order_money_info.*
import java.io.File

class OrderMoneyInfoActivity : BaseActivity() {
    /**
     * Stays empty when the intent carries no orderId extra; the page is then requested with an
     * empty orderId parameter.
     */
    private var orderId = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_order_money_info
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })
    }

    override fun initView() {
        if (intent.hasExtra("orderId")) orderId = intent.getStringExtra("orderId")
    }

    override fun initData() {
        loadPriceDetail()
    }

    private fun loadPriceDetail() {
        // JavaScript and DOM storage are turned on so the page's scripts can run and keep local
        // data; wide viewport with overview mode scales the page to the screen width.
        val settings: WebSettings = web.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Cached pages are used only while still valid; otherwise the page is fetched from the
        // network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) settings.cacheMode =
            WebSettings.LOAD_DEFAULT
        // The app cache lives in the app's private cache directory.
        val appCacheDir: File = applicationContext.cacheDir
        val cacheDirPath = appCacheDir.absolutePath
        settings.setAppCachePath(cacheDirPath)
        settings.allowFileAccess = true
        settings.setAppCacheEnabled(true)
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        web.webChromeClient = OrderWebChromeClient()
        web.webViewClient = OrderWebViewClient()
        // Settings and both clients are set before loadUrl so the first load already uses them;
        // orderId and the application token go in as query parameters, and the !! throws if
        // getInstance returns null.
        web.loadUrl("https://api2.orders.example/wap/driver_rules/price_detail?orderId=$orderId&token=${BaseApplication.getInstance()!!.token}")
    }

    private inner class OrderWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, progress: Int) {
            // The progress view is null-checked before use; for example, progress 40 shows the bar
            // at 40, reaching 100 hides it, and a later load below 100 shows it again.
            if (null != web_progress) {
                if (progress == 100) {
                    web_progress.visibility = View.GONE
                } else {
                    if (web_progress.visibility == View.GONE) web_progress.visibility = View.VISIBLE
                    web_progress.progress = progress
                }
            }
            super.onProgressChanged(view, progress)
        }

        // JavaScript alerts are swallowed.
        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            // confirm() releases the waiting script, and returning true tells the WebView the
            // alert is handled, so no dialog appears.
            result.confirm()
            return true
        }
    }

    private inner class OrderWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Returning false lets the WebView itself load every link instead of handing it to
            // another app.
            return false
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The activity title and the header text both take the page title once loading ends.
            title = view.title
            tv_title.text = view.title
        }
    }

    override fun onDestroy() {
        // Child views are removed and the WebView destroyed before super.onDestroy runs.
        if (web != null) {
            web.removeAllViews()
            web.destroy()
        }
        super.onDestroy()

    }
}
