/*
 * Shows the price and route of one order, loaded by AutoReportPresenter for the "orderId" extra,
 * and lets the user dial the order's contact or the driver service line, or confirm the report.
 * initView must run before initData and before the close-car button is tapped, since it creates
 * the lateinit presenter and reads orderId. The presenter hands data to showOrderPrice, which
 * caches it in orderPrice for the dial buttons. Confirmation comes back through onReportConfirmed.
 * The back key is disabled, so the screen leaves only through finish() calls.
 */
package com.dordeno.city_order.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.base_library.R.color
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.model.Marker2
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.OrderPriceEntity
import com.dordeno.city_order.presenter.AutoReportPresenter
import com.dordeno.city_order.view.OrderPriceDetailView
import com.gyf.immersionbar.ImmersionBar
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus

@Route(path = "/city_order/TaxiPayDetailActivity")
class TaxiPayDetailActivity : BaseActivity(), OrderPriceDetailView {

    /**
     * Created and attached in initView; every later use checks isViewAttached first.
     */
    private lateinit var presenter: AutoReportPresenter

    /**
     * Empty until initView copies the "orderId" extra; initData passes it to loadPrice.
     */
    private var orderId: String = ""

    /**
     * Null until showOrderPrice runs; the dial buttons check it, so taps before the data arrives
     * are ignored or show a toast.
     */
    var orderPrice: OrderPriceEntity? = null
        private set

    /**
     * Broadcasts a Marker2 on the default EventBus for any subscribers, then closes this screen.
     */
    override fun onReportConfirmed() {
        EventBus.getDefault().post(Marker2())
        finish()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_taxi_pay_detail
    }

    override fun initData() {
        if (presenter.isViewAttached) { //请求到达时，如果界面没了就不请求
            presenter.loadPrice(orderId)
        }
    }

    override fun initListener() {
        // Delegates to the overridden onBackPressed below, so the arrow behaves exactly like the
        // system back key.
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
        findViewById<TextView>(R.id.tv_call).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                // Opens the dialer prefilled with driver_service_tel (ACTION_DIAL does not place
                // the call); with no price data or an empty number the tap is silently ignored.
                if (null != orderPrice && !orderPrice!!.driver_service_tel.isNullOrEmpty()) {
                    val uri = Uri.parse("tel:" + orderPrice!!.driver_service_tel)
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    startActivity(intent)
                }
            }
        })
        findViewById<Button>(R.id.btn_close_car).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (presenter.isViewAttached) {
                    // Skipped once onDestroy has detached the view.
                    presenter.confirmReport()
                }
            }
        })
        findViewById<LinearLayout>(R.id.ll_contact).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                // Same dial flow as tv_call but for the order's mobile; unlike tv_call, missing
                // data shows a toast instead of being ignored.
                if (null != orderPrice && orderPrice!!.mobile.length > 0) {
                    //赋值号码
                    val uri = Uri.parse("tel:" + orderPrice!!.mobile)
                    //创建意图
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    //跳转应用
                    startActivity(intent)
                } else {
                    ToastUtils2.showSystemToast("未获取到联系方式")
                }
            }
        })
        findViewById<Button>(R.id.btn_continue).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(p0: View?) {
                // One of the exits from this screen, since the back key does nothing.
                finish()
            }
        })
    }

    override fun initStateBar(): ImmersionBar {
        val mImmersionBar = ImmersionBar.with(this)
        // Colours the status bar with color_control_title; fitsSystemWindows keeps the layout from
        // drawing under it.
        mImmersionBar.statusBarColor(color.color_control_title)
        mImmersionBar.fitsSystemWindows(true)
        return mImmersionBar
    }

    override fun initView() {
        presenter = AutoReportPresenter(this)
        presenter.attachView(this)
        findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.order_certain_order)
        // Precondition: the launching intent carries an "orderId" string extra.
        orderId = intent.getStringExtra("orderId")
    }

    override fun showPriceResult() {
    }

    override fun resetSlider() {
    }

    override fun showOrderPrice(data: OrderPriceEntity) {
        orderPrice = data
        // Joins city and location with a hyphen, e.g. from_city "A" and from_location "B" show
        // "A-B".
        findViewById<TextView>(R.id.tv_from).text = data.from_city + "-" + data.from_location
        findViewById<TextView>(R.id.tv_to).text = data.to_city + "-" + data.to_location
        // Shows up to the last four characters, e.g. "12345678" gives "尾号5678"; mobile must be
        // non-null.
        findViewById<TextView>(R.id.tv_name).text = "尾号" + data.mobile!!.takeLast(4)
        // imgurl must be non-null; passenger_photo is passed as the placeholder image.
        GlideImageLoader.loadImageWithPlaceholder(this, data.imgurl!!,
                findViewById<CircleImageView>(R.id.iv_avatar), R.mipmap.passenger_photo)
    }

    /**
     * Left empty without calling super, which disables both the system back key and the ib_arrow
     * button.
     */
    override fun onBackPressed() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded so the detach runs only while the view is still attached.
        if (presenter.isViewAttached) {
            presenter.detachView()
        }
    }
}
