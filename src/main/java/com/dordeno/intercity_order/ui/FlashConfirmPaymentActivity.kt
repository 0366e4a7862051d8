/*
 * Shows a delivery order's price, route, passenger, package details and note, and lets the driver
 * confirm payment by sliding a toggle or by answering a dialog. initView attaches the presenter
 * and reads orderId from the intent, and initData asks the presenter to load the order, which
 * returns through showOrderDetail; an OrderKey event with the same id loads it again. Both confirm
 * paths set paying and call loadAutoReport(orderId, 0), and the outcome comes back through
 * onStatusChanged or onOrderCancelled, which both clear paying. Once the order counts as paid, the
 * screen finishes and opens FlashOrderControlActivity when is_prepayment is 2, or the
 * "/app/IndexActivity" route otherwise.
 */
package com.dordeno.intercity_order.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.R.color
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.model.OrderKey
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.NetworkUtils
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.base_library.view.DinAlternateBoldTextView
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.intercity_order.presenter.IntercityOrderPresenter
import com.dordeno.intercity_order.view.OrderDetailView
import com.dordeno.slide_view.CitySlideToggleView
import com.gyf.immersionbar.ImmersionBar
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat

/**
 * 闪送订单确认支付
 */
class FlashConfirmPaymentActivity : BaseActivity(), OrderDetailView {

