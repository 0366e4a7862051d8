/*
 * Runs the driver's screen for one intercity passenger order. It loads the order through
 * IntercityOrderPresenter2, fills the passenger and trip panel, draws the driving route on an AMap
 * view, and turns the order status into the slider caption, title and cancel button. When a slide
 * completes, the activity calls the presenter method that matches the status. Because the activity
 * attaches itself as the presenter's view, results come back through the TransportOrderView
 * callbacks. These change status or pay_status in place, post an OrderQuantity event and redraw
 * through refreshStatusUi. The map view needs its lifecycle forwarded, and a location service runs
 * from initView until onDestroy.
 */
package com.dordeno.intercity_order.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.model.OrderQuantity
import com.dordeno.base_library.model.OrderRef
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.CacheUtils
import com.dordeno.base_library.util.MapNavigator
import com.dordeno.base_library.util.NetworkUtils
import com.dordeno.base_library.util.RouteDrawer
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.base_library.util.ViewAnimUtil
import com.dordeno.base_library.service.LocationService
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.intercity_order.presenter.IntercityOrderPresenter2
import com.dordeno.intercity_order.view.TransportOrderView
import com.dordeno.slide_view.CitySlideToggleView

import com.gyf.immersionbar.ImmersionBar

import de.hdodenhof.circleimageview.CircleImageView

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntercityOrderControlActivity : BaseActivity(), TransportOrderView {
    /**
     * Created and attached in initView. Every later call is guarded by isViewAttached, and
     * onDestroy detaches it.
     */
    private lateinit var presenter: IntercityOrderPresenter2

    private lateinit var tvTitle: TextView
    private lateinit var ibArrow: ImageView
    /**
     * Target height for re-expanding fl_show. It is measured once in initView and read again from
     * the live height on each collapse. For example, a 300 px panel collapses 300→0 and later
     * expands 0→300.
     */
    private var panelHeight = 0
    /**
     * Copied from pay_status in showOrderDetail and set to 1 in onOrderStarted together with
     * passengerTransportOrder.pay_status. The status-40 slide branch reads this field.
     */
    private var payStatus = 0
    /**
     * Set to true just before a slide-triggered presenter call. While it is true, onSlideProgress
     * pins the slider at its end so a second slide can't start. Only onNavigateBack clears it.
     */
    private var requesting = false
    /**
     * Read from the "order_id" extra. If the extra is absent it stays empty, and that empty id is
     * what every presenter call and the onEvent comparison then use.
     */
    private var orderId = ""
    /**
     * Holds the order that every listener reads. initView puts an empty instance here, so clicks
     * before showOrderDetail see default fields. The callbacks change status and pay_status on
     * this object in place.
     */
    private lateinit var passengerTransportOrder: PassengerTransportOrder
    private lateinit var aMap: AMap
    //定位
    private lateinit var intentLocation: Intent

    override fun getLayoutId(): Int =
        R.layout.activity_intercity_order_control


    override fun initStateBar(): ImmersionBar {
        return ImmersionBar.with(this)
                .statusBarColor(R.color.color_control_title)
                .fitsSystemWindows(true)
    }

    override fun initView() {
        // The presenter is attached before anything else so that requestOrderDetail, run later
        // from initData, passes its isViewAttached guard.
        presenter = IntercityOrderPresenter2(this)
        presenter.attachView(this)
        tvTitle = findViewById(R.id.tv_title)
        ibArrow = findViewById(R.id.ib_arrow)
        tvTitle.text = resources.getString(R.string.order_title)
        findViewById<ImageButton>(R.id.ib_expand).isSelected = true
        passengerTransportOrder = PassengerTransportOrder()
        panelHeight = ViewAnimUtil.measureHeight(findViewById<FrameLayout>(R.id.fl_show))
        // The extra is read only when present. The !! means a present but null extra throws here.
        if (intent.hasExtra("order_id")) {
            orderId = intent.getStringExtra("order_id")!!
        }
        //获取地图控件引用
        aMap = findViewById<TextureMapView>(R.id.mapView).map
        //开始定位
        intentLocation = Intent(this, LocationService::class.java)
        // From Android 8.0 on, the location service is started with startForegroundService.
        // Earlier versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intentLocation)
        } else {
            startService(intentLocation)
        }
        // 设置Ui样式
        aMap.uiSettings.isZoomControlsEnabled = false// 设置缩放按钮是否可见
        aMap.uiSettings.setLogoBottomMargin(-100) //隐藏logo
        // 加载自定义样式
        val customMapStyleOptions = CustomMapStyleOptions().setEnable(true).setStyleId("YOUR_MAP_STYLE_ID")
                .setStyleData(CacheUtils.readBytes(resources.assets.open("style.data")))
                .setStyleExtraData(CacheUtils.readBytes(resources.assets.open("style_extra.data")))
        // The style bytes come from two asset files, style.data and style_extra.data, which
        // CacheUtils.readBytes reads fully before the style is applied.
        aMap.setCustomMapStyle(customMapStyleOptions)
        //定位
        val myLocationStyle = MyLocationStyle() //初始化定位蓝点样式类
        myLocationStyle.myLocationType(5) //定位蓝点的显示模式
        // The interval is in milliseconds, so the location dot refreshes every 10 seconds.
        myLocationStyle.interval(10000) //设置定位间隔
        aMap.myLocationStyle = myLocationStyle //设置定位蓝点的Style
        aMap.isMyLocationEnabled = true // 启动显示定位蓝点
    }

    override fun initData() {
        // The detail request is asynchronous. Its result lands in showOrderDetail, which fills the
        // panel and calls refreshStatusUi.
        requestOrderDetail()
    }

    /**
     * 根据订单状态刷新界面显示
     */
    private fun refreshStatusUi() {
        // One options object serves every branch. DiskCacheStrategy.RESOURCE caches the decoded
        // resource on disk, so the animated backgrounds are reused across status changes.
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // Only statuses 0, 10, 11, 20 and 30 change the view. Any other value, 40 included, leaves
        // whatever was shown before.
        when (passengerTransportOrder.status) {
            // 已取消
            0 -> {
                tvTitle.text = "订单详情"
                findViewById<LinearLayout>(R.id.layout_native).visibility =View.GONE
                findViewById<FrameLayout>(R.id.slideToggleView).visibility=View.GONE
                findViewById<RelativeLayout>(R.id.rl_can_not_slide).visibility=View.GONE
                findViewById<TextView>(R.id.tv_cancel_order).visibility=View.GONE
                findViewById<LinearLayout>(R.id.layout_cancel_status).visibility=View.VISIBLE
            }
            // 未出发去接乘客
            10-> {
                tvTitle.text = "订单详情"
                findViewById<LinearLayout>(R.id.layout_native).visibility =View.GONE
                findViewById<CitySlideToggleView>(R.id.slideToggleView).setText("出发去接乘客")
                findViewById<TextView>(R.id.tv_status).text = "出发去接乘客"
                val tvCancel = findViewById<TextView>(R.id.tv_cancel_order)
                //driver_cancel_type订单是否可取消 1取消接单 2取消订单
                when (passengerTransportOrder.driver_cancel_type) {
                    1 -> tvCancel.visibility=View.VISIBLE
                    2 -> tvCancel.visibility=View.VISIBLE
                    else -> tvCancel.visibility = View.GONE
                }
                Glide.with(this@IntercityOrderControlActivity)
                        .load(R.drawable.icon_main_gif_back)
                        .apply(options)
                        .into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage);
            }
            // 去接乘客
            11 -> {
                tvTitle.text = "去接乘客"
                findViewById<CitySlideToggleView>(R.id.slideToggleView).setText("到达上车地点")
                findViewById<TextView>(R.id.tv_status).text = "到达上车地点"
                val tvCancel = findViewById<TextView>(R.id.tv_cancel_order)
                //driver_cancel_type订单是否可取消 1取消接单 2取消订单
                when (passengerTransportOrder.driver_cancel_type) {
                    1 -> tvCancel.visibility=View.VISIBLE
                    2 -> tvCancel.visibility=View.VISIBLE
                    else -> tvCancel.visibility = View.GONE
                }
                findViewById<ImageView>(R.id.iv_from_circle).setImageResource(R.mipmap.icon_from)
                // For example, from_city "A" and from_location "B" give "去 A" + dot + "B". The
                // span starts at index 1, so only the leading "去" keeps the default color.
                val str = "去 " + passengerTransportOrder.from_city + resources.getString(R.string.order_dot) + passengerTransportOrder.from_location
                val spanStr = SpannableString(str)
                spanStr.setSpan(ForegroundColorSpan(resources.getColor(R.color.color_faf)), 1, spanStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_location).text = spanStr
                findViewById<LinearLayout>(R.id.layout_native).visibility =View.VISIBLE

                Glide.with(this@IntercityOrderControlActivity)
                        .load(R.drawable.icon_green_gif_back)
                        .apply(options)
                        .into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage);
            }
            // 等待乘客上车
            20->{
                tvTitle.text = "等待乘客上车"
                findViewById<LinearLayout>(R.id.layout_native).visibility =View.GONE
                findViewById<CitySlideToggleView>(R.id.slideToggleView).setText("乘客已上车")
                findViewById<TextView>(R.id.tv_status).text = "乘客已上车"
                val tvCancel = findViewById<TextView>(R.id.tv_cancel_order)
                //driver_cancel_type订单是否可取消 1取消接单 2取消订单
                when (passengerTransportOrder.driver_cancel_type) {
                    1 -> tvCancel.visibility=View.VISIBLE
                    2 -> tvCancel.visibility=View.VISIBLE
                    else -> tvCancel.visibility = View.GONE
                }
                Glide.with(this@IntercityOrderControlActivity)
                        .load(R.drawable.icon_main_gif_back)
                        .apply(options)
                        .into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage);
            }
            // 行程中 已上车
            30->{
                tvTitle.text="行程中"
                findViewById<CitySlideToggleView>(R.id.slideToggleView).setText("到达目的地")
                findViewById<TextView>(R.id.tv_status).text = "到达目的地"
                // While the trip is in progress, cancelling is never offered, whatever
                // driver_cancel_type says.
                findViewById<TextView>(R.id.tv_cancel_order).visibility=View.GONE
                findViewById<ImageView>(R.id.iv_from_circle).setImageResource(R.mipmap.icon_to)
                val str = "去 " + passengerTransportOrder.to_city + resources.getString(R.string.order_dot) + passengerTransportOrder.to_location
                val spanStr = SpannableString(str)
                spanStr.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorMain)), 1, spanStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.tv_location).text = spanStr
                findViewById<LinearLayout>(R.id.layout_native).visibility =View.VISIBLE

                Glide.with(this@IntercityOrderControlActivity)
                        .load(R.drawable.icon_green_gif_back)
                        .apply(options)
                        .into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage);
            }
            else->{}
        }

    }

    private fun requestOrderDetail() {
        // If the view is already detached, the request is silently skipped and the panel keeps its
        // layout defaults.
        if (presenter.isViewAttached) {
            presenter.loadPassengerOrder(orderId)
        }
    }

    override fun initListener() {
        //返回
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
        //展开/收起订单详情
        findViewById<ImageButton>(R.id.ib_expand).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                //收起
                if (findViewById<ImageButton>(R.id.ib_expand).isSelected) {
                    findViewById<ImageButton>(R.id.ib_expand).isSelected = false
                    // The current height is captured before collapsing, so a panel whose content
                    // grew since initView expands back to its new size.
                    panelHeight = findViewById<FrameLayout>(R.id.fl_show).height
                    ViewAnimUtil.animateHeight(findViewById<FrameLayout>(R.id.fl_show), panelHeight, 0)
                } else { //展开
                    findViewById<ImageButton>(R.id.ib_expand).isSelected = true
                    ViewAnimUtil.animateHeight(findViewById<FrameLayout>(R.id.fl_show), 0, panelHeight)
                }
            }
        })
        //拨打电话
        findViewById<ImageButton>(R.id.ib_tel).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Completed-and-paid orders and cancelled orders are refused with a toast before
                // any number lookup. Every other case asks the presenter for a masked number,
                // which comes back in showTip.
                if (passengerTransportOrder.status == 40 && passengerTransportOrder.pay_status == 1) {
                    ToastUtils2.showSystemToast("订单已完成，如有问题请联系客服")
                    return
                }
                if (passengerTransportOrder.status == 0) {
                    ToastUtils2.showSystemToast("订单已取消，如有问题请联系客服")
                    return
                }
                if (presenter.isViewAttached) {
                    presenter.loadHideMobile(orderId)
                }
            }
        })
        // 取消订单 driver_cancel_type订单是否可取消 1取消接单 2取消订单
        findViewById<TextView>(R.id.tv_cancel_order).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Type 1 sends "3" and type 2 sends "2". Any other type does nothing, which
                // matches refreshStatusUi hiding the button for those types.
                if (passengerTransportOrder.driver_cancel_type == 1) {
                    if (presenter.isViewAttached) {
                        presenter.updateOrderStatus(orderId, "3")
                    }
                } else if (passengerTransportOrder.driver_cancel_type == 2) {
                    if (presenter.isViewAttached) {
                        presenter.updateOrderStatus(orderId, "2")
                    }
                }
            }
        })
        // 客服电话
        findViewById<TextView>(R.id.tv_conn_server).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // With no service number, the click does nothing and no dialog is built.
                if (passengerTransportOrder.driver_service_tel.isNotEmpty()) {
                    val dialog = CommonTipWithLineDialog(this@IntercityOrderControlActivity, "客服电话 " + passengerTransportOrder.driver_service_tel, "确认", "取消")
                    dialog.setListener(object : ClickListener {
                        override fun setOnClickListener(str: String) {
                            // The dial screen opens only when the dialog reports "ok". Any other
                            // string, such as a cancel, closes it without action.
                            if ("ok" == str) {
                                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + passengerTransportOrder.driver_service_tel))
                                startActivity(intent)
                            }
                        }
                    })
                    dialog.show()
                }
            }
        })
        // 橙色条 滑动监听
        findViewById<CitySlideToggleView>(R.id.slideToggleView).setSlideToggleListener(object : CitySlideToggleView.SlideToggleListener {
            override fun onSlideComplete(view: CitySlideToggleView) {
                // Each handled status sets requesting before its presenter call. A status without
                // a case, or a detached view, leaves requesting false, so the slider can be
                // dragged again.
                when (passengerTransportOrder.status) {
                    // 未出发去接乘客
                    10 -> if (presenter.isViewAttached) {
                        requesting = true
                        presenter.confirmArrival(orderId)
                    }
                    // 去接乘客
                    11 -> if (presenter.isViewAttached) {
                        requesting = true
                        presenter.cancelOrder(orderId)
                    }
                    // 等待乘客上车
                    20 -> if (presenter.isViewAttached) {
                        requesting = true
                        presenter.loadReceivingPassengers(orderId)
                    }
                    // 行程中
                    30 -> if (presenter.isViewAttached) {
                        requesting = true
                        presenter.finishOrder(orderId)
                    }
                    // 未付款 已付款
                    40 ->{  if (payStatus == 0) {
                        if (presenter.isViewAttached) {
                            requesting = true
                            presenter.loadAutoReport(orderId)
                        }
                    } else {
                        ARouter.getInstance().build("/app/IndexActivity").navigation()
                    }
                    }
                }
            }

            override fun onSlideProgress(view: CitySlideToggleView?, progress: Int, barMarginRight: Int, imageViewMarginLeft: Int) {
                // While a request is pending, any drag is forced to the end position so the slide
                // can't be repeated.
                if (requesting) {
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).slideToEnd()
                }
                // This runs on every progress event, after the requesting check. With no network,
                // the block is reset and a throttled toast appears, even mid-request.
                if (!NetworkUtils.isNetworkConnected(this@IntercityOrderControlActivity)) {
                    ToastUtils2.showThrottled("无网络，请检查您的网络设置")
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).resetBlock()
                }
            }
        })
        //导航
        findViewById<ImageView>(R.id.img_daohang).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                val location: Poi
                // Only status 11 navigates to the pickup point. Every other status, including
                // cancelled or waiting, uses the destination coordinates.
                location = if (passengerTransportOrder.status == 11) {
                    //  去接乘客
                    Poi(passengerTransportOrder.from_location, LatLng(passengerTransportOrder.from_latitude.toDouble(), passengerTransportOrder.from_longitude.toDouble()), "")
                } else {
                    // 前往行程目的地
                    Poi(passengerTransportOrder.to_location, LatLng(passengerTransportOrder.to_latitude.toDouble(), passengerTransportOrder.to_longitude.toDouble()), "")
                }
                val naviParams = AmapNaviParams(null, null, location, AmapNaviType.DRIVER)
                AmapNaviPage.getInstance().showRouteActivity(this@IntercityOrderControlActivity, naviParams, null)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The map view gets its destroy call and the location service from initView is stopped.
        // The presenter is detached last, so nothing earlier in teardown is blocked by
        // isViewAttached.
        findViewById<TextureMapView>(R.id.mapView).onDestroy()
        stopService(intentLocation)
        EventBus.getDefault().unregister(this)
        presenter.detachView()
    }

    /**
     * 接收长连接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderRef) {
        Log.e("长连接", "event.orderId=" + event.orderId + "  orderId=" + orderId)
        // Only an event for this same order closes the screen. Events for other orders are logged
        // and ignored.
        if (event.orderId == orderId) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view needs onCreate with the saved state before it can draw. onResume, onPause
        // and onDestroy below forward the rest of its lifecycle.
        findViewById<TextureMapView>(R.id.mapView).onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        findViewById<TextureMapView>(R.id.mapView).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextureMapView>(R.id.mapView).onResume()
    }

    override fun showOrderDetail(orderInfo: PassengerTransportOrder) {
        passengerTransportOrder = orderInfo
        // This copy is what the status-40 slide branch checks, so it must be refreshed with every
        // new detail.
        payStatus = passengerTransportOrder.pay_status
        // 打车基本信息
        if (passengerTransportOrder.headimgurl != null) {
            GlideImageLoader.loadImageWithPlaceholder(this@IntercityOrderControlActivity, passengerTransportOrder.headimgurl!!, findViewById<CircleImageView>(R.id.iv_head), R.mipmap.passenger_photo)
        }
        if (passengerTransportOrder.name != null) {
            findViewById<TextView>(R.id.tv_name).text = passengerTransportOrder.name
        } else {
            findViewById<TextView>(R.id.tv_name).text = "电话下单用户"
        }
        findViewById<TextView>(R.id.tv_from_title).text = passengerTransportOrder.from_city + resources.getString(R.string.order_dot) + passengerTransportOrder.from_location
        findViewById<TextView>(R.id.tv_to_title).text = passengerTransportOrder.to_city + resources.getString(R.string.order_dot) + passengerTransportOrder.to_location
        // Order type 1 is shown as carpool (拼车) with a head count such as "3人". Every other type
        // is shown as charter (包车) with the count left blank.
        if (passengerTransportOrder.order_type == 1) {
            findViewById<TextView>(R.id.tv_time_and_count).text = passengerTransportOrder.departure
            findViewById<TextView>(R.id.tv_order_type).text = "拼车"
            findViewById<TextView>(R.id.tv_person_num).text = "" + passengerTransportOrder.user_count + "人"
        } else {
            findViewById<TextView>(R.id.tv_time_and_count).text = passengerTransportOrder.departure
            findViewById<TextView>(R.id.tv_order_type).text = "包车"
            findViewById<TextView>(R.id.tv_person_num).text = ""
        }
        //备注
        if (TextUtils.isEmpty(passengerTransportOrder.app_remark)) {
            findViewById<TextView>(R.id.tv_note).text = "暂无备注"
        } else {
            findViewById<TextView>(R.id.tv_note).text = passengerTransportOrder.app_remark
        }
        // 显示订单实付款 可议价
        if (passengerTransportOrder.payable.isEmpty()) {
            findViewById<TextView>(R.id.tv_price).text = "0.00"
        } else {
            val df = DecimalFormat("0.00")
            findViewById<TextView>(R.id.tv_price).text = df.format(passengerTransportOrder.payable.toDouble())
            // The price text is replaced by "可议价" and the unit hidden only when all five checks
            // pass: trip_id above 0, trip and trip_rule non-null, car_type 5 and is_bargain 1.
            if (passengerTransportOrder.trip_id>0){
                if (passengerTransportOrder.trip!=null){
                    if (passengerTransportOrder.trip!!.trip_rule!=null){
                        if (passengerTransportOrder.trip!!.trip_rule!!.car_type==5){
                            if (passengerTransportOrder.trip!!.trip_rule!!.is_bargain==1){
                                findViewById<TextView>(R.id.tv_price).text ="可议价"
                                findViewById<TextView>(R.id.tv_unit).visibility=View.GONE
                            }
                        }
                    }
                }
            }
        }
        //  是否预约订单
        if (passengerTransportOrder.appointment_order == 1) {
            // 不可滑动
            findViewById<RelativeLayout>(R.id.rl_can_not_slide).visibility=View.VISIBLE
            findViewById<FrameLayout>(R.id.slideToggleView).visibility=View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.rl_can_not_slide).visibility=View.GONE
            findViewById<FrameLayout>(R.id.slideToggleView).visibility=View.VISIBLE
        }
        // 橙色条显示需要根据订单状态改变
        refreshStatusUi()
        // 起点到终点的行程路线
        if (!TextUtils.isEmpty(passengerTransportOrder.from_latitude) &&
                !TextUtils.isEmpty(passengerTransportOrder.from_longitude)) {
            if (!TextUtils.isEmpty(passengerTransportOrder.to_longitude) &&
                    !TextUtils.isEmpty(passengerTransportOrder.to_latitude)) {
                val startLatLonPoint = LatLonPoint(passengerTransportOrder.from_latitude.toDouble(), passengerTransportOrder.from_longitude.toDouble())
                val endLatLonPoint = LatLonPoint(passengerTransportOrder.to_latitude.toDouble(), passengerTransportOrder.to_longitude.toDouble())
                drawRoute(startLatLonPoint, endLatLonPoint)
            }
        }
    }

    /**
     * 在地图上画路线
     */
    private fun drawRoute(startLatLonPoint: LatLonPoint, endLatLonPoint: LatLonPoint) {
        // Both markers are added right away, so the start and end pins appear even if the route
        // search later fails.
        aMap!!.addMarker(MarkerOptions()
                .position(MapNavigator.toAmapLatLng(startLatLonPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start)))
        aMap!!.addMarker(MarkerOptions()
                .position(MapNavigator.toAmapLatLng(endLatLonPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end)))

        //路径规划，起点和终点
        val fromAndTo = RouteSearch.FromAndTo(
                startLatLonPoint,
                endLatLonPoint)
        val routeSearch = RouteSearch(this)
        routeSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {}
            override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
                // Drawing happens only for errorCode 1000 with at least one path. Only the first
                // path is used, and any other outcome draws nothing.
                if (errorCode == 1000) {
                    if (result != null && result.paths != null &&
                            result.paths.size > 0) {
                        val drivePath = result.paths[0] as DrivePath
                        val drivingRouteOverLay = RouteDrawer(
                                this@IntercityOrderControlActivity, aMap, drivePath,
                                result!!.startPos,
                                result!!.targetPos, null)
                        //设置节点marker是否显示
                        drivingRouteOverLay.setNodeIconVisible(false)
                        //是否用颜色展示交通拥堵情况
                        drivingRouteOverLay.setColorfulLine(false)
                        //设置线宽
                        drivingRouteOverLay.setLineWidth(12f)
                        //设置转向箭头
                        drivingRouteOverLay.setArrowVisible(false)
                        // Removing before adding clears anything this overlay object already put
                        // on the map before it draws again.
                        drivingRouteOverLay.removeFromMap()
                        drivingRouteOverLay.addToMap()
                        drivingRouteOverLay.zoomToSpan()
                    }
                }
            }

            override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
            }

            override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {}
        })
        // The search runs asynchronously. Its result comes back on the listener above, which
        // receives only drive results here.
        val query = RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "")
        routeSearch.calculateDriveRouteAsyn(query)
    }

    override fun onDriverAssigned() {
        // 去接乘客
        passengerTransportOrder.status = 11
        // Other subscribers get the order id as a string plus the new status and pay_status. The
        // local view then redraws for status 11.
        EventBus.getDefault().post(OrderQuantity(passengerTransportOrder.order_id.toString(), passengerTransportOrder.status, passengerTransportOrder.pay_status))
        refreshStatusUi()
    }

    override fun onOrderReset() {
        // 乘客已上车，进入行程中
        val phoneNum = passengerTransportOrder.mobile
        var phoneRear = ""
        // Only the last four digits are announced. For example, "13800001234" gives "1234". A null
        // number, or one of four characters or fewer, gives an empty string.
        if (phoneNum != null && phoneNum.length > 4) {
            phoneRear = phoneNum.substring(phoneNum.length - 4, phoneNum.length)
        }
        SoundPlayer.getInstance(this@IntercityOrderControlActivity).playNumberSequence(this@IntercityOrderControlActivity, phoneRear)
        passengerTransportOrder.status = 30
        EventBus.getDefault().post(OrderQuantity(passengerTransportOrder.order_id.toString(), passengerTransportOrder.status, passengerTransportOrder.pay_status))
        refreshStatusUi()
    }

    override fun onOrderExpired() {
        // 跳转到确认收款页面
        SoundPlayer.getInstance(this@IntercityOrderControlActivity).playEffect(this@IntercityOrderControlActivity, 8)
        val intent = Intent(this@IntercityOrderControlActivity, IntercityConfirmPaymentActivity::class.java)
        intent.putExtra("order_id", orderId)
        startActivity(intent)
        // Finishing here means Back from the payment screen does not return to this control
        // screen.
        finish()
    }

    override fun onOrderStarted() {
        // 标记已付款后返回首页
        passengerTransportOrder.pay_status = 1
        payStatus = 1
        EventBus.getDefault().post(OrderQuantity(passengerTransportOrder.order_id.toString(), passengerTransportOrder.status, passengerTransportOrder.pay_status))
        refreshStatusUi()
        // Navigation home comes after the event is posted and the UI is redrawn, so listeners see
        // the paid state first.
        ARouter.getInstance().build("/app/IndexActivity").navigation()
    }

    override fun onOrderArrived() {
        finish()
    }

    override fun onNavigateBack() {
        // 重置滑块
        requesting = false
        // Clearing requesting before the reset lets the next drag move freely instead of being
        // pinned to the end.
        if (findViewById<CitySlideToggleView>(R.id.slideToggleView)!= null) {
            findViewById<CitySlideToggleView>(R.id.slideToggleView).resetBlock()
        }
    }

    override fun showTip(mobile: String) {
        // ACTION_DIAL only opens the dialer with the number filled in. The driver still has to
        // place the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile"))
        startActivity(intent)
    }

    override fun onRetry() {
        // 等待乘客上车
        passengerTransportOrder.status = 20
        EventBus.getDefault().post(OrderQuantity(passengerTransportOrder.order_id.toString(), passengerTransportOrder.status, passengerTransportOrder.pay_status))
        refreshStatusUi()
    }
}
