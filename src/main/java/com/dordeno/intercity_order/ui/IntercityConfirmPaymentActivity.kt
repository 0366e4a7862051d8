/*
 * Shows a finished intercity trip and lets the driver confirm that the passenger has paid, then
 * hands off to the order detail screen. initView creates and attaches the presenter and reads the
 * order id. initData needs that presenter, so initView must run first. initData asks the presenter
 * for the order, and showOrderDetail fills the screen and either offers payment confirmation or
 * jumps straight on through onOrderStarted. Confirming through the dialog or the slider calls
 * loadAutoReport and sets the shared paying flag. onOrderStarted or onNavigateBack then clears
 * that flag.
 */
package com.dordeno.intercity_order.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.model.OrderKey
import com.dordeno.base_library.model.OrderQuantity
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.NetworkUtils
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.base_library.view.DinAlternateBoldTextView
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.view.TransportOrderView
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.intercity_order.presenter.IntercityOrderPresenter2
import com.dordeno.slide_view.CitySlideToggleView
import com.gyf.immersionbar.ImmersionBar
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntercityConfirmPaymentActivity : BaseActivity(), TransportOrderView {
    private lateinit var presenter: IntercityOrderPresenter2

    /** 订单信息 */
    var order: PassengerTransportOrder? = null
        private set

    /**
     * True from the moment loadAutoReport is requested until onOrderStarted or onNavigateBack
     * clears it. While it is true, any slide movement snaps the slider to its end.
     */
    private var paying = false
    /**
     * Empty until initView copies the "order_id" extra into it. Every presenter call and the
     * OrderKey filter use this value.
     */
    private var orderId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_intercity_confirm_payment
    }

    override fun initData() {
        if (presenter.isViewAttached) {
            presenter.loadPassengerOrder(orderId)
        }
    }

    override fun initListener() {
        // A do-nothing debounced listener makes the panel clickable, so taps on it are consumed by
        // the panel itself.
        findViewById<LinearLayout>(R.id.ll_status_pay).setOnClickListener(NoOpClickListener())
        findViewById<ImageView>(R.id.ib_arrow).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<TextView>(R.id.tv_call).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // Dials the driver service number only when it is known. Otherwise nothing
                // happens, unlike the contact row below, which shows a toast.
                if (order != null && order!!.driver_service_tel.isNotEmpty()) {
                    val intent2 =
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order!!.driver_service_tel))
                    startActivity(intent2)
                }
            }
        })
        findViewById<LinearLayout>(R.id.ll_contact).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (order != null && order!!.mobile.isNotEmpty()) {
                    val intent2 = Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + order!!.mobile)
                    )
                    startActivity(intent2)
                } else {
                    ToastUtils2.showSystemToast("未获取到联系方式")
                }

            }
        })

        // Loads the animated drawable into the slider's background image, caching the decoded
        // resource on disk.
        val requestOptions =
            RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        val requestBuilder: RequestBuilder<Drawable?> =
            Glide.with(this).load(R.drawable.icon_main_gif_back)
        requestBuilder.apply(requestOptions)
        requestBuilder.into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage);
        findViewById<TextView>(R.id.tv_status_confirm_ok).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                val commonTipWithLineDialog = CommonTipWithLineDialog(
                    this@IntercityConfirmPaymentActivity,
                    "确定乘客已支付？",
                    "确定",
                    "取消"
                )
                commonTipWithLineDialog!!.setListener(object : ClickListener {
                    override fun setOnClickListener(str: String) {
                        // Only the "ok" answer triggers the report. Any other string, such as the
                        // cancel answer, is ignored.
                        if (str == "ok") {
                            if (presenter.isViewAttached) {
                                paying = true
                                presenter.loadAutoReport(orderId)
                            }
                        }
                    }
                })
                commonTipWithLineDialog.show()
            }
        }
        )
        findViewById<CitySlideToggleView>(R.id.slideToggleView).setSlideToggleListener(object :
            CitySlideToggleView.SlideToggleListener {
            override fun onSlideProgress(
                view: CitySlideToggleView?,
                progress: Int,
                startColor: Int,
                endColor: Int
            ) {
                // If a report is already pending, the slider is pushed to the end instead of
                // following the finger.
                if (paying) {
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).slideToEnd()
                }
                // With no network, the slide is undone and a throttled toast is shown, so no
                // request can start offline.
                if (!NetworkUtils.isNetworkConnected(this@IntercityConfirmPaymentActivity)) {
                    //没有网络
                    ToastUtils2.showThrottled("无网络，请检查您的网络设置")
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).resetBlock()
                    return
                }
            }

            override fun onSlideComplete(view: CitySlideToggleView?) {
                // Completing the slide does the same as confirming the dialog.
                if (presenter.isViewAttached) {
                    paying = true
                    presenter.loadAutoReport(orderId)
                }
            }

        })
    }

    override fun initStateBar(): ImmersionBar {
        val statusBarConfig = ImmersionBar.with(this)
        statusBarConfig.statusBarColor(com.dordeno.base_library.R.color.color_control_title).fitsSystemWindows(true)
        return statusBarConfig
    }

    override fun initView() {
        presenter = IntercityOrderPresenter2(this)
        presenter.attachView(this)
        findViewById<TextView>(R.id.tv_title).setText("行程结束")
        // The !! throws if the starting intent carries no "order_id" extra.
        orderId = intent.getStringExtra("order_id")!!
    }

    override fun onRetry() {
        TODO("not implemented")
    }

    override fun onDestroy() {
        super.onDestroy()

        if (presenter.isViewAttached) {
            presenter.detachView()
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderKey) {
        // Events for other orders are ignored. A match reloads the order, which runs
        // showOrderDetail again.
        if (event.orderId == orderId) {
            if (presenter.isViewAttached) {
                presenter.loadPassengerOrder(orderId)
            }
        }
    }

    override fun onOrderExpired() {
        TODO("not implemented")
    }

    override fun onOrderStarted() {
        // Reached once payment is known, either from the presenter or from showOrderDetail. It
        // posts an OrderQuantity event, opens the detail screen for the same id, and finishes this
        // one. order must already be loaded, because of the !!.
        paying = false
        findViewById<TextView>(R.id.tv_pay_status).setText("已支付")

        EventBus.getDefault().post(OrderQuantity(order!!.order_id.toString(), 40, 1))
        val intent = Intent(this, IntercityOrderDetailActivity::class.java)
        intent.putExtra("order_id", orderId)
        startActivity(intent)
        finish()
    }

    override fun onDriverAssigned() {
        TODO("not implemented")
    }

    /**
     * The remaining view callbacks below are intentionally empty here.
     */
    override fun onOrderArrived() {
    }

    override fun showOrderDetail(data: PassengerTransportOrder) {
        this.order = data

        // An empty payable shows "0.00 ". Otherwise it is parsed and shown with two decimals, so
        // "12.5" shows "12.50".
        if (data.payable!!.isEmpty()) {
            findViewById<DinAlternateBoldTextView>(R.id.tv_price).text = "0.00 "
        } else {
            val decimalFormat = DecimalFormat("0.00")
            findViewById<DinAlternateBoldTextView>(R.id.tv_price).text =
                decimalFormat.format(data.payable!!.toDouble())

            if (data.trip_id > 0 && null != data.trip) {
                if (null != data.trip!!.trip_rule) {
                    // For a trip rule with car_type 5 and is_bargain 1, the formatted price is
                    // replaced by the negotiable label and the currency unit is hidden.
                    if (data.trip!!.trip_rule!!.car_type == 5 && data.trip!!.trip_rule!!.is_bargain == 1) {
                        findViewById<DinAlternateBoldTextView>(R.id.tv_price).text = "可议价"
                        findViewById<TextView>(R.id.tv_yuan).visibility = View.GONE
                    }
                }
            }
        }
        //1已支付,0未支付
        if (data.pay_status == 0) {
            // Unpaid orders show the status panel. The manual confirm button appears only when
            // is_cash_pay is 1.
            findViewById<LinearLayout>(R.id.ll_status_pay).visibility = View.VISIBLE

            if (data.is_cash_pay == 1) {
                findViewById<TextView>(R.id.tv_status_confirm_ok).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_status_confirm_ok).visibility = View.GONE
            }
            if (data.pay_method == 0) {
                // pay_method 0 swaps the panel for the slider.
                findViewById<LinearLayout>(R.id.ll_status_pay).visibility = View.GONE
                findViewById<CitySlideToggleView>(R.id.slideToggleView).visibility = View.VISIBLE
            } else {
                //已经支付了
                if (data.pay_status == 1) {
                    onOrderStarted()
                } else {
                    if (data.pay_status == 2) {
                        onOrderStarted()
                    }
                }
            }
        } else {
            //已经支付了
            onOrderStarted()
        }

        findViewById<TextView>(R.id.tv_from).text = data.from_city + "-" + data.from_location

        findViewById<TextView>(R.id.tv_to).text = data.to_city + "-" + data.to_location

        // Shows up to the last 4 characters of mobile, e.g. "13800001234" shows "尾号1234".
        findViewById<TextView>(R.id.tv_name).text =
            "尾号" + data.mobile.takeLast(4)

        // The !! throws if the order has no avatar URL. A non-null URL is loaded with the
        // passenger placeholder image.
        val avatarUrl = data.headimgurl!!
        GlideImageLoader.loadImageWithPlaceholder(
            this, avatarUrl, findViewById<CircleImageView>(R.id.iv_avatar),
            R.mipmap.passenger_photo
        )

        // order_type 1 shows the shared label and the passenger count, for example user_count 3
        // gives "3人". Any other value shows the charter label and a blank count.
        if (data.order_type == 1) {
            findViewById<TextView>(R.id.tv_time_and_count).text = data.departure

            findViewById<TextView>(R.id.tv_order_type).text = "拼车"

            findViewById<TextView>(R.id.tv_person_num).text = "" + data.user_count + "人"
        } else {
            findViewById<TextView>(R.id.tv_time_and_count).text = data.departure

            findViewById<TextView>(R.id.tv_order_type).text = "包车"

            findViewById<TextView>(R.id.tv_person_num).text = ""
        }

        val orderNote = findViewById<TextView>(R.id.tv_order_note)
        // An empty remark falls back to the placeholder text.
        if (data.app_remark.isNotEmpty()) {
            orderNote.text = data.app_remark
        } else {
            orderNote.text = "暂无备注"
        }
    }

    override fun showTip(mobile: String) {
    }

    override fun onNavigateBack() {
        // Called when the report does not lead to payment. Clearing paying and resetting the
        // slider lets the driver try again.
        paying = false
        if (findViewById<CitySlideToggleView>(R.id.slideToggleView) != null) findViewById<CitySlideToggleView>(
            R.id.slideToggleView
        ).resetBlock()
    }

    override fun onOrderReset() {
    }

}