    /**
     * Assigned in initView; initData, the listeners and onDestroy all read it, so it must be set
     * before any of them run.
     */
    private lateinit var presenter: IntercityOrderPresenter
    // ✅ 状态标志：是否已进入支付流程
    private var paying: Boolean = false
    /**
     * Holds the last order passed to showOrderDetail and stays null until the first load, which is
     * why the contact listeners check it; only this class can assign it.
     */
    var order: PassengerTransportOrder? = null
        private set
    /**
     * Filled from the "orderId" intent extra, then used to load and report the order, to pass on
     * to FlashOrderControlActivity and to filter OrderKey events.
     */
    private var orderId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_flash_confirm_payment
    }

    override fun setRefreshing(refreshing: Boolean) {}
    /**
     * Clears paying and moves the slider block back to the start, so the driver can slide again;
     * the argument is not read.
     */
    override fun onOrderCancelled(i: Int) {
        paying = false
        findViewById<CitySlideToggleView>(R.id.slideToggleView)?.resetBlock()
    }
    override fun onOrderTypeUpdated(pay_status: Int) {
    }
    /**
     * Marks the order paid, hides the slider, plays sound effect 20 and leaves the screen with the
     * same routing as showOrderDetail; order!! requires that the order has already been loaded.
     */
    override fun onStatusChanged(status: Int) {
        paying = false
        findViewById<TextView>(R.id.tv_pay_status).text = "已支付"
        findViewById<CitySlideToggleView>(R.id.slideToggleView).visibility = View.GONE
        SoundPlayer.getInstance(this).playEffect(this, 20)
        if (order!!.is_prepayment == 2){
            val intent = Intent(this,FlashOrderControlActivity::class.java)
            intent.putExtra("orderId",orderId)
            startActivity(intent)
            finish()
        }else{
            ARouter.getInstance().build("/app/IndexActivity").navigation()
            finish()
        }
    }

    override fun onPriceUpdated(second: Int, min: Int) {
    }

    override fun showPassengers(list: List<OrderListEntity.PassengerBean>) {
    }

    override fun initView() {
        presenter = IntercityOrderPresenter(this)
        presenter.attachView(this)
        val tvTitle: TextView = findViewById(R.id.tv_title)
        tvTitle.text = "确认支付"
        // The !! throws at start-up when the launching intent has no "orderId" extra.
        orderId = intent.getStringExtra("orderId")!!
    }

    override fun initData() {
        // Sends the request only while the presenter still holds this view; onEvent calls this
        // method again to reload.
        if (presenter.isViewAttached) {
            presenter.loadPassengerOrder(orderId)
        }
    }

    override fun initListener() {
        findViewById<LinearLayout>(R.id.ll_shan_song_status_pay).setOnClickListener(object : DebouncedClickListener() {
            // 空实现，避免事件穿透到上层控件
            override fun onSingleClick(v: View?) {}
        })
        findViewById<ImageView>(R.id.ib_arrow).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })
        // Opens a confirm dialog; only the "ok" answer sets paying and sends the same report as
        // completing the slide, and any other answer does nothing.
        findViewById<TextView>(R.id.tv_status_confirm_ok).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                val dialog = CommonTipWithLineDialog(this@FlashConfirmPaymentActivity, "确定乘客已支付？", "确定", "取消")
                dialog.setListener(object : ClickListener {
                    override fun setOnClickListener(str: String) {
                        if (str == "ok") {
                            if (presenter.isViewAttached) {
                                paying = true
                                presenter.loadAutoReport(orderId, 0)
                            }
                        }
                    }
                })
                dialog.show()
            }
        })
        // Opens the dialer with the order's mobile number filled in; the return skips the toast,
        // which shows when the order is not loaded or the number is empty.
        findViewById<LinearLayout>(R.id.ll_contact).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (order != null) {
                    if (order!!.mobile.isNotEmpty()) {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:${order!!.mobile}")
                        startActivity(intent)
                        return
                    }
                }
                ToastUtils2.showSystemToast("未获取到联系方式")
            }
        })
        // Opens the dialer with driver_service_tel; unlike the contact row, nothing is shown when
        // the order or the number is missing.
        findViewById<TextView>(R.id.tv_call).setOnClickListener( object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (order != null) {
                    if (!order!!.driver_service_tel.isNullOrEmpty()) {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:${order!!.driver_service_tel}")
                        startActivity(intent)
                    }
                }
            }
        })

        // Loads the animated background into the slider's background image and caches the decoded
        // resource on disk.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(this).load(R.drawable.icon_main_gif_back).apply(options)
            .into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage)
        val slider = findViewById<CitySlideToggleView>(R.id.slideToggleView)
        slider.setSlideToggleListener(object : CitySlideToggleView.SlideToggleListener {

            // Runs on every drag step: while a report is in flight, the block is pushed to the end
            // so it cannot be dragged back; with no network, a throttled toast shows and the block
            // resets, so the slide cannot finish offline.
            override fun onSlideProgress(view: CitySlideToggleView?, progress: Int, maxWidth: Int, blockWidth: Int) {
                if(paying){
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).slideToEnd()
                }
                if (!NetworkUtils.isNetworkAvailable(this@FlashConfirmPaymentActivity)) {
                    ToastUtils2.showThrottled("无网络，请检查您的网络设置")
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).resetBlock()
                }
            }

            // Completing the slide sends the report only while the presenter still holds this
            // view.
            override fun onSlideComplete(view: CitySlideToggleView?) {
                if (presenter.isViewAttached) {
                    paying = true
                    presenter.loadAutoReport(orderId, 0)
                }
            }

        })
    }

    override fun initStateBar(): ImmersionBar {
        val statusBar = ImmersionBar.with(this)
        statusBar.statusBarColor(color.color_control_title).fitsSystemWindows(true)
        return statusBar
    }

    /**
     * Detaches after super.onDestroy so the presenter stops calling back into the finished screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (presenter.isViewAttached) {
            presenter.detachView()
        }
    }

    /**
     * EventBus delivers this on the main thread; events for other order ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(event: OrderKey) {
        if (event.orderId == orderId) {
            initData()
        }
    }

    override fun showOrderDetail(data: PassengerTransportOrder) {
        this.order = data
        if (data.payable!!.isEmpty()) {
            findViewById<DinAlternateBoldTextView>(R.id.tv_price).text = "0.00 "
        } else {
            val df = DecimalFormat("0.00")
            findViewById<DinAlternateBoldTextView>(R.id.tv_price).text = df.format(data.payable!!.toDouble())
            // The price text becomes "可议价" and the yuan unit is hidden only when trip_id is
            // positive, trip and trip_rule are present, car_type is 5 and is_bargain() returns 1.
            if (data.trip_id > 0) {
                if (data.trip != null) {
                    if (data.trip!!.trip_rule != null) {
                        if (data.trip!!.trip_rule!!.car_type == 5) {
                            if (data.trip!!.trip_rule!!.is_bargain() == 1) {
                                findViewById<DinAlternateBoldTextView>(R.id.tv_price).text = "可议价"
                                findViewById<TextView>(R.id.tv_yuan).visibility = View.GONE
                            }
                        }
                    }
                }
            }
        }
        findViewById<TextView>(R.id.tv_from).text = data.from_city + "-" + data.from_location
        findViewById<TextView>(R.id.tv_to).text = data.to_city + "-" + data.to_location
        // Shows up to the last four characters, e.g. "13800001234" gives "尾号1234".
        findViewById<TextView>(R.id.tv_name).text = "尾号" + data.mobile!!.takeLast(4)
        GlideImageLoader.loadImageWithPlaceholder(this,data.headimgurl!!,findViewById<CircleImageView>(R.id.iv_avatar),R.mipmap.passenger_photo)
        //设置 时间
        findViewById<TextView>(R.id.tv_order_time).text = data.departure

        //货信息
        findViewById<TextView>(R.id.tv_product_type).text = data.package_type_name
        // The weight is shown as its toString followed by the kilogram unit.
        findViewById<TextView>(R.id.tv_product_weight).text = data.package_weight.toString() + "公斤"

        // Shows a fallback note when app_remark is empty.
        if (data.app_remark.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_order_note).text = data.app_remark
        }else{
            findViewById<TextView>(R.id.tv_order_note).text = "暂无备注"
        }

        // For sub_status 23 or 33 the status text is set and the slider is swapped for the
        // non-slidable panel; every other sub_status shows the slider.
        if (data.sub_status == 23 || data.sub_status == 33) {
            findViewById<TextView>(R.id.tv_status).text = "待支付"
            findViewById<CitySlideToggleView>(R.id.slideToggleView).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_can_not_slide).visibility = View.VISIBLE
        }else{
            findViewById<RelativeLayout>(R.id.rl_can_not_slide).visibility = View.GONE
            findViewById<CitySlideToggleView>(R.id.slideToggleView).visibility = View.VISIBLE
        }

        // An already paid order hides the pay panel and leaves with the same routing as
        // onStatusChanged; the return skips the pay_method handling below.
        if (data.pay_status==1){//已支付状态
            findViewById<LinearLayout>(R.id.ll_shan_song_status_pay).visibility = View.GONE
            paying = false
            findViewById<TextView>(R.id.tv_pay_status).text = "已支付"

            if (data.is_prepayment == 2){
                val intent = Intent(this,FlashOrderControlActivity::class.java)
                intent.putExtra("orderId",orderId)
                startActivity(intent)
                finish()
            }else{
                ARouter.getInstance().build("/app/IndexActivity").navigation()
                finish()
            }
            return
        }

        // The pay panel is shown first, then pay_method decides: 0 hides it, 1 or 2 count as paid
        // and leave the screen, and any other value keeps it visible.
        findViewById<LinearLayout>(R.id.ll_shan_song_status_pay).visibility = View.VISIBLE
        when (data.pay_method) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_shan_song_status_pay).visibility = View.GONE
            }
            1, 2 -> {
                paying = false
                findViewById<TextView>(R.id.tv_pay_status).text = "已支付"

                if (data.is_prepayment == 2){
                    val intent = Intent(this,FlashOrderControlActivity::class.java)
                    intent.putExtra("orderId",orderId)
                    startActivity(intent)
                    finish()
                }else{
                    ARouter.getInstance().build("/app/IndexActivity").navigation()
                    finish()
                }
            }
            else -> {
                // 其他状态直接忽略
            }
        }
    }
    /**
     * Empty, so tips from the presenter are not shown.
     */
    override fun showTip(mobile: String) {}
}
