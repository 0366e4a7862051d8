/*
 * Shows the technology-service meal page in a WebView and turns the page's navigation to
 * getSelectMeal into a native purchase. initView creates and attaches the presenter, and onDestroy
 * detaches it. The purchase then advances through PayView callbacks, each of which starts the next
 * presenter call: showPayInfo starts createOrder, onOrderCreated starts payWithWeChat, and
 * showWxPay starts launchWeChatPay. Every step is skipped unless the presenter reports an attached
 * view. On resume, the global BaseApplication.isPaySuccess flag triggers a one-time dialog that
 * offers a call to customer service.
 */
package com.dordeno.tec.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.entity.WXPayBuilder
import com.dordeno.base_library.router.RouteNavigator
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.tec.R
import com.dordeno.tec.entity.PayInfoEntity
import com.dordeno.tec.presenter.PaymentPresenter
import com.dordeno.tec.view.PayView

@Route(path = "/tec/PayTecServerActivity")
class PayTecServerActivity : BaseActivity(), PayView {
    /**
     * Page with the meal choices; initWebView loads it with the user's token appended as a query
     * parameter.
     */
    private val mealUrl = "https://api2.service.example/wap/driver_technology/getSetMeal"


    private lateinit var tvTitle: TextView
    private lateinit var ibArrow: ImageButton
    private lateinit var tvRight: TextView
    private lateinit var presenter: PaymentPresenter
    override fun showPayInfo(payInfoEntity: PayInfoEntity) {
        if(presenter.isViewAttached){
            presenter.createOrder(payInfoEntity)
        }
    }

    override fun showWxPay(data: WXPayBuilder) {
        if (presenter.isViewAttached){
            presenter.launchWeChatPay(data)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_tec_server
    }

    override fun initData() {
    }

    override fun onOrderCreated(orderId: String) {
        if(presenter.isViewAttached){
            presenter.payWithWeChat(orderId)
        }
    }

    override fun initListener() {
        ibArrow.setOnClickListener(object : DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }

        })
        tvRight.setOnClickListener(object : DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                val intent = Intent(this@PayTecServerActivity, ServerOrderListActivity::class.java)
                startActivity(intent)
            }

        })
    }

    /**
     * Creates the presenter before the views are looked up; onResume also calls this if the
     * presenter is still uninitialized.
     */
    override fun initView() {
        presenter = PaymentPresenter(this).apply {
            attachView(this@PayTecServerActivity)
        }
        tvTitle = findViewById(R.id.tv_title)
        ibArrow = findViewById(R.id.ib_arrow)
        tvRight = findViewById(R.id.tv_right)

        tvTitle.text = resources.getText(R.string.tec_server)
        tvRight.text = "支付记录"
        tvRight.visibility = View.VISIBLE
        tvRight.setTextColor(resources.getColor(R.color.colorTextMiddle))
        initWebView()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // Makes sure the presenter exists before any web callback or dialog uses it.
        if (!this::presenter.isInitialized) initView()
        // The flag is read here and cleared in showPaySuccessDialog, so each success is handled
        // once.
        if(BaseApplication.isPaySuccess)
            showPaySuccessDialog()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        (findViewById<WebView>(R.id.webView)).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Cached pages are used only while still valid; otherwise the page is fetched.
                settings.cacheMode = WebSettings.LOAD_DEFAULT
            }
            // The app cache is stored under the app's private cache directory.
            settings.setAppCachePath(applicationContext.cacheDir.absolutePath)
            settings.allowFileAccess = true
            settings.setAppCacheEnabled(true)
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            webChromeClient = PayChromeClient()
            webViewClient = PayWebClient()
            // For example, with token abc the request becomes mealUrl?token=abc; the !! throws if
            // BaseApplication.instance is null.
            loadUrl(mealUrl + "?token=" + BaseApplication.instance!!.token)
        }
    }

    inner class PayWebClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Any URL containing getSelectMeal is handled natively, and returning true stops the
            // WebView from loading it. Every other URL returns false and loads normally.
            return if (url.contains("getSelectMeal")) {
                // If either the driver status or the vehicle status equals 3, the user gets a
                // prompt instead of a purchase; choosing ok opens the auth status screen.
                if (BaseApplication.driverStatus == 3 || BaseApplication.vehicleStatus == 3){
                    val dialog = CommonTipWithLineDialog(this@PayTecServerActivity, "先完善资料后才能购买技术服务产品", "完善资料", "稍后")
                    dialog.setListener(object : ClickListener{
                        override fun setOnClickListener(str: String) {
                            if (str == "ok") {
                                RouteNavigator.navigateToActivity("/auth/AuthStatusActivity")
                            }
                        }

                    })
                    dialog.show()
                }else{
                    loadPayInfo()
                }
                true
            } else {
                false
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Sets the activity title to the loaded page's own title.
            setTitle(view.title)
        }
    }

    /**
     * Starts the purchase chain, but only while the presenter has a view attached.
     */
    private fun loadPayInfo(){
        if (presenter.isViewAttached) {
            presenter.loadPayMessage()
        }
    }

    private inner class PayChromeClient : WebChromeClient() {
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            // Confirming releases the page's JavaScript alert call, and the message is shown as a
            // toast instead of a dialog.
            result.confirm()
            ToastUtils2.showSystemToast(message)
            return true
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            (findViewById<ProgressBar>(R.id.web_progress))?.run {
                if (newProgress == 100) {
                    visibility = View.GONE
                } else {
                    if (visibility == View.GONE) visibility = View.VISIBLE
                    progress = newProgress
                }
            }
            super.onProgressChanged(view, newProgress)
        }

    }

    /**
     * The dialog appears only when both the success message and the service number are non-empty;
     * ok dials that number.
     */
    private fun showPaySuccessDialog() {
        if (BaseApplication.technology_pay_success_msg.isNotEmpty() && BaseApplication.serverMobile.isNotEmpty()) {
            val dialog = CommonTipWithLineDialog(this,BaseApplication.technology_pay_success_msg , "联系客服", "取消")
            dialog.setListener(object : ClickListener{
                override fun setOnClickListener(str: String) {
                    Log.d("PayServerMoneyActivity1", "str = ")
                    when (str) {
                        "ok" -> {
                            val intent = Intent(Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + BaseApplication.serverMobile))
                            startActivity(intent)
                            dialog.dismiss()

                        }
                        else -> dialog.dismiss()
                    }
                }

            })
            dialog.show()
        }
        // Cleared even when no dialog was shown, so a later resume doesn't check the same success
        // again.
        BaseApplication.isPaySuccess = false
    }
}
