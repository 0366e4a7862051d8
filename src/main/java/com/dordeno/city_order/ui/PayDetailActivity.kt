/*
 * Shows a driver the payment state of one order and lets them confirm that the passenger has paid.
 * Order detail comes from a Retrofit call with RxJava, and the price comes from
 * AutoReportPresenter; the detail decides whether the awaiting-payment overlay or the paid layout
 * is shown. A confirm dialog (for cash orders) and the slide toggle both set paying and call
 * loadAutoReport. The showPriceResult and resetSlider callbacks clear paying again. The presenter
 * is lateinit and is created in initView, so initView has to run before initData, initListener and
 * onDestroy use it.
 */
package com.dordeno.city_order.ui

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.Uri
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.R.color
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.model.Marker2
import com.dordeno.base_library.model.OrderKey
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.NetworkUtils
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.OrderPriceEntity
import com.dordeno.city_order.network.CityOrderServer
import com.dordeno.city_order.presenter.AutoReportPresenter
import com.dordeno.city_order.view.OrderPriceDetailView
import com.dordeno.slide_view.CitySlideToggleView
import com.gyf.immersionbar.ImmersionBar

import kotlinx.android.synthetic.main.activity_pay_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter opens this page by this path, and it reads the order to show from the "orderId" string
 * extra.
 */
@Route(path = "/city_order/PayDetailActivity")
class PayDetailActivity : BaseActivity(), OrderPriceDetailView {
    override fun getLayoutId(): Int = R.layout.activity_pay_detail
    private lateinit var presenter: AutoReportPresenter
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * onActivityResult matches this code to tell the enable-Bluetooth request apart from other
     * results.
     */
    private val bluetoothRequestCode = 2 //发起开启蓝牙requestCode
    /**
     * Stays empty until initView reads the extra. It is then the key for every request and the
     * filter for OrderKey events.
     */
    private var orderId = ""
    /**
     * Stays null until handleResult in loadOrderDetail sets it, which is why the click handlers
     * and showPriceResult check it or use safe calls.
     */
    var orderInfo: CityOrderInfoEntity? = null
    /**
     * The price load is skipped when the view is not attached, but the order detail is always
     * reloaded. onEvent also calls this to refresh.
     */
    override fun initData() {
        if (presenter.isViewAttached) {
            presenter.loadPrice(orderId)
        }
        loadOrderDetail()
    }

