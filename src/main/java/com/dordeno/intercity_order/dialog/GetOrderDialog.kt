/*
 * Shows one incoming passenger transport order in a full-screen dialog with a per-second countdown
 * and accept and refuse buttons. Callers chain the setters, and setOrder plus the agree and refuse
 * listeners must be set before show(), because onCreate reads the order and the clicks call the
 * listeners through !!. onCreate, which runs when the dialog is first shown, binds the order
 * fields and starts the timer. When the timer runs out, the time-up listener gets the order id, or
 * the dialog dismisses itself if no listener is set. dismiss() cancels the timer and swaps in an
 * empty order.
 */
package com.dordeno.intercity_order.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.view.DinAlternateBoldTextView
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.entity.PassengerTransportOrder

class GetOrderDialog : Dialog {
    private var order: PassengerTransportOrder? = null
    /**
     * Total countdown length in milliseconds. It is fixed by the constructor and handed to the
     * timer in onCreate.
     */
    private var countdownMillis: Long = 0
    private var timer: CountDownTimer? = null
    /**
     * Picks which of the two prefixes each tick writes before the seconds. It changes only the
     * text, not what the button does.
     */
    var showAccept: Boolean = false
        private set
    private var agreeListener: AgreeOrderListener? = null
    private var refuseListener: RefuseOrderListener? = null
    private var timeUpListener: TimeUpListener? = null

    /**
     * Shared by both buttons: the first click that passes sets it to false, and nothing here sets
     * it back. So at most one agree or refuse call is made per dialog.
     */
    private var clickable: Boolean = true

    /**
     * @param countdownMillis 倒计时毫秒数
     */
    constructor(context: Context, countdownMillis: Long) : this(
        context, countdownMillis, R.style.ActionSheetDialogStyle
    )

    /**
     * Both constructors end here. The two-argument form uses ActionSheetDialogStyle as the theme.
     */
    constructor(context: Context, countdownMillis: Long, themeResId: Int) : super(
        context, themeResId
    ) {
        this.countdownMillis = countdownMillis
    }

    /**
     * The timer is cancelled before super.dismiss() so that ticks stop writing to the dismissed
     * dialog's views. The order becomes a new empty object rather than null, so a later order!!
     * read does not throw.
     */
    override fun dismiss() {
        if (timer != null) {
            timer!!.cancel()
            timer = null
        }
        order = PassengerTransportOrder()
        super.dismiss()
    }

    fun setOrder(order: PassengerTransportOrder): GetOrderDialog {
        this.order = order
        return this
    }

    fun setAgreeListener(agreeListener: AgreeOrderListener): GetOrderDialog {
        this.agreeListener = agreeListener
        return this
    }

    fun setRefuseListener(refuseListener: RefuseOrderListener): GetOrderDialog {
        this.refuseListener = refuseListener
        return this
    }

    fun setShowAccept(showAccept: Boolean): GetOrderDialog {
        this.showAccept = showAccept
        return this
    }
    fun setTimeUpListener(timeUpListener: TimeUpListener): GetOrderDialog {
        this.timeUpListener = timeUpListener
        return this
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_get_new_order)

        // Ticks every 1000 ms. The timer is built after setContentView because onTick looks up
        // tv_get_order.
        timer = object : CountDownTimer(countdownMillis, 1000) {
            override fun onTick(l: Long) {
                if (showAccept) {
                    // Seconds are truncated by integer division: with 9999 ms left, the label
                    // reads 9s.
                    findViewById<TextView>(R.id.tv_get_order).setText("接单\n" + l / 1000 + "s")
                } else {
                    findViewById<TextView>(R.id.tv_get_order).setText("抢单\n" + l / 1000 + "s")
                }

            }

            override fun onFinish() {
                // With a listener set, the dialog stays open and closing it is left to the
                // listener. Without one, it closes only if it is still showing.
                if (timeUpListener != null) {
                    timeUpListener!!.onTimeUp(order!!.order_id.toString())
                }else{
                    if (isShowing) {
                        dismiss()
                    }
                }
            }
        }

        val requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // The waiting animation is a GIF resource, cached on disk as the decoded resource.
        Glide.with(context).asGif().load(R.mipmap.gif_get_order).apply(requestOptions).into(findViewById<ImageView>(R.id.iv_gif_wait))

        timer!!.start()

        findViewById<TextView>(R.id.tv_time).setText(order!!.departure)
        // order_type 1 shows user_count with the person unit. Any other type adds one and uses the
        // seat unit; for example, user_count 3 shows 4.
        if (order!!.order_type == 1) {
            findViewById<DinAlternateBoldTextView>(R.id.tv_person).setText("人")
            findViewById<TextView>(R.id.tv_car_type).setText("拼车")
            findViewById<TextView>(R.id.tv_user_count).setText(order!!.user_count.toString() + "")
        } else {
            findViewById<DinAlternateBoldTextView>(R.id.tv_person).setText("座")
            findViewById<TextView>(R.id.tv_car_type).setText("包车")
            findViewById<TextView>(R.id.tv_user_count).setText((order!!.user_count + 1).toString() + "")
        }

        findViewById<TextView>(R.id.tv_from).setText("" + order!!.from_city + "·" + order!!.from_location)
        findViewById<TextView>(R.id.tv_to).setText("" + order!!.to_city + "·" + order!!.to_location)
        val note = order!!.app_remark
        if (TextUtils.isEmpty(note)) {
            findViewById<TextView>(R.id.tv_note).setText("暂无备注")
        } else {
            findViewById<TextView>(R.id.tv_note).setText(note)
        }

        // DebouncedClickListener filters rapid repeats, and clickable also blocks any later call,
        // including one from the other button. Both buttons pass type 1.
        findViewById<RelativeLayout>(R.id.rl_get_order).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                if (clickable) {
                    clickable = false
                    agreeListener!!.onAgree(order!!.order_id.toString(), 1)
                }
            }
        })

        findViewById<LinearLayout>(R.id.ll_cancel).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                if (clickable) {
                    clickable = false
                    val requestOptions1 = RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    // Refusing swaps the waiting GIF for another drawable before the refuse
                    // listener is told.
                    Glide.with(context).load(R.drawable.city_gif_get_order_ing).apply(requestOptions1).into(findViewById<ImageView>(R.id.iv_gif_wait))
                    refuseListener!!.onRefuse(order!!.order_id.toString(), 1)
                }
            }
        })
    }
    override fun show() {
        // Back-key and outside-touch dismissal are blocked, so the dialog closes only through
        // dismiss() or the timer.
        setCancelable(false)//设置点击外部无法退出
        setCanceledOnTouchOutside(false)
        super.show()

        val window = window!!
        val layoutParams = window.getAttributes()
        // The window is resized to fill the screen after super.show(), once the window exists and
        // is showing.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        getWindow()!!.setAttributes(layoutParams)
    }

    /**
     * orderId is the order's order_id as text, and type is the value the button passes.
     */
    interface AgreeOrderListener {
        fun onAgree(orderId: String, type: Int)
    }

    interface RefuseOrderListener {
        fun onRefuse(orderId: String, type: Int)
    }

    interface TimeUpListener{
        fun onTimeUp(orderId: String)
    }


}
