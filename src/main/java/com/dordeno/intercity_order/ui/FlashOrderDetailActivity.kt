/*
 * Shows one intercity order on a map screen and lets the driver phone the passenger or the service
 * line. initView creates the presenter, reads the order id from the intent, starts the location
 * service and styles the map. initData then asks the presenter for the order, and the presenter
 * answers through showOrderDetail, which fills the views and draws the route when coordinates are
 * present. The other view callbacks change status or pay_status on the cached order and post an
 * OrderQuantity event over EventBus. The map view's lifecycle is forwarded from the activity's
 * onCreate, onResume, onPause and onDestroy.
 */
package com.dordeno.intercity_order.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.BusRouteResult
import com.amap.api.services.route.DriveRouteResult
import com.amap.api.services.route.RideRouteResult
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.WalkRouteResult
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.model.OrderQuantity
import com.dordeno.base_library.service.LocationService
import com.dordeno.base_library.util.CacheUtils
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.MapNavigator
import com.dordeno.base_library.util.RouteDrawer
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.base_library.view.DinAlternateBoldTextView
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.view.TransportOrderView
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.intercity_order.presenter.IntercityOrderPresenter2
import com.gyf.immersionbar.ImmersionBar
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus

/**
 * Implements TransportOrderView so that IntercityOrderPresenter2, which gets this activity in
 * attachView, can call back into the methods below.
 */
class FlashOrderDetailActivity : BaseActivity(), TransportOrderView {

    /**
     * Attached in initView and detached in onDestroy, and each request first checks
     * isViewAttached.
     */
    private lateinit var presenter: IntercityOrderPresenter2
    private lateinit var tvTitle: TextView
    private lateinit var tvCall: TextView
    private lateinit var ibArrow: ImageView

