/*
 * Shows one intercity passenger order. The order id comes from the launching Intent and is handed
 * to the presenter, which calls back into the TransportOrderView methods here to fill the screen,
 * dial a number or change the order's status locally. initView has to run before initData and
 * initListener because it creates the presenter, binds the views and sets the empty placeholder
 * order that click handlers read until showOrderDetail replaces it. The map view follows the
 * activity lifecycle, a location service runs from initView until onDestroy, and each status
 * change is posted on EventBus as an OrderQuantity.
 */
package com.dordeno.intercity_order.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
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
import com.dordeno.base_library.util.CacheUtils
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.MapNavigator
import com.dordeno.base_library.util.RouteDrawer
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.base_library.service.LocationService
import com.dordeno.base_library.view.DinAlternateBoldTextView
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.view.TransportOrderView
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.intercity_order.presenter.IntercityOrderPresenter2
import com.gyf.immersionbar.ImmersionBar
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import java.text.DecimalFormat

/**
 * Acts as both the screen and the view that IntercityOrderPresenter2 reports to, so every
 * presenter result arrives through one of the overrides below.
 */
class IntercityOrderDetailActivity : BaseActivity(), TransportOrderView {

    /**
     * Created and attached in initView and detached in onDestroy; calls are guarded by
     * isViewAttached so nothing is requested once detached.
     */
    private lateinit var presenter: IntercityOrderPresenter2
    private lateinit var tvTitle: TextView
    private lateinit var tvCall: TextView
    private lateinit var ibArrow: ImageView
    /**
     * Stays empty when the Intent has no "order_id" extra, in which case the empty string is what
     * gets loaded, looked up for a hidden mobile or passed to the printer screen.
     */
    private var orderId: String = ""
    /**
     * Null only when the device reports no default adapter, and that case finishes the activity in
     * initView.
     */
    private var bluetoothAdapter: BluetoothAdapter?=null
    private val bluetoothRequestCode = 2
    /**
     * Starts as a blank PassengerTransportOrder so handlers never hit an uninitialized lateinit;
     * each later showOrderDetail call swaps in the fetched object and the on* callbacks mutate
     * that instance.
     */
    private lateinit var passengerTransportOrder: PassengerTransportOrder
    private lateinit var aMap: AMap
    /**
     * Kept so onDestroy can stop the same service that initView started.
     */
    private lateinit var intentLocation: Intent


    override fun onNavigateBack() {
    }


    override fun getLayoutId(): Int = R.layout.activity_intercity_order_detail

    override fun initData() {
        loadOrderDetail()
    }

    /**
     * Sends the request only; the result comes back later through showOrderDetail.
     */
    private fun loadOrderDetail() {
        if (presenter.isViewAttached) {
            presenter.loadPassengerOrder(orderId)
        }
    }

