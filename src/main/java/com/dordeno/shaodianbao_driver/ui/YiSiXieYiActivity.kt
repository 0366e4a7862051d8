/*
 * Shows one of two agreement pages in a web view. initView reads an optional "type" extra, and
 * initData later uses it to choose the URL, so initData depends on initView having run first. The
 * chosen URL, the WebView and the progress bar are passed to loadWebPage. A received page title
 * fills the title bar, and the back arrow is debounced before it calls onBackPressed.
 */
package com.dordeno.shaodianbao_driver.ui

import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.web.BaseWebViewActivity
import com.dordeno.shaodianbao_driver.R

/**
 * 用户协议
 */
class YiSiXieYiActivity : BaseWebViewActivity()
{
    private var agreementType: Int = 0
    /**
     * Matches the type 0 URL, but initData overwrites it on every run.
     */
    private var agreementUrl: String = "https://api.delivery-service.example/wap/Publics/takerProtocol"
    override fun getLayoutId(): Int {
        return R.layout.activity_yisixieyi
    }

    override fun initView()
    {
        if (intent.hasExtra("type"))
        {
            // A missing or non-int extra leaves the value at 0, which gives the first URL.
            agreementType = intent.getIntExtra("type", 0)
        }
    }

    override fun onTitleReceived(title: String?) {
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = title
    }

    override fun initData()
    {
        // Only 0 selects the first page; any other value, such as 1 or -1, selects the driver
        // agreement.
        if (agreementType == 0) {
            agreementUrl = "https://api.delivery-service.example/wap/Publics/takerProtocol"
        } else {
            agreementUrl = "https://api.delivery-service.example/driver_wap/Publics/driverAgreement"
        }
        loadWebPage(
            agreementUrl, findViewById<WebView>(R.id.webView),
            findViewById<ProgressBar>(R.id.web_progress)
        )
    }

    override fun initListener()
    {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?)
            {
                onBackPressed()
            }
        })
    }

    /**
     * Parsed share data is dropped, so this screen offers no sharing.
     */
    override fun onShareLinkParsed(title: String?, shareLink: String?) {
        //donothing
    }
}
