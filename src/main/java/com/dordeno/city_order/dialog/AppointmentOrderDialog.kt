/*
 * A full-screen dialog that shows one order's distance, start, destination and appointment time,
 * and lets the user accept or refuse it. orderType 0 shows a tap button with a per-second
 * countdown and a cancel button; any other value shows only a slide toggle. The builder setters
 * must supply orderInfo, and the listeners the chosen path calls, before the first show, because
 * onCreate and the callbacks dereference them with !!. On timeout the countdown dismisses and
 * reports time-up, and dismiss() cancels the timer. slideTriggered marks a completed slide so
 * later progress pins the block at the end until resetSlideToggle clears it.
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
import com.dordeno.city_order.R
import com.dordeno.slide_view.CitySlideToggleView

class AppointmentOrderDialog(
    context: Context,
    private val countDownMillis: Long,
    private val orderType: Int
) : Dialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * Created in onCreate and started only when orderType is 0, but cancelled on every dismiss.
     */
    private var countDownTimer: CountDownTimer? = null
    private var orderInfo: CityOrderInfoEntity? = null
    private var timeUpListener: TimeUpListener? = null
    private var agreeOrderListener: OrderConfirmListener? = null
    private var refuseOrderListener: RefuseOrderListener? = null
    /**
     * Set when a slide completes; cleared in onCreate and in resetSlideToggle.
     */
    private var slideTriggered=false
    /**
     * Read only inside onTick, so changing it while the countdown runs changes the label on the
     * next tick.
     */
    private var isAppointment=false;



    fun setAgreeOrderListener(agreeOrderListener: OrderConfirmListener): AppointmentOrderDialog {
        this.agreeOrderListener = agreeOrderListener
        return this
    }

    fun setOrderInfo(orderInfo: CityOrderInfoEntity): AppointmentOrderDialog {
        this.orderInfo = orderInfo
        return this
    }

    fun setRefuseOrderListener(refuseOrderListener: RefuseOrderListener): AppointmentOrderDialog {
        this.refuseOrderListener = refuseOrderListener
        return this
    }

    fun setTimeUpListener(timeUpListener: TimeUpListener): AppointmentOrderDialog {
        this.timeUpListener = timeUpListener
        return this
    }

    fun isSlideTriggered(): Boolean {
        return slideTriggered
    }

    fun setSlideTriggered(triggered: Boolean) {
        this.slideTriggered = triggered
    }

    fun setAppointment(appointment: Boolean): AppointmentOrderDialog  {
        isAppointment = appointment
        return this;
    }
    fun isAppointment(): Boolean {
        return isAppointment;
    }

    /**
     * Undoes a completed slide so the block can be dragged again and onSlideProgress stops forcing
     * it to the end.
     */
    fun resetSlideToggle() {
        slideTriggered = false
        findViewById<CitySlideToggleView>(R.id.slideToggleView).resetBlock()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_appointment_layout)
        // Cleared on each content creation so an earlier completed slide does not pin the block.
        slideTriggered=false
        findViewById<LinearLayout>(R.id.ll_cancel).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (refuseOrderListener != null) {
                    // A refuse listener requires orderInfo to be set, or !! throws; the dialog
                    // closes whether or not a listener exists.
                    refuseOrderListener!!.onRefuseOrder(orderInfo!!.order_id.toString())
                }
                dismiss()
            }
        })
        countDownTimer = object : CountDownTimer(countDownMillis, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Example: 9500 ms left gives 9 and the label ends "09s"; 15200 ms gives "15s".
                // isAppointment only picks the word before the seconds.
                val seconds = millisUntilFinished / 1000
                if (seconds < 10) {
                    if (isAppointment){
                        findViewById<TextView>(R.id.tv_appointment_get_order).text = "接单\n" + "0" + seconds + "s"
                    }else{
                        findViewById<TextView>(R.id.tv_appointment_get_order).text = "抢单\n" + "0" + seconds + "s"
                    }
                } else {
                   if (isAppointment){
                       findViewById<TextView>(R.id.tv_appointment_get_order).text = "接单\n" + seconds + "s"
                   }else{
                       findViewById<TextView>(R.id.tv_appointment_get_order).text = "抢单\n" + seconds + "s"
                   }
                }

            }

            override fun onFinish() {
                // dismiss runs first and cancels the timer, then time-up is reported;
                // timeUpListener must be set in tap mode.
                dismiss()
                timeUpListener!!.onTimeUp(orderInfo!!.order_id.toString())
            }
        }
        // orderInfo must be set before the first show, or these lines throw.
        findViewById<TextView>(R.id.tv_all_distance).text = orderInfo!!.distance
        findViewById<TextView>(R.id.tv_from).text = orderInfo!!.from_location
        findViewById<TextView>(R.id.tv_to).text = orderInfo!!.to_location
        findViewById<TextView>(R.id.tv_time).text = orderInfo!!.appointment_time

        findViewById<TextView>(R.id.tv_appointment_get_order).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // Swaps in the in-progress animation, reports the acceptance, then closes the
                // dialog.
                val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                Glide.with(context).load(R.drawable.city_gif_get_order_ing).apply(options).into(
                    findViewById<ImageView>(R.id.iv_gif_wait)
                )
                // 2 is passed for the tap path; the slide path below passes 3.
                agreeOrderListener!!.onGrabOrder(orderInfo!!.order_id.toString(),2,orderInfo!!.business_type)
                dismiss()
            }
        })

        //根据订单类型显示抢单按钮或滑动接单
        if (orderType == 0) {
            findViewById<RelativeLayout>(R.id.rl_get_order).visibility = View.VISIBLE
            findViewById<CitySlideToggleView>(R.id.slideToggleView).visibility = View.GONE
            // The timer runs only in this mode, so slide mode has no timeout and never calls the
            // time-up listener.
            countDownTimer!!.start()

            findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.VISIBLE

            val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            Glide.with(context).load(R.drawable.city_gif_get_order).apply(options).into(
                findViewById<ImageView>(R.id.iv_gif_wait)
            )
        } else {
            // No cancel button is shown in this mode, and the back key is ignored.
            findViewById<LinearLayout>(R.id.ll_cancel).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_get_order).visibility = View.GONE
            findViewById<CitySlideToggleView>(R.id.slideToggleView).visibility = View.VISIBLE
        }

        // Loaded into the toggle's background image in both modes, even when the toggle is hidden.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(context).load(R.drawable.icon_main_gif_back).apply(options).into(
            (findViewById<CitySlideToggleView>(R.id.slideToggleView)).getBackgroundImage()
        )

        (findViewById<CitySlideToggleView>(R.id.slideToggleView)).setSlideToggleListener(object :
            CitySlideToggleView.SlideToggleListener {

            override fun onSlideComplete(toggleView: CitySlideToggleView?) {
                // The flag is set before notifying, so progress events that follow completion push
                // the block back to the end.
                setSlideTriggered(true)
                agreeOrderListener!!.onSlideOrder(orderInfo!!.order_id.toString(),3,orderInfo!!.business_type)
            }

            override fun onSlideProgress(
                toggleView: CitySlideToggleView?,
                currentPosition: Int,
                maxPosition: Int,
                percent: Int
            ) {
               if (isSlideTriggered()){
                   findViewById<CitySlideToggleView>(R.id.slideToggleView).slideToEnd()
               }
               // Checked on every progress event; while offline, each movement shows a throttled
               // toast and pulls the block back to the start.
               if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils2.showThrottled("无网络，请检查您的网络设置")
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).resetBlock()
                }
            }
        })
    }


    // However the dialog closes, its countdown stops, so no time-up is reported afterwards.
    override fun dismiss() {
        // Safe call because the timer exists only once onCreate has run.
        countDownTimer?.cancel()
        super.dismiss()
    }

    override fun show() {
        super.show()
        //设置宽高为全屏, 居中显示。
        if (window != null) {
            // Applied after super.show(), once the window has been shown.
            val wlp: WindowManager.LayoutParams = window!!.attributes
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT
            window!!.attributes = wlp
            window!!.setGravity(Gravity.CENTER)
        }
    }

    //屏蔽返回键
    override fun onBackPressed() {

    }
}