    override fun initListener() {
        ibArrow.setOnClickListener(object :DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }

        })
        findViewById<ImageButton>(R.id.ib_tel).setOnClickListener(object  :DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                // A finished and paid order (status 40 with pay_status 1) only gets a toast; every
                // other state asks the presenter for a number, which returns through showTip.
                if (passengerTransportOrder.status == 40 && passengerTransportOrder.pay_status == 1){
                    ToastUtils2.showSystemToast("订单已完成，如有问题请联系客服")
                }else{
                    if (presenter.isViewAttached){
                        presenter.loadHideMobile(orderId)
                    }
                }

            }
        })

        tvCall.setOnClickListener(object :DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                // Opens the dialer without placing the call, so no call permission is involved;
                // before the order loads this dials an empty service number.
                val data = Uri.parse("tel:"+passengerTransportOrder.driver_service_tel)
                val intent = Intent(Intent.ACTION_DIAL,data)
                startActivity(intent)
            }

        })

        findViewById<TextView>(R.id.tv_print).setOnClickListener(object :DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                // When Bluetooth is off, the system enable dialog is shown instead. Its
                // answer comes back in onActivityResult under bluetoothRequestCode (2). Only an
                // enabled adapter opens the printer list.
                if (!bluetoothAdapter!!.isEnabled){
                    val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(intent,bluetoothRequestCode)
                }else{
                    // The printer screen gets only the order id, not the loaded order.
                    ARouter.getInstance().build("/city_order/PrinterListActivity").withString("orderId", orderId)
                        .navigation()
                }
            }

        })

        //打开费用明细界面
        findViewById<TextView>(R.id.tv_mingxi).visibility = View.VISIBLE
        // Sends the fee breakdown as a Serializable extra, taken from whichever order object is
        // current at click time.
        findViewById<TextView>(R.id.tv_mingxi).setOnClickListener(object :DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                ARouter.getInstance().build("/intercity_order/FeiYongMingXiListActivity").withSerializable("price_detail",passengerTransportOrder.price_detail).navigation()
            }

        })
    }

    override fun initStateBar(): ImmersionBar {
        return ImmersionBar.with(this).statusBarColor(R.color.color_control_title).fitsSystemWindows(true)
    }

    /**
     * Also starts location and configures the map, so the map and service are live before any
     * order data arrives.
     */
    override fun initView() {
        presenter = IntercityOrderPresenter2(this)
        presenter.attachView(this)
        tvTitle = findViewById(R.id.tv_title)
        ibArrow = findViewById(R.id.ib_arrow)
        tvCall = findViewById(R.id.tv_call)
        tvTitle.text = resources.getString(R.string.order_title)
        val isOutOrder:ImageButton = findViewById(R.id.ib_expand)
        isOutOrder.isSelected = true

        passengerTransportOrder = PassengerTransportOrder()

        // Left unread when the extra is missing, so orderId keeps its empty default.
        if (intent.hasExtra("order_id")){
            orderId = intent.getStringExtra("order_id")
        }

        val mapView: TextureMapView = findViewById(R.id.mapView)
        aMap = mapView.map

        intentLocation = Intent(this, LocationService::class.java)
        // From Android O on, a background start must go through startForegroundService, which
        // obliges the service to promote itself to the foreground quickly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intentLocation)
        }else{
            startService(intentLocation)
        }


        aMap.uiSettings.isZoomControlsEnabled=false
        // A negative bottom margin moves the map logo down by 100 pixels from its default spot.
        aMap.uiSettings.setLogoBottomMargin(-100)

        // 自定义地图样式
        val customMapStyleFile = CustomMapStyleOptions()
            .setEnable(true)
            .setStyleId("YOUR_AMAP_STYLE_ID")
            .setStyleData(CacheUtils.readBytes(resources.assets.open("style.data")))
            .setStyleExtraData(CacheUtils.readBytes(resources.assets.open("style_extra.data")))
        aMap.setCustomMapStyle(customMapStyleFile)

        // 配置定位显示样式：不移动地图中心（配合 setMyLocationEnabled 生效）
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(5) // 定位点显示，地图不动
        myLocationStyle.interval(10000) // 10秒定位一次

        aMap.setMyLocationStyle(myLocationStyle)
        aMap.isMyLocationEnabled = true

        // Checked here rather than on click because the print handler dereferences the adapter
        // with !!.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null){
            ToastUtils2.showSystemToast("蓝牙不可用")
            finish()
        }
    }

    /**
     * Only the Bluetooth enable request is handled; it reports the outcome with a toast and does
     * not open the printer list itself, so the user taps print again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == bluetoothRequestCode){
            if (resultCode == Activity.RESULT_OK){
                ToastUtils2.showSystemToast("蓝牙已开启")
            }else{
                ToastUtils2.showSystemToast("蓝牙未开启,无法进行打印")
            }
        }
    }

    /**
     * The map view must receive onCreate with the saved state before it can render; onResume,
     * onPause and onDestroy below forward the rest of the lifecycle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mapView: TextureMapView = findViewById(R.id.mapView)
        mapView.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        val mapView: TextureMapView = findViewById(R.id.mapView)
        mapView.onDestroy()
        // Stops the location service started in initView so it does not outlive this screen.
        stopService(intentLocation)
        EventBus.getDefault().unregister(this)
        presenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        val mapView: TextureMapView = findViewById(R.id.mapView)
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        val mapView: TextureMapView = findViewById(R.id.mapView)
        mapView.onResume()
    }

    /**
     * Called by the presenter with the fetched order; it fills every field and may call drawRoute,
     * so calling it again adds a second pair of markers and a second route.
     */
    override fun showOrderDetail(orderInfo: PassengerTransportOrder) {
        passengerTransportOrder = orderInfo
        if (passengerTransportOrder.headimgurl != null){
            GlideImageLoader.loadImageWithPlaceholder(this@IntercityOrderDetailActivity, passengerTransportOrder.headimgurl!!, findViewById<CircleImageView>(R.id.iv_head), R.mipmap.passenger_photo)
        }
        if (passengerTransportOrder.name != null){
            findViewById<TextView>(R.id.tv_name).text = passengerTransportOrder.name
        }else{
            // Orders without a passenger name are shown with a fixed label for phone-placed
            // orders.
            findViewById<TextView>(R.id.tv_name).text = "电话下单用户"
        }
        findViewById<TextView>(R.id.tv_from).text = passengerTransportOrder.from_city+resources.getString(R.string.order_dot)+passengerTransportOrder.from_location
        findViewById<TextView>(R.id.tv_to).text = passengerTransportOrder.to_city+resources.getString(R.string.order_dot)+passengerTransportOrder.to_location
        // order_type 1 is shown as carpool with a head count, for example user_count 3 gives "3人";
        // any other value is shown as charter with the count blanked.
        if (passengerTransportOrder.order_type == 1){
            findViewById<TextView>(R.id.tv_time_and_count).text = passengerTransportOrder.departure
            findViewById<TextView>(R.id.tv_order_type).text = "拼车"
            findViewById<TextView>(R.id.tv_person_num).text = "${passengerTransportOrder.user_count}人"
        }else{
            findViewById<TextView>(R.id.tv_time_and_count).text = passengerTransportOrder.departure
            findViewById<TextView>(R.id.tv_order_type).text = "包车"
            findViewById<TextView>(R.id.tv_person_num).text = ""
        }

        if (TextUtils.isEmpty(passengerTransportOrder.app_remark)) {
            findViewById<TextView>(R.id.tv_order_note).text = "暂无备注"
        } else {
            findViewById<TextView>(R.id.tv_order_note).text = passengerTransportOrder.app_remark
        }
        if (passengerTransportOrder.payable.isEmpty()){
            findViewById<DinAlternateBoldTextView>(R.id.tv_price).text = "0.00"
        }else{
            var df = DecimalFormat("0.00")
            // DecimalFormat("0.00") pads or rounds to two places, so "12.5" becomes "12.50" and
            // "7" becomes "7.00".
            findViewById<DinAlternateBoldTextView>(R.id.tv_price).text = df.format(passengerTransportOrder.payable.toDouble()).toString()

            // Replaces the price with a negotiable label and hides the currency unit only when the
            // order has a trip whose rule has car_type 5 and is_bargain 1.
            if (passengerTransportOrder.trip_id > 0) {
                if (passengerTransportOrder.trip != null && passengerTransportOrder.trip!!.trip_rule != null) {
                    if (passengerTransportOrder.trip!!.trip_rule!!.car_type == 5 && passengerTransportOrder.trip!!.trip_rule!!.is_bargain == 1) {
                        findViewById<DinAlternateBoldTextView>(R.id.tv_price).text = "可议价"
                        findViewById<TextView>(R.id.tv_yuan).visibility = View.GONE
                    }
                }
            }

        }
        if (!TextUtils.isEmpty(passengerTransportOrder.from_latitude) && !TextUtils.isEmpty(passengerTransportOrder.from_longitude)&& !TextUtils.isEmpty(passengerTransportOrder.to_longitude)&& !TextUtils.isEmpty(passengerTransportOrder.to_latitude)) {
            //画线
            drawRoute(
                LatLonPoint(passengerTransportOrder.from_latitude.toDouble(), passengerTransportOrder.from_longitude.toDouble()),
                LatLonPoint(passengerTransportOrder.to_latitude.toDouble(), passengerTransportOrder.to_longitude.toDouble())
            )
        }

        // The print button is visible only when invoice_status is not 0, status is 40 and
        // pay_method is 0; its label switches to the reprint text once invoice_num is above 0.
        if (passengerTransportOrder.invoice_status == 0){
            findViewById<TextView>(R.id.tv_print).visibility = View.GONE
        }else{
            if (passengerTransportOrder.status == 40){
                if (passengerTransportOrder.pay_method == 0){
                    findViewById<TextView>(R.id.tv_print).visibility = View.VISIBLE
                    if (passengerTransportOrder.invoice_num > 0){
                        findViewById<TextView>(R.id.tv_print).text = "重新打印发票"
                    }else{
                        findViewById<TextView>(R.id.tv_print).text = "打印发票"
                    }
                }else {
                    findViewById<TextView>(R.id.tv_print).visibility = View.GONE
                }
            }else{
                findViewById<TextView>(R.id.tv_print).visibility = View.GONE
            }
        }

        // pay_method values other than 0, 1 or 2 leave the pay status text as it was.
        when(passengerTransportOrder.pay_method){
            0 -> findViewById<TextView>(R.id.tv_pay_status).text = "已支付"
            1-> findViewById<TextView>(R.id.tv_pay_status).text = "微信已支付"
            2-> findViewById<TextView>(R.id.tv_pay_status).text = "支付宝已支付"
        }

    }


    /**
     * Places start and end markers right away, then fills in the driving line when the
     * asynchronous search returns.
     */
    private fun drawRoute(from: LatLonPoint, to: LatLonPoint) {
        aMap.addMarker(MarkerOptions().position(MapNavigator.toAmapLatLng(from)).icon(
            BitmapDescriptorFactory.fromResource(R.mipmap.start)
        ))
        aMap.addMarker(MarkerOptions().position(MapNavigator.toAmapLatLng(to)).icon(BitmapDescriptorFactory.fromResource(
            R.mipmap.end)))

        val fromAndTo = RouteSearch.FromAndTo(from, to)
        val search = RouteSearch(this)

        search.setRouteSearchListener(object : RouteSearch.OnRouteSearchListener {
            override fun onDriveRouteSearched(result: DriveRouteResult?, errorCode: Int) {
                // Only the first path of a successful, non-empty result is drawn; a failed search
                // leaves just the two markers.
                if (errorCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.paths != null && result.paths.size>0){
                    val drivePath = result.paths[0]
                    val routeOverlay = RouteDrawer(
                        this@IntercityOrderDetailActivity,aMap,drivePath,result.startPos,result.targetPos,null
                    )
                    routeOverlay.setArrowVisible(false)
                    routeOverlay.setNodeIconVisible(false)
                    routeOverlay.setLineWidth(12f)
                    routeOverlay.setNodeMarkerVisible(false)
                    routeOverlay.addToMap()
                    // zoomToFit moves the camera to frame the drawn route, which works together
                    // with the location style that keeps the map from following the device.
                    routeOverlay.zoomToFit()
                    routeOverlay.show()

                }
            }
            override fun onWalkRouteSearched(result: WalkRouteResult?, errorCode: Int) {}
            override fun onBusRouteSearched(result: BusRouteResult?, errorCode: Int) {}
            override fun onRideRouteSearched(result: RideRouteResult?, errorCode: Int) {}
        })

        // 创建并发起路径规划请求
        val routeQuery = RouteSearch.DriveRouteQuery(
            fromAndTo,           // 起点和终点
            RouteSearch.DRIVING_SINGLE_DEFAULT, // 驾车模式
            null, null, ""        // 途经点、避让区域
        )
        // Returns at once; the result is delivered to onDriveRouteSearched on the listener set
        // above.
        search.calculateDriveRouteAsyn(routeQuery) // 异步规划

    }


    override fun onOrderArrived() {

    }

    /**
     * Announces the last four digits of the passenger mobile, so "13800001234" plays "1234"; a
     * number of four digits or fewer plays an empty sequence.
     */
    override fun onOrderReset() {
        val show = if (!passengerTransportOrder.mobile.isNullOrEmpty() && passengerTransportOrder.mobile.length > 4) passengerTransportOrder.mobile.substring(passengerTransportOrder.mobile.length - 4, passengerTransportOrder.mobile.length) else ""
        SoundPlayer.getInstance(this@IntercityOrderDetailActivity).playNumberSequence(this@IntercityOrderDetailActivity,show)
        // Sets the status to 30 locally and broadcasts it without reloading from the presenter.
        passengerTransportOrder.status = 30
        EventBus.getDefault().post(OrderQuantity(passengerTransportOrder.order_id.toString(),passengerTransportOrder.status,passengerTransportOrder.pay_status))

    }

    /**
     * Plays sound effect 8, sets status 40 locally and broadcasts the new state.
     */
    override fun onOrderExpired() {
        SoundPlayer.getInstance(this@IntercityOrderDetailActivity).playEffect(this@IntercityOrderDetailActivity,8)
        passengerTransportOrder.status = 40
        EventBus.getDefault().post(OrderQuantity(passengerTransportOrder.order_id.toString(),passengerTransportOrder.status,passengerTransportOrder.pay_status))

    }

    /**
     * Marks pay_status 1, broadcasts it, then routes to the index screen.
     */
    override fun onOrderStarted() {
        passengerTransportOrder.pay_status = 1
        EventBus.getDefault().post(OrderQuantity(passengerTransportOrder.order_id.toString(),passengerTransportOrder.status,passengerTransportOrder.pay_status))
        ARouter.getInstance().build("/app/IndexActivity").navigation()
    }

    override fun onDriverAssigned() {

    }

    /**
     * Receives the number the presenter fetched after the phone button was tapped and opens the
     * dialer with it.
     */
    override fun showTip(mobile: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile")))
    }

    /**
     * Sets status 20 locally and posts it the same way as the other status callbacks.
     */
    override fun onRetry() {
        passengerTransportOrder.status = 20
        EventBus.getDefault().post(OrderQuantity(passengerTransportOrder.order_id.toString(),passengerTransportOrder.status,passengerTransportOrder.pay_status))
    }

}
