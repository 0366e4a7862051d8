/*
 * Confirms an order's fare and lets the driver submit extra charges by sliding a toggle, then
 * moves on to the payment detail screen. initView creates the presenter and attaches this activity
 * as its view, initData asks it for the price, and the presenter replies through the OrderPayView
 * callbacks: showOrderPrice fills in the price, showPriceEmpty opens PayDetailActivity, and the
 * two message callbacks return to the index screen. The payInProgress flag is set when a slide
 * completes while the view is attached, and each of the four result callbacks clears it. While it
 * is set, any drag pins the slider at its end.
 */
package com.dordeno.city_order.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.NetworkUtils
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.base_library.util.ToastUtils2 as ToastUtil
import com.dordeno.city_order.R
import com.dordeno.city_order.b.PositionHolder
import com.dordeno.city_order.entity.OrderPriceEntity
import com.dordeno.city_order.presenter.OrderPricePresenter
import com.dordeno.city_order.view.OrderPayView
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_order_pay.*
import org.greenrobot.eventbus.EventBus

@Route(path = "/city_order/OrderPayActivity")
class OrderPayActivity : BaseActivity(), OrderPayView {
    /**
     * lateinit, so any access before initView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: OrderPricePresenter
    override fun getLayoutId(): Int {
        return R.layout.activity_order_pay
    }

    override fun initView() {
        presenter = OrderPricePresenter(this)
        presenter.attachView(this)
        if (intent.hasExtra("orderId")) orderId = intent.getStringExtra("orderId")
        // Only the presence of the extra matters, not its value; SoundPlayer then plays effect 13.
        if (intent.hasExtra("isPlayVoice"))
            SoundPlayer.getInstance(this).playEffect(this, 13)

        tv_title.text = resources.getString(R.string.order_certain_order)
        slideToggleView.setText(resources.getString(R.string.order_start_pay))
    }

    override fun initData() {
        // The price request goes out only while the view is attached; its result comes back
        // through showOrderPrice.
        if (presenter.isViewAttached) presenter.loadPrice(orderId)
    }

    private var orderId = ""
    override fun initStateBar(): ImmersionBar {
        return ImmersionBar.with(this)
            .statusBarColor(com.dordeno.base_library.R.color.color_control_title)
            .fitsSystemWindows(true)
    }
    override fun initListener() {
        ib_arrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })
        tv_call.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // The call button does nothing until showOrderPrice has stored an entity, since
                // the number comes from it.
                if (priceEntity != null) {
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + priceEntity!!.driver_service_tel))
                    startActivity(intent)
                }
            }
        })
        layout_look_price.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                val intent = Intent(this@OrderPayActivity, OrderMoneyInfoActivity::class.java)
                intent.putExtra("orderId", orderId)
                startActivity(intent)
            }
        })
        // The animated background is cached on disk as the decoded resource rather than the source
        // data.
        Glide.with(this).load(R.drawable.icon_main_gif_back).apply(RequestOptions().diskCacheStrategy(
            DiskCacheStrategy.RESOURCE
        )).into(slideToggleView.backgroundImage)
        slideToggleView.setSlideToggleListener(object : com.dordeno.slide_view.CitySlideToggleView.SlideToggleListener {
            override fun onSlideProgress(view: com.dordeno.slide_view.CitySlideToggleView, progress: Int, rangeX: Int, rangeY: Int) {
                // While a submission is pending, any drag snaps the block back to the end.
                if (payInProgress) slideToggleView.slideToEnd()
                // With no network, a throttled no-network toast is shown and the block returns to
                // its start on each move.
                if (!NetworkUtils.isNetworkAvailable(this@OrderPayActivity)) {
                    ToastUtil.showThrottled("无网络，请检查您的网络设置")
                    slideToggleView.resetBlock()
                }
            }
            override fun onSlideComplete(view: com.dordeno.slide_view.CitySlideToggleView) {
                // 滑动完成后的操作
                if (presenter.isViewAttached) {
                    payInProgress = true
                }
                // The texts of edit_bridge, edit_stop_price and edit_other_price are sent as
                // typed, empty if left blank.
                presenter.submitPrice(orderId, edit_bridge.text.toString(), edit_stop_price.text.toString(), edit_other_price.text.toString())
            }
        })
    }

    override fun showPriceEmpty() {
        // On success, PositionHolder(61) is posted on EventBus for its subscribers, and this
        // screen is replaced by PayDetailActivity for the same order.
        payInProgress = false
        EventBus.getDefault().post(PositionHolder(61))
        val intent = Intent(this, PayDetailActivity::class.java)
        intent.putExtra("orderId", orderId)
        startActivity(intent)
        finish()
    }
    override fun showOrderPrice(data: OrderPriceEntity) {
        // The entity is kept for the call button; only trip_price is shown.
        priceEntity = data
        tv_price.text = data.trip_price
    }

    private var priceEntity: OrderPriceEntity? = null
    /**
     * Matches showErrorMessage: clears the flag, toasts the message, navigates to the
     * "/app/IndexActivity" route through ARouter and closes this screen.
     */
    override fun showMessageAndExit(msg: String) {
        payInProgress = false
        ToastUtil.showSystemToast(msg)
        ARouter.getInstance().build("/app/IndexActivity").navigation()
        finish()
    }

    private var payInProgress = false
    /**
     * Lets the presenter put the slider back at its start and end the pending state without
     * leaving the screen; the null check skips the reset when the view is gone.
     */
    override fun resetSlide() {
        payInProgress = false
        if (slideToggleView != null) slideToggleView.resetBlock()
    }

    override fun showErrorMessage(msg: String) {
        payInProgress = false
        ToastUtil.showSystemToast(msg)
        ARouter.getInstance().build("/app/IndexActivity").navigation()
        finish()
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detach is skipped when the presenter reports the view is no longer attached.
        if (presenter.isViewAttached) presenter.detachView()
    }
}