    override fun initListener() {
        tv_status_confirm_ok.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Only the "ok" code from this dialog starts the report. Cancelling leaves paying
                // false and sends no request.
                val confirmDialog = CommonTipWithLineDialog(
                    this@PayDetailActivity,
                    "确定乘客已支付？",
                    "确定",
                    "取消"
                )
                confirmDialog.setListener(object : ClickListener {
                    override fun setOnClickListener(code: String) {
                        if (code == "ok") {
                            if (presenter.isViewAttached) {
                                paying = true
                                presenter.loadAutoReport(orderId)
                            }
                        }
                    }
                })

                confirmDialog.show()
            }
        })

        // 阻止 ll_paying 点击事件向下传递（防点穿）
        ll_paying.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
            }
        })

        ib_arrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
        tv_call.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Dialing opens only once the detail has loaded and driver_service_tel is
                // non-empty; otherwise the tap does nothing and shows no feedback.
                if (orderInfo != null) {
                    if (orderInfo!!.driver_service_tel.isNotEmpty()) {
                        val uri = Uri.parse("tel:" + orderInfo!!.driver_service_tel)
                        val intent = Intent(Intent.ACTION_DIAL, uri)
                        startActivity(intent)
                    }
                }
            }
        })

        ll_price_info.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                val intent = Intent(this@PayDetailActivity, OrderMoneyInfoActivity::class.java)
                intent.putExtra("orderId", orderId)
                startActivity(intent)
            }
        })

        btn_close_car.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (presenter.isViewAttached) {
                    presenter.confirmReport()
                }
            }
        })
        ll_contact.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Unlike the driver call button, this shows a toast when the passenger mobile is
                // missing or the detail has not loaded.
                if (orderInfo != null && orderInfo!!.mobile.isNotEmpty()) {
                    val uri = Uri.parse("tel:" + orderInfo!!.mobile)
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    startActivity(intent)
                } else {
                    ToastUtils2.showSystemToast("未获取到联系方式")
                }
            }
        })
        // The back key is disabled, so this button and onReportConfirmed are the shown ways to
        // close the page.
        btn_continue.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                finish()
            }
        })

        // DiskCacheStrategy.RESOURCE caches the decoded animation so that reopening the page does
        // not decode the drawable again.
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        val requestBuilder = Glide.with(this@PayDetailActivity).load(R.drawable.icon_green_gif_back)
        requestBuilder.apply(options)
        requestBuilder.into(slideToggleView.getBackgroundImage())
        slideToggleView.setSlideToggleListener(object : CitySlideToggleView.SlideToggleListener {
            // Completing the slide has the same effect as pressing "ok" in the cash-confirm
            // dialog.
            override fun onSlideComplete(view: CitySlideToggleView) {
                if (presenter.isViewAttached) {
                    paying = true
                    presenter.loadAutoReport(orderId)
                }
            }

            override fun onSlideProgress(view: CitySlideToggleView, progress: Int, offsetX: Int, offsetY: Int) {
                // While a report request is in flight, any drag snaps the block back to the end,
                // so the slider cannot be pulled back mid-request; paying is cleared again in
                // showPriceResult and resetSlider.
                if (paying) {
                    slideToggleView.slideToEnd()
                }

                // 检查网络状态，没网不允许滑动成功
                if (!NetworkUtils.isNetworkAvailable(this@PayDetailActivity)) {
                    // This check runs on every progress callback, so without a network the block
                    // is pushed back at each step and can never complete the slide.
                    ToastUtils2.showThrottled("无网络，请检查您的网络设置")
                    slideToggleView.resetBlock()
                }
            }
        })

        btn_print_invoice.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // The system request dialog opens when the adapter is not enabled. The !! relies
                // on initView having closed the page when no adapter exists.
                if (!bluetoothAdapter!!.isEnabled) {  //打开系统蓝牙的窗口让用户打开蓝牙模块
                    // The result arrives in onActivityResult, which only shows a toast. The user
                    // has to tap again to reach the printer list.
                    startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), bluetoothRequestCode)
                } else {
                    val intent = Intent(this@PayDetailActivity, PrinterListActivity::class.java)
                    intent.putExtra("orderId", orderId)
                    startActivity(intent)
                }
            }
        })
        img_look_price.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                val intent = Intent(this@PayDetailActivity, OrderMoneyInfoActivity::class.java)
                intent.putExtra("orderId", orderId)
                startActivity(intent)
            }
        })

    }

    override fun initStateBar(): ImmersionBar {
        // Colors the status bar with the shared title color and keeps the content below it through
        // fitsSystemWindows.
        val mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarColor(color.color_control_title)
        mImmersionBar.fitsSystemWindows(true)
        return mImmersionBar
    }


    override fun initView() {
        // The presenter is attached here so that later isViewAttached checks pass. onDestroy
        // detaches it.
        presenter = AutoReportPresenter(this)
        presenter.attachView(this)
        tv_title.text = resources.getString(R.string.order_certain_order)
        orderId = intent.getStringExtra("orderId")
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {  //如果没有蓝牙适配器 则关闭当前页面
            ToastUtils2.showSystemToast("蓝牙不可用")
            finish()
        }
    }

    override fun showOrderPrice(data: OrderPriceEntity) {

    }

    /**
     * Set to true just before each loadAutoReport call and read by onSlideProgress.
     * showPriceResult and resetSlider set it back to false.
     */
    private var paying: Boolean = false
    /**
     * Switches to the paid layout. The invoice section and pay status text rely on orderInfo having loaded.
     */
    override fun showPriceResult() {
        paying = false
        slideToggleView.visibility = View.GONE
        ll_paying.visibility = View.GONE
        ll_bottom.visibility = View.VISIBLE

        // invoice_status 1 shows the invoice section, but pay_method 1 or 2 hides it again below.
        // For example, invoice_status 1 with pay_method 2 ends with the section hidden, and only
        // pay_method 0 or another value keeps it.
        if (orderInfo?.invoice_status == 1) {
            layout_invoice.visibility = View.VISIBLE
        } else {
            layout_invoice.visibility = View.GONE
        }
        // When orderInfo is null or pay_method is not 0, 1 or 2, no branch runs and tv_pay_status
        // keeps its previous text.
        when (orderInfo?.pay_method) {
            0 -> {
                tv_pay_status.text = "已支付"
            }
            1 -> {
                tv_pay_status.text = "微信已支付"
                layout_invoice.visibility = View.GONE
            }
            2 -> {
                tv_pay_status.text = "支付宝已支付"
                layout_invoice.visibility = View.GONE
            }
        }

        SoundPlayer.getInstance(this).playEffect(this, 14)

    }

    override fun resetSlider() {
        paying = false
        // The synthetic view can be null once the layout is gone, so the reset is skipped in that
        // case.
        if (slideToggleView != null) {
            slideToggleView.resetBlock()
        }
    }

    /**
     * Marker2 is posted first, then the page closes.
     */
    override fun onReportConfirmed() {
        EventBus.getDefault().post(Marker2())
        finish()
    }


    override fun onBackPressed() {
        // 本页面禁用返回键
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code is ignored, and super is not called for it.
        if (requestCode == bluetoothRequestCode) {
            if (resultCode == Activity.RESULT_OK) {  //RESULT_OK，判断另一个activity已经结束数据输入功能，Standard activity result:operation succeeded.
                ToastUtils2.showSystemToast("蓝牙已开启")
            } else {
                ToastUtils2.showSystemToast("蓝牙未开启,无法进行打印")
            }
        }
    }

    /**
     * 加载订单详情
     */
    fun loadOrderDetail() {
        // The server expects the id under the "order_id" key.
        val param = HashMap<String, String>()
        param.put("order_id", orderId)
        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // which the view updates in handleResult need.
        RetrofitClient.createService(CityOrderServer::class.java).getOrderDetail(param)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<CityOrderInfoEntity>>(this@PayDetailActivity) {
                override fun showLoading() {
                }

                override fun hideLoading() {
                }

                override fun showMessage(message: String) {
                }

                override fun handleResult(result: ResultObject<CityOrderInfoEntity>) {
                    // result.data is then dereferenced with !!, so a successful response without
                    // data would throw here.
                    orderInfo = result.data
                    tv_price.text = orderInfo!!.money
                    tv_from.text = orderInfo!!.from_city + "-" + orderInfo!!.from_location
                    tv_to.text = orderInfo!!.to_city + "-" + orderInfo!!.to_location
                    var name = "尾号"
                    // Shows the last four digits after the prefix. For "13812345678" (length 11)
                    // this is substring(7, 11) = "5678". For "123", maxOf(0, -1) = 0, so the whole
                    // number is shown.
                    tv_name.text = name + orderInfo!!.mobile!!.substring(maxOf(0, orderInfo!!.mobile!!.length - 4), orderInfo!!.mobile!!.length)
                    GlideImageLoader.loadImageWithPlaceholder(this@PayDetailActivity, orderInfo!!.user_data!!.headimgurl, iv_avatar, R.mipmap.passenger_photo)

                    // Any count above zero means an invoice was printed before, so the button
                    // offers reprinting.
                    if (orderInfo!!.invoice_num > 0) {
                        btn_print_invoice.text = "重新打印发票"
                    } else {
                         btn_print_invoice.text = "打印发票"
                    }

                    // pay_status 1 means already paid, so the paid layout is shown directly
                    // without a report request. Otherwise the overlay shows, and the cash-confirm
                    // button is visible only when is_cash_pay is 1.
                    if (orderInfo!!.pay_status == 1) {
                        showPriceResult()
                        ll_paying.visibility = View.GONE
                    } else {
                        ll_paying.visibility = View.VISIBLE
                        if (orderInfo!!.is_cash_pay == 1) {
                            tv_status_confirm_ok.visibility = View.VISIBLE
                        } else {
                            tv_status_confirm_ok.visibility = View.GONE
                        }

                        // pay_method 0 hides the overlay again. For example, pay_status 0,
                        // is_cash_pay 1 and pay_method 0 makes the confirm button visible but
                        // leaves ll_paying gone.
                        if (orderInfo!!.pay_method == 0) {
                            ll_paying.visibility = View.GONE
                        }
                    }

                }
            })


    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching only when attached keeps this safe if the presenter was already detached.
        if (presenter.isViewAttached) {
            presenter.detachView()
        }
    }

    /**
     * Delivered on the main thread because initData updates views. Events for other orders are
     * ignored, and a matching event reloads both the price and the detail.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(orderKey: OrderKey) {
        if (orderKey.orderId == orderId) {
            initData()
        }

    }
}
