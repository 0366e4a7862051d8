/*
 * Confirms a taxi order with a slide gesture. initView attaches the presenter and reads orderId,
 * then initData asks for the price, which showOrderPrice keeps for the call button. Completing the
 * slide sets isVoicePlaying and asks the presenter to report the order; while that flag is set,
 * any further drag snaps the slider to its end. showPriceResult ends the flow by playing a sound,
 * posting a PositionHolder event and opening TaxiPayDetailActivity with the same orderId, while
 * resetSlider undoes the slide.
 */
package com.dordeno.city_order.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.NetworkUtils
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.city_order.R
import com.dordeno.city_order.b.PositionHolder
import com.dordeno.city_order.entity.OrderPriceEntity
import com.dordeno.city_order.presenter.AutoReportPresenter
import com.dordeno.slide_view.CitySlideToggleView
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus

@Route(path = "/city_order/TaxiOrderPayActivity")
class TaxiOrderPayActivity : BaseActivity(),com.dordeno.city_order.view.OrderPriceDetailView {
    private var orderId = ""
    private lateinit var presenter: AutoReportPresenter
    /**
     * True from a completed slide until showPriceResult or resetSlider clears it; onSlideProgress
     * reads it to hold the slider at the end.
     */
    private var isVoicePlaying = false
    /**
     * Null until showOrderPrice runs, so the call button does nothing before the price arrives.
     */
    private var orderPrice: OrderPriceEntity? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_taxi_order_pay
    }

    override fun initData() {
        if (presenter.isViewAttached) {
            presenter.loadPrice(orderId)
        }
    }

    /**
     * Clears the in-progress flag and moves the slider block back to the start so the user can
     * slide again.
     */
    override fun resetSlider() {
        isVoicePlaying = false
        findViewById<CitySlideToggleView>(R.id.slideToggleView)?.apply {
            resetBlock()
        }
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object:DebouncedClickListener(){
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
        //打特服的电话
        findViewById<TextView>(R.id.tv_call).setOnClickListener(object :DebouncedClickListener(){
            override fun onSingleClick(v: View) {
                orderPrice?.let {
                    // Opens the dialer with the service number filled in; the user still places
                    // the call.
                    val uri = Uri.parse("tel:" + orderPrice!!.driver_service_tel)
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    startActivity(intent)
                }
            }
        })
        val requestOptions = RequestOptions()
        // RESOURCE keeps the decoded, transformed image in the disk cache rather than the source
        // data.
        val apply = requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(this@TaxiOrderPayActivity)
                .load(R.drawable.icon_main_gif_back)
                .apply(apply)
                .into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage)
        findViewById<CitySlideToggleView>(R.id.slideToggleView).setSlideToggleListener(object :CitySlideToggleView.SlideToggleListener{
            override fun onSlideComplete(view: CitySlideToggleView?) {
                // isVoicePlaying turns on only while the presenter holds this view; once set, it
                // keeps the slider pinned at the end until a result clears it.
                if (presenter.isViewAttached) {
                    isVoicePlaying = true
                }
                presenter.loadAutoReport(orderId)
            }

            override fun onSlideProgress(view: CitySlideToggleView?, progress: Int, max: Int, scaleProgess: Int) {
                //请求进行中时滑块直接滑到底
                if (isVoicePlaying) findViewById<CitySlideToggleView>(R.id.slideToggleView).slideToEnd()
                // Checked on every progress step: with no connection a throttled "no network,
                // check your settings" toast appears and the block goes back to the start.
                if (!NetworkUtils.isNetworkConnected(this@TaxiOrderPayActivity)) {
                    ToastUtils2.showThrottled("无网络，请检查您的网络设置")
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).resetBlock()
                }
            }
        })

    }

    override fun initStateBar(): ImmersionBar {
        return ImmersionBar.with(this).statusBarColor(com.dordeno.base_library.R.color.color_control_title).fitsSystemWindows(true)
    }

    override fun initView() {
        presenter = AutoReportPresenter(this)
        presenter.attachView(this)

        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
        }
        // Only the presence of the extra is checked, not its value, so any isPlayVoice extra plays
        // effect 13 on entry.
        if (intent.hasExtra("isPlayVoice")){
            SoundPlayer.getInstance(this).playEffect(this,13)
        }


        findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.order_certain_order)
    }

    /**
     * 订单价格监听
     */
    override fun showOrderPrice(data: OrderPriceEntity) {
        orderPrice = data
    }

    /**
     * Clears the flag, plays effect 14, posts PositionHolder(61) on the default EventBus, then
     * passes the same orderId to TaxiPayDetailActivity; finish() removes this screen so going back
     * from the next one skips it.
     */
    override fun showPriceResult() {
        isVoicePlaying = false
        SoundPlayer.getInstance(this@TaxiOrderPayActivity).playEffect(this@TaxiOrderPayActivity,14)
        EventBus.getDefault().post(PositionHolder(61))
        val intent = Intent(this@TaxiOrderPayActivity, TaxiPayDetailActivity::class.java)
        intent.putExtra("orderId",orderId)
        startActivity(intent)
        finish()
    }

    override fun onReportConfirmed() {
       
    }
    /**
     * Left empty, so the system back key keeps the user on this screen.
     */
    override fun onBackPressed(){
        // 屏蔽返回键
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches only while still attached, so no second detach is attempted.
        if (presenter.isViewAttached) {
            presenter.detachView()
        }
    }

}
