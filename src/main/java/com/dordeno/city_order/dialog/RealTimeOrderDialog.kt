/*
 * Shows an incoming order in a full-screen dialog and reports the driver's choice through listener
 * callbacks. The chained setters store the order and callbacks before the dialog is shown, and
 * onCreate reads them to fill the layout. onCreate picks one of two modes. Invited orders and
 * business type 4 get a tap button, a cancel link and a countdown that dismisses the dialog and
 * reports time-up. Every other order gets a slide-to-confirm control with no countdown. Overriding
 * dismiss and the back key means the dialog closes only through its own actions or an explicit
 * call.
 */
package com.dordeno.city_order.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.NetworkUtils
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.base_library.view.DinAlternateBoldTextView
import com.dordeno.city_order.R
import com.dordeno.slide_view.CitySlideToggleView

/**
 * 实时抢单提示弹窗
 */
class RealTimeOrderDialog(context: Context, private val countdownMillis: Long) : Dialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * Read with !! in onCreate and in every callback, so setOrderInfo must be called before the
     * dialog is shown.
     */
    private var orderInfo: CityOrderInfoEntity? = null
    /**
     * Created in every onCreate but started only in tap mode, so it may be null or never running
     * when dismiss cancels it.
     */
    private var countDownTimer: CountDownTimer? = null

    // 滑动确认接单后为 true，之后的滑动直接滑到底
    var isSlideInProgress = false
    /**
     * Only picks the label prefix drawn by the countdown; it is read on each tick, so a change
     * while the dialog is shown appears on the next tick.
     */
    var isTakeOrderMode = false

    /**
     * Called with !! from both the tap and the slide path, so it must be set before the user can
     * act.
     */
    private var agreeOrderListener: OrderConfirmListener? = null
    private var refuseOrderListener: RefuseOrderListener? = null
    private var timeUpListener: TimeUpListener? = null



    fun setAgreeOrderListener(agreeOrderListener: OrderConfirmListener) : RealTimeOrderDialog{
        this.agreeOrderListener = agreeOrderListener
        return this
    }

    fun setTakeOrderMode(takeOrderMode: Boolean) : RealTimeOrderDialog{
        this.isTakeOrderMode = takeOrderMode
        return this
    }

    /**
     * Returns Unit, unlike the other setters, so it cannot be chained; it lets the caller mark or
     * clear the completed-slide state from outside.
     */
    fun setIsSlideInProgress(slideInProgress: Boolean){
        this.isSlideInProgress = slideInProgress
    }

    fun setOrderInfo(orderInfo: CityOrderInfoEntity): RealTimeOrderDialog {
        this.orderInfo = orderInfo
        return this
    }

    fun setRefuseOrderListener(refuseOrderListener: RefuseOrderListener): RealTimeOrderDialog {
        this.refuseOrderListener = refuseOrderListener
        return this
    }

    fun setTimeUpListener(timeUpListener: TimeUpListener): RealTimeOrderDialog {
        this.timeUpListener = timeUpListener
        return this
    }

    // 屏蔽返回键，不关闭弹窗
    override fun onBackPressed() {
    }

    /**
     * Clearing the flag stops the next drag from being forced to the end. The null check skips the
     * block reset when the view does not exist yet.
     */
    fun resetSlideToggle(){
        isSlideInProgress = false
        if(findViewById<CitySlideToggleView>(R.id.slideToggleView)!=null){
            findViewById<CitySlideToggleView>(R.id.slideToggleView).resetBlock()
        }
    }


    // However the dialog closes, its countdown stops, so no time-up is reported afterwards.
    override fun dismiss() {
        countDownTimer?.cancel()
        super.dismiss()
    }

    /**
     * Stretches the window to full width and height after super.show(). If there is no window, it
     * returns without resizing.
     */
    override fun show() {
        super.show()
        val window = window ?: return
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = params
        // 设置 Dialog 内容居中显示
        window.setGravity(Gravity.CENTER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_real_time_layout)
        // Reset on each creation, so a re-created dialog does not start with the slide already
        // marked complete.
        isSlideInProgress = false
        findViewById<LinearLayout>(R.id.ll_cancel).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // The order id is reported before dismiss, and dismiss cancels the countdown, so
                // no time-up follows a refusal.
                refuseOrderListener?.onRefuseOrder(orderInfo!!.order_id.toString())
                dismiss()
            }
        })

        // 创建倒计时器
        countDownTimer = object : CountDownTimer(countdownMillis, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the value, e.g. 9500 ms gives 9, shown as "09s", and
                // 15200 ms gives "15s".
                val secondsRemaining = millisUntilFinished / 1000
                // 更新界面显示剩余时间
                if(secondsRemaining < 10){
                    if(isTakeOrderMode){
                        findViewById<TextView>(R.id.tv_real_get_order).text = "接单\n" + "0" +secondsRemaining + "s"
                    }else{
                        findViewById<TextView>(R.id.tv_real_get_order).text = "抢单\n" + "0" +secondsRemaining + "s"
                    }
                }else{
                    if(isTakeOrderMode){
                        findViewById<TextView>(R.id.tv_real_get_order).text = "接单\n" + secondsRemaining + "s"
                    }else{
                        findViewById<TextView>(R.id.tv_real_get_order).text = "抢单\n" + secondsRemaining + "s"
                    }
                }

            }
            override fun onFinish() {
                // 倒计时结束后关闭 Dialog
                dismiss()
                timeUpListener?.onTimeUp(orderInfo!!.order_id.toString())
            }
        }

        findViewById<DinAlternateBoldTextView>(R.id.tv_distance).text = orderInfo!!.driver_fromlocation_distance
        findViewById<DinAlternateBoldTextView>(R.id.tv_all_distance).text = orderInfo!!.distance
        findViewById<TextView>(R.id.tv_from).text = orderInfo!!.from_location
        findViewById<TextView>(R.id.tv_to).text = orderInfo!!.to_location

        // Tap mode applies when either condition holds. For example, invitation_driver_id 0 with
        // business_type 4 still takes this branch.
        if (orderInfo!!.invitation_driver_id != 0 || orderInfo!!.business_type == 4) {
            findViewById<FrameLayout>(R.id.slideToggleView).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_get_order).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.VISIBLE

            var options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

            Glide.with(context)
                .load(R.drawable.city_gif_get_order)
                .apply(options)
                .into(findViewById<ImageView>(R.id.iv_gif_wait))

            // The countdown starts only in this branch; in slide mode no ticks or time-up ever
            // happen.
            countDownTimer?.start()
        }else{
            findViewById<RelativeLayout>(R.id.rl_get_order).visibility = View.GONE
            findViewById<FrameLayout>(R.id.slideToggleView).visibility = View.VISIBLE
            var options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

            Glide.with(context)
                .load(R.drawable.icon_main_gif_back)
                .apply(options)
                .into(findViewById<CitySlideToggleView>(R.id.slideToggleView).block)


            // Slide mode offers no refuse action, because the cancel link is hidden.
            findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.GONE
        }

        // Attached in both modes, but rl_get_order is visible only in tap mode.
        findViewById<RelativeLayout>(R.id.rl_get_order).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                var options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

                Glide.with(context)
                    .load(R.drawable.city_gif_get_order_ing)
                    .apply(options)
                    .into(findViewById<ImageView>(R.id.iv_gif_wait))
                // The tap path reports code 1 and closes the dialog. The slide path reports code 3
                // and leaves it open.
                agreeOrderListener!!.onGrabOrder(orderInfo!!.order_id.toString(), 1, orderInfo!!.business_type)
                dismiss()
            }
        })


        findViewById<CitySlideToggleView>(R.id.slideToggleView).setSlideToggleListener(object : CitySlideToggleView.SlideToggleListener {
            override fun onSlideProgress(toggleView: CitySlideToggleView?, progress: Int, status: Int, viewMode: Int) {
                // After one completed slide, any further drag snaps the block to the end.
                if(isSlideInProgress){
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).slideToEnd()
                }

                // Checked on every progress event. Without network the block snaps back and the
                // throttled toast keeps repeated events from stacking messages.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils2.showThrottled("无网络，请检查您的网络设置")
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).resetBlock()
                    return
                }

            }

            // Does not dismiss; the dialog stays until the caller dismisses it or calls
            // resetSlideToggle.
            override fun onSlideComplete(toggleView: CitySlideToggleView?) {
                isSlideInProgress = true
                agreeOrderListener!!.onSlideOrder(orderInfo!!.order_id.toString(), 3, orderInfo!!.business_type)
            }
        })
    }
}
