/*
 * Shows a full-screen dialog offering one transport order with a countdown, and reports the user's
 * accept, refuse or timeout through listener interfaces. Callers build it with the chained setters
 * and must call setOrder, setAgreeListener and setRefuseListener before show(), because onCreate
 * and the click handlers dereference them with !!. onCreate starts the timer, fills the order
 * fields and wires the buttons. The shared actionEnabled flag lets only the first accept or refuse
 * tap through. dismiss cancels the timer and swaps in an empty order.
 */
package com.dordeno.intercity_order.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.entity.PassengerTransportOrder

/**
 * countdownMillis is the total countdown length; the dialog is always built with
 * ActionSheetDialogStyle.
 */
class FlashOrderDialog @JvmOverloads constructor(context: Context, private val countdownMillis: Long, i: Int = R.style.ActionSheetDialogStyle) : Dialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * Created in onCreate, then cancelled and nulled in dismiss.
     */
    private var countDownTimer: CountDownTimer? = null


    private var order: PassengerTransportOrder? = null
    private var agreeListener: AgreeOrderListener? = null
    private var refuseListener: RefuseOrderListener? = null

    /**
     * Only chooses the countdown label prefix; the same listeners are called either way.
     */
    private var appointment: Boolean = false


    /**
     * Optional: when set, the end of the countdown calls it instead of closing the dialog.
     */
    private var timeUpListener: TimeUpListener? = null
    /**
     * Never set back to true here, so after one accept or refuse tap both buttons stay inert for
     * this instance.
     */
    private var actionEnabled = true  // 防抖标记，默认可操作

    // 添加一个显式的dismiss方法
    override fun dismiss() {
        // 确保计时器被取消
        countDownTimer?.let {
            // Cancelled first so no pending tick or onFinish can fire against a closed dialog;
            // nulling it makes a second dismiss skip this block.
            it.cancel()
            countDownTimer = null
        }
        // A fresh object instead of null, so an order!! read after dismissal does not throw.
        order = PassengerTransportOrder()
        super.dismiss()
    }

    fun isAppointment(): Boolean {
        return appointment
    }


    /**
     * Must be called before show(): onCreate reads order with !! to fill the text fields.
     */
    fun setOrder(order: PassengerTransportOrder): FlashOrderDialog {
        this.order = order
        return this
    }


    /**
     * Required before the accept button is tapped, since the tap calls it with !!.
     */
    fun setAgreeListener(agreeListener: AgreeOrderListener): FlashOrderDialog {
        this.agreeListener = agreeListener
        return this
    }

    fun setRefuseListener(refuseListener: RefuseOrderListener): FlashOrderDialog {
        this.refuseListener = refuseListener
        return this
    }


    fun setAppointment(appointment: Boolean): FlashOrderDialog {
        this.appointment = appointment
        return this
    }

    interface AgreeOrderListener {
        fun onAgree(id: String, expect_grab_source: Int)
    }

    interface RefuseOrderListener {
        fun onRefuse(id: String, expect_grab_source: Int)
    }

    interface TimeUpListener {
        fun onTimeUp(orderId: String)
    }

    fun setTimeUpListener(listener: TimeUpListener): FlashOrderDialog {
        this.timeUpListener = listener
        return this
    }


    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_flash_new_order)

        // Ticks once per second for countdownMillis in total; each tick rewrites the accept
        // button's label.
        countDownTimer = object : CountDownTimer(countdownMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 将毫秒转换为秒
                val seconds = millisUntilFinished / 1000
                // Whole seconds come from integer division and are zero-padded below ten: 7400 ms
                // left gives 7 and "抢单\n07s" ("接单" when appointment is set), and 15000 ms gives
                // "15s".
                if (seconds < 10) {
                    if (isAppointment()) {

                        (findViewById(R.id.tv_appointment_get_order) as TextView).text = "接单\n0" + seconds + "s"
                    } else {
                        (findViewById(R.id.tv_appointment_get_order) as TextView).text = "抢单\n0" + seconds + "s"
                    }
                } else {
                    if (isAppointment()) {

                        (findViewById(R.id.tv_appointment_get_order) as TextView).text = "接单\n" + seconds + "s"
                    } else {
                        (findViewById(R.id.tv_appointment_get_order) as TextView).text = "抢单\n" + seconds + "s"
                    }
                }
            }

            override fun onFinish() {
                // With a listener, the dialog stays open and closing it is left to onTimeUp;
                // otherwise it closes itself if still showing.
                if (timeUpListener != null) {
                    timeUpListener!!.onTimeUp(order!!.order_id.toString())
                }else{

                    // 倒计时结束时应该关闭弹窗
                    if (isShowing) {
                        dismiss()
                    }
                }
            }
        }.start()


        (findViewById(R.id.ll_cancel) as LinearLayout).setVisibility(View.VISIBLE)


        //倒计时图片动画
        val GlideOptions1 = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // Plays the waiting GIF; DiskCacheStrategy.RESOURCE caches the decoded resource on disk.
        val drawableTypeRequest1 = Glide.with(this.context).load(R.drawable.city_gif_get_order)
        drawableTypeRequest1.apply(GlideOptions1)
        drawableTypeRequest1.into((findViewById(R.id.iv_gif_wait) as ImageView))



        //拒绝
        (findViewById(R.id.ll_cancel) as LinearLayout).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                // The flag is cleared before the callback, so this button and the accept button
                // ignore any later taps; 2 is passed as expect_grab_source.
                if (actionEnabled) {
                    actionEnabled = false
                    refuseListener!!.onRefuse(
                        (order!!.order_id).toString(), 2
                    )
                }
            }
        })

        (findViewById(R.id.tv_to) as TextView).setText(order!!.to_location)
        (findViewById(R.id.tv_note) as TextView).setText(order!!.app_remark)
        (findViewById(R.id.tv_from) as TextView).setText(order!!.from_location)
        (findViewById(R.id.tv_time) as TextView).setText((order!!.departure))
        (findViewById(R.id.tv_product_name) as TextView).setText(order!!.package_type_name)
        (findViewById(R.id.tv_product_weight) as TextView).setText((order!!.package_weight).toString())


        //gif 抢都的时候图片动画
        (findViewById(R.id.tv_appointment_get_order) as TextView).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                if (actionEnabled) {
                    actionEnabled = false
                    // Swaps the waiting GIF for the in-progress GIF, then notifies the listener
                    // with the same expect_grab_source value, 2, that refuse uses.
                    val GlideOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    val drawableTypeRequest =
                        Glide.with(getContext()).load(R.drawable.city_gif_get_order_ing)
                    drawableTypeRequest.apply(GlideOptions)
                    drawableTypeRequest.into((findViewById(R.id.iv_gif_wait) as ImageView))
                    agreeListener!!.onAgree((order!!.order_id).toString(), 2)
                }
            }

        })
    }

    override fun show() {
        // Sizing runs after super.show(), by which point onCreate has run on the first show; the
        // window is then stretched to full screen and centred.
        super.show()
        if (window != null) {
            val window = window
            val attributes = window!!.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = attributes
            window.setGravity(Gravity.CENTER)
        }
    }
}