    /**
     * Starts as an empty PassengerTransportOrder from initView so that clicks and callbacks have
     * an object before loading ends. showOrderDetail replaces it with the loaded order.
     */
    private lateinit var passengerTransportOrder: PassengerTransportOrder
    private lateinit var aMap: AMap
    /**
     * Kept as a field so that onDestroy stops the same service that initView started.
     */
    private lateinit var intentLocation: Intent
    /**
     * Stays empty when the intent has no order_id extra, and is passed to the presenter as it is.
     */
    private var orderId: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_flash_order_detail
    }

    /**
     * Sets status to 20 and posts the order id as a string, with status and pay_status, so that
     * subscribers can update their copy of this order.
     */
    override fun onRetry() {
        passengerTransportOrder.status = 20
        EventBus.getDefault()
            .post(
                OrderQuantity(passengerTransportOrder.order_id.toString(), passengerTransportOrder.status, passengerTransportOrder.pay_status)
            )
    }

    override fun onOrderReset() {
        val mobile = passengerTransportOrder.mobile
        var name = ""
        // Takes the last four characters of the mobile number, so "13800001234" gives "1234". With
        // null or four or fewer characters, an empty name goes to playNumberSequence.
        if (mobile != null && mobile.length > 4) {
            name = mobile.substring(mobile.length - 4, mobile.length)
        }
        SoundPlayer.getInstance(this).playNumberSequence(this, name)
        passengerTransportOrder.status = 30
        EventBus.getDefault().post(
            OrderQuantity(passengerTransportOrder.order_id.toString(), passengerTransportOrder.status, passengerTransportOrder.pay_status)
        )
    }

    override fun onOrderStarted() {
        // Only pay_status changes here, and status keeps its current value. After posting the
        // event, the screen routes to the index page by its ARouter path.
        passengerTransportOrder.pay_status = 1
        EventBus.getDefault().post(
            OrderQuantity(passengerTransportOrder.order_id.toString(), passengerTransportOrder.status, passengerTransportOrder.pay_status)
        )
        // 跳转到首页
        ARouter.getInstance()
            .build("/app/IndexActivity")
            .navigation()
    }

    override fun onOrderArrived() {
    }

    override fun onOrderExpired() {
        // Plays sound effect 8, then sets status to 40 and posts the update in the same way as the
        // other callbacks.
        SoundPlayer.getInstance(this).playEffect(this, 8)
        passengerTransportOrder.status = 40
        EventBus.getDefault().post(
            OrderQuantity(passengerTransportOrder.order_id.toString(), passengerTransportOrder.status, passengerTransportOrder.pay_status)
        )
    }

    /**
     * Opens the dialer with the number already filled in. ACTION_DIAL places no call, so no call
     * permission is needed.
     */
    override fun showTip(mobile: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile"))
        startActivity(intent)
    }

    override fun onNavigateBack() {
    }

    override fun onDriverAssigned() {
    }

    override fun initData() {
        loadOrderDetail()
    }

    private fun loadOrderDetail() {
        // Skips the request if the view is no longer attached, for example after onDestroy has
        // detached it.
        if (presenter.isViewAttached)
            presenter.loadPassengerOrder(orderId)
    }

    override fun initListener() {
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })

        findViewById<ImageButton>(R.id.ib_tel).setOnClickListener(
            object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    // When status is 40 and pay_status is 1 together, only a toast appears.
                    // Otherwise the presenter is asked for the number through loadHideMobile with
                    // this order's id.
                    if (passengerTransportOrder.status == 40 && passengerTransportOrder.pay_status == 1) {
                        ToastUtils2.showSystemToast("订单已完成，如有问题请联系客服")
                    } else {
                        if (presenter.isViewAttached)
                            presenter.loadHideMobile(orderId)
                    }

                }
            })
        tvCall.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Dials driver_service_tel of the current order, which is still the empty
                // placeholder if details have not loaded yet.
                passengerTransportOrder?.let {
                    val dialIntent =
                        Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + passengerTransportOrder.driver_service_tel));//打开拨号界面
                    startActivity(dialIntent)
                }
            }

        })

    }

    override fun initStateBar(): ImmersionBar {
        val imb = ImmersionBar.with(this)
        // Colours the status bar with the title colour and keeps the content below it through
        // fitsSystemWindows.
        imb.statusBarColor(com.dordeno.base_library.R.color.color_control_title).fitsSystemWindows(true)
        return imb
    }

    override fun initView() {
        presenter = IntercityOrderPresenter2(this)
        presenter.attachView(this)

        tvTitle = findViewById(R.id.tv_title)
        ibArrow = findViewById(R.id.ib_arrow)
        tvCall = findViewById(R.id.tv_call)
        tvTitle.text = resources.getString(R.string.order_title)

        var ibExpand: ImageButton = findViewById(R.id.ib_expand)
        ibExpand.isSelected = true

        // Placeholder until showOrderDetail delivers the real order.
        passengerTransportOrder = PassengerTransportOrder()

        if (intent.hasExtra("order_id")) {
            // The extra is read only when present, so orderId keeps its empty default otherwise.
            orderId = intent.getStringExtra("order_id")!!
        }

        val mapView = findViewById<TextureMapView>(R.id.mapView)
        aMap = mapView.getMap()
        /**
         * 启动定位服务
         */
        intentLocation = Intent(this, LocationService::class.java)
        // From Android 8.0 (API 26), a service started while the app may be in the background must
        // use startForegroundService. The service then has to call startForeground soon after.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intentLocation)
        } else {
            startService(intentLocation)
        }
        // 设置自定义样式
        aMap.setCustomMapStyle(
            CustomMapStyleOptions().setEnable(true) // 是否启用自定义样式
                .setStyleId("YOUR_MAP_STYLE_ID")
                .setStyleData(CacheUtils.readBytes(this.resources.assets.open("style.data"))) // 样式数据
                .setStyleExtraData(
                    CacheUtils.readBytes(this.resources.assets.open("style_extra.data"))
                ) // 额外样式数据
        )

        // 设置定位蓝点的Style
        val myLocationStyle = MyLocationStyle()
        // 定位模式
        myLocationStyle.myLocationType(5)
        // 10000 ms means one location update every 10 seconds in continuous mode.
        myLocationStyle.interval(10000) //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        aMap.setMyLocationStyle(myLocationStyle)
        // 设置是否显示定位小蓝点，用于满足只想使用定位，不想使用定位小蓝点的场景，设置false以后图面上不再有定位蓝点的概念，
        // 但是会持续回调位置信息
        aMap.isMyLocationEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // TextureMapView needs the activity's lifecycle calls. onCreate must receive
        // savedInstanceState before the map is used.
        val mapView = findViewById<TextureMapView>(R.id.mapView)
        mapView.onCreate(savedInstanceState)

    }

    override fun onDestroy() {
        super.onDestroy()
        val mapView = findViewById<TextureMapView>(R.id.mapView)
        // The map is destroyed first, then the location service is stopped, and last the presenter
        // drops its reference to this view.
        mapView.onDestroy()
        //销毁服务
        stopService(intentLocation)
        EventBus.getDefault().unregister(this)
        presenter.detachView()

    }

    override fun onPause() {
        super.onPause()
        val mapView = findViewById<TextureMapView>(R.id.mapView)
        mapView.onPause()

    }

    override fun onResume() {
        super.onResume()
        val mapView = findViewById<TextureMapView>(R.id.mapView)
        mapView.onResume()

    }

    /**
     * Puts start and end markers on the map, then starts an asynchronous driving search. The route
     * line is drawn later, inside the listener's callback.
     */
    private fun drawRoute(start: LatLonPoint, end: LatLonPoint) {
        aMap.addMarker(
            MarkerOptions().position(MapNavigator.toAmapLatLng(start))
                .icon(BitmapDescriptorFactory.fromResource(com.dordeno.intercity_order.R.mipmap.start))
        )
        aMap.addMarker(
            MarkerOptions().position(MapNavigator.toAmapLatLng(end))
                .icon(BitmapDescriptorFactory.fromResource(com.dordeno.intercity_order.R.mipmap.end))
        )
        //绘制起点、终点间的规划线路
        val fromAndTo = RouteSearch.FromAndTo(start, end)
        val routeSearch = RouteSearch(this)
        //构造 DriveRouteQuery 类，传入对应的规划参数。规划参数为 RouteSearch.DriverRouteQuery 类
        val query = RouteSearch.DriveRouteQuery(
            fromAndTo,
            RouteSearch.DRIVING_SINGLE_DEFAULT,
            null,
            null,
            ""
        )
        // Only the driving callback does anything, because only calculateDriveRouteAsyn is called.
        // The bus, walk and ride callbacks stay empty.
        routeSearch.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {

            /**
             * 驾车线路结果回调
             */
            override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
                // Draws only on success with a non-empty path list. On any error code, or with no
                // paths, the map keeps just the two markers.
                if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.paths != null) {
                        if (result.paths.size > 0) {
                            // The first path returned is the one drawn.
                            val drivePath = result.paths[0]

                            val routeDrawer = RouteDrawer(
                                this@FlashOrderDetailActivity,
                                aMap,
                                drivePath,
                                result.startPos, result.targetPos, null
                            )
                            // Node and through-point icons are hidden and the line is one plain
                            // colour, 12 pixels wide.
                            routeDrawer.setNodeIconVisible(false)
                            routeDrawer.setColorfulLine(false)
                            routeDrawer.setRouteWidth(12f)
                            routeDrawer.setThroughPointIconVisible(false)
                            routeDrawer.removeFromMap()
                            routeDrawer.addToMap()
                            // Moves the camera so that the whole route fits on screen.
                            routeDrawer.zoomToSpan()

                        }
                    }
                }

            }

            /**
             * 公交线路结果回调
             */
            override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {
            }

            /**
             * 行走线路结果回调
             */
            override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {
            }

            /**
             * 骑行线路结果回调
             */
            override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {
            }

        })
        // Returns at once, and the result arrives in onDriveRouteSearched.
        routeSearch.calculateDriveRouteAsyn(query)//异步方式请求请求
    }

    // 展示订单详情
    override fun showOrderDetail(orderInfo: PassengerTransportOrder) {
        // Stored so that later clicks and status callbacks work on the loaded order.
        passengerTransportOrder = orderInfo
        if (orderInfo.headimgurl != null) {
            GlideImageLoader.loadImageWithPlaceholder(this, orderInfo.headimgurl!!, findViewById(R.id.iv_head) as CircleImageView, R.mipmap.passenger_photo)
        }

        // A null name shows the phone-order label instead.
        if (orderInfo.name != null) findViewById<TextView>(R.id.tv_name).text = orderInfo.name
        else findViewById<TextView>(R.id.tv_name).text = "电话下单用户"

        // Each address reads as city, then the order_dot separator, then the location.
        findViewById<TextView>(R.id.tv_from).text =
            orderInfo.from_city + resources.getString(R.string.order_dot) + orderInfo.from_location
        findViewById<TextView>(R.id.tv_to).text =
            orderInfo.to_city + resources.getString(R.string.order_dot) + orderInfo.to_location
        findViewById<TextView>(R.id.tv_order_time).text = orderInfo.departure
        findViewById<TextView>(R.id.tv_product_type).text = orderInfo.package_type_name
        findViewById<TextView>(R.id.tv_product_weight).text =
            orderInfo.package_weight.toString() + "公斤"
        if (TextUtils.isEmpty(orderInfo.app_remark)) {
            findViewById<TextView>(R.id.tv_order_note).text = "暂无备注"
        } else {
            findViewById<TextView>(R.id.tv_order_note).text = orderInfo.app_remark
        }

        // An empty payable shows "0.00". Otherwise the string is parsed and shown with two
        // decimals, so "12.5" becomes "12.50". A non-numeric value would throw
        // NumberFormatException.
        if (orderInfo.payable.isEmpty()) {
            findViewById<DinAlternateBoldTextView>(R.id.tv_price).text = "0.00"
        } else {
            val format = DecimalFormat("0.00")
            findViewById<DinAlternateBoldTextView>(R.id.tv_price).text =
                format.format(orderInfo.payable.toDouble())

            // When the order has a trip whose rule has car_type 5 and is_bargain 1, the formatted
            // price is replaced by the negotiable label and the currency label is hidden. This is
            // checked only when payable is non-empty.
            if (orderInfo.trip_id > 0
                && orderInfo.trip != null
                && orderInfo.trip!!.trip_rule != null
                && orderInfo.trip!!.trip_rule!!.car_type == 5
                && orderInfo.trip!!.trip_rule!!.is_bargain == 1
            ) {
                findViewById<DinAlternateBoldTextView>(R.id.tv_price).text = "可议价"
                findViewById<TextView>(R.id.tv_yuan).visibility = View.GONE
            }
        }
        // The route is drawn only when all four coordinate strings are non-empty. Each point is
        // built as latitude first, then longitude.
        if (!TextUtils.isEmpty(orderInfo.from_latitude)
            && !TextUtils.isEmpty(orderInfo.from_longitude)
            && !TextUtils.isEmpty(orderInfo.to_longitude)
            && !TextUtils.isEmpty(orderInfo.to_latitude)
        ) {
            drawRoute(
                LatLonPoint(
                    orderInfo.from_latitude.toDouble(),
                    orderInfo.from_longitude.toDouble()
                ), LatLonPoint(
                    orderInfo.to_latitude.toDouble(),
                    orderInfo.to_longitude.toDouble()
                )
            )
        }

        // sub_status 35 picks the "paid, awaiting receipt confirmation" texts, and any other
        // sub_status picks the "receipt confirmed" texts. pay_method 0, 1 and 2 choose the
        // generic, WeChat and Alipay wording. Any other pay_method leaves tv_pay_status unchanged.
        if (orderInfo.sub_status == 35) {
            when (orderInfo.pay_method) {
                0 -> findViewById<TextView>(R.id.tv_pay_status).setText("已支付，待确认收货")
                1 -> findViewById<TextView>(R.id.tv_pay_status).setText("微信已支付，待确认收货")
                2 -> findViewById<TextView>(R.id.tv_pay_status).setText("支付宝已支付，待确认收货")
            }

        } else {

            when (orderInfo.pay_method) {
                0 -> findViewById<TextView>(R.id.tv_pay_status).setText("已支付，已确认收货")
                1 -> findViewById<TextView>(R.id.tv_pay_status).setText("微信已支付，已确认收货")
                2 -> findViewById<TextView>(R.id.tv_pay_status).setText("支付宝已支付，已确认收货")
            }
        }
    }
}
