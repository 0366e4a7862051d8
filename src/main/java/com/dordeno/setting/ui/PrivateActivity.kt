/*
 * Web-view screen that loads one of two fixed agreement pages, chosen by the int extra "type", and
 * shows the page's own title in the header. initView stores the extra and initData picks the
 * address from it, so a non-zero type only takes effect if initView has already run.
 */
package com.dordeno.setting.ui

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.web.BaseWebViewActivity
import com.dordeno.setting.R
import kotlinx.android.synthetic.main.activity_private.*

@Route(path = "/setting/PrivateActivity")
class PrivateActivity : BaseWebViewActivity() {
    // Defaults to 0, so without the extra the first page loads.
    private var agreementType = 0
    private var protocolUrl = "https://api2.app.example/wap/Publics/takerProtocol"


    // The base web-view class reports the page title here.
    override fun onTitleReceived(title: String?) {

        tv_title.text = title

    }
    override fun getLayoutId(): Int {
        return R.layout.activity_private
    }

    override fun initData() {
        // 0 selects the first page and any other value the second; SettingActivity passes 0 or 1.
        protocolUrl = if (agreementType == 0) {
            "https://api2.app.example/wap/Publics/takerProtocol"
        } else {
            "https://api2.app.example/driver_wap/Publics/driverAgreement"
        }
        loadWebPage(protocolUrl,webView,web_progress)
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : DebouncedClickListener(){
            override fun onSingleClick(view: View?) {
                onBackPressed()
            }

        })
    }

    override fun initView() {
        if (intent.hasExtra("type")){
            agreementType = intent.getIntExtra("type", 0)
        }
    }

    override fun onShareLinkParsed(shareLink: String?, title: String?) {

    }

}
