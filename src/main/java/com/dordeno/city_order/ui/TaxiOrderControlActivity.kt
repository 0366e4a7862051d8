/*
 * Runs the screen for a driver's order while it is in progress. It loads the order through
 * CityOrderPresenter2, sets up the screen for the order's status code, plans and draws a driving
 * route on an AMapNaviView, and records the trip with AMapTrackClient. The presenter's result
 * arrives in showOrderInfo, which stores orderInfo, calls updateOrderUi and starts track
 * recording. The slider sends an operate code for the current status, and the view callbacks
 * onPickupStarted, showCountdown, onPassengerOnBoard and finishPage then set the local status to
 * 10, 20, 30 and 40. EventBus events push status changes, prices, waiting fees and close requests,
 * and BaseApplication.orderId holds this order as the current one while the screen is open.
 */
package com.dordeno.city_order.ui

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.track.AMapTrackClient
import com.amap.api.track.TrackParam
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.navi.NaviListenerAdapter
import com.dordeno.base_library.listener.TrackListenerAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.model.OrderRef
import com.dordeno.base_library.model.OrderStub
import com.dordeno.base_library.model.PriceOrder
import com.dordeno.base_library.model.TimeoutInfo
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.NetworkUtils
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.base_library.view.DinAlternateBoldTextView
import com.dordeno.city_order.R
import com.dordeno.city_order.b.PositionHolder
import com.dordeno.city_order.b.SerializableMarker
import com.dordeno.city_order.entity.PointEntity
import com.dordeno.city_order.presenter.CityOrderPresenter2
import com.dordeno.city_order.view.CityOrderDetailView
import com.dordeno.slide_view.CitySlideToggleView
import com.gyf.immersionbar.ImmersionBar

import de.hdodenhof.circleimageview.CircleImageView

import java.text.DecimalFormat
import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订单行程控制页面
 */
@Route(path = "/city_order/TaxiOrderControlActivity")
class TaxiOrderControlActivity : BaseActivity(), CityOrderDetailView {
    /**
     * Created and attached in initView. Every request in this class is guarded by isViewAttached,
     * and the presenter is detached in onBackPressed, onDestroy and finishPage.
     */
    private lateinit var presenter: CityOrderPresenter2

    /**
     * Created in onCreate. startTrack, the trackListener callbacks and onDestroy all use it, so
     * none of them may run before onCreate.
     */
    private lateinit var trackClient: AMapTrackClient
    /**
     * Set only by trackListener callbacks: tracking after a start result in the success group,
     * gathering once collection is running. onDestroy stops the service only while tracking is
     * true.
     */
    private var tracking = false
    private var gathering = false

    /**
     * Track id taken from the loaded order. showOrderInfo sets it before calling startTrack,
     * because the start callback passes it to setTrackId.
     */
    private var amapTrid: Long = 0L

    /**
     * Start and end of the current leg, rebuilt on each updateOrderUi call. destLatLng is also
     * sent with every uploaded route, so it must be set before a route calculation can succeed.
     */
    private var originLatLng: NaviLatLng? = null
    private var destLatLng: NaviLatLng? = null
    /**
     * Remaining route distance in metres, refreshed by onNaviInfoUpdate.
     */
    private var retainDistance: Int = 0

    /**
     * True while a slide action waits for its answer; onSlideProgress then pins the block at the
     * end. The presenter callbacks, onActivityResult and the exit paths set it back to false.
     */
    var slideLocked = false
    /**
     * Set once the navigation engine reports that it is initialized.
     */
    private var naviInitialized = false

    private var orderInfo: CityOrderInfoEntity? = null
    private var logTag = "TaxiOrderControlActivity"
    private var orderId: String = ""
    /**
     * Defaults to 1. An intent extra of 2 makes initView show the title bar with the
     * accepted-order title.
     */
    private var orderType = 1

    /**
     * After updateOrderUi each list holds exactly one point. calculateRoute passes these two lists
     * to calculateDriveRoute.
     */
    private val startPoints = mutableListOf<NaviLatLng>()
    private val endPoints = mutableListOf<NaviLatLng>()
    /**
     * Coordinates of the latest planned path. It is replaced by a fresh list on every successful
     * calculation and uploaded together with the destination.
     */
    private var routePoints = mutableListOf<PointEntity>()
    /**
     * Only the status-20 branch reads this flag, and the status-10 branch clears it. After a
     * pickup leg has run on this screen, the waiting state therefore plans no new route. It starts
     * true, so opening straight into status 20 plans the route once.
     */
    private var needRoutePlan: Boolean = true

    /**
     * Tracking has to start before gathering, which is why gathering is started from inside
     * onStartTrackCallback. The status codes are matched exactly as the callbacks deliver them.
     */
    private val trackListener = object : TrackListenerAdapter() {
        // 2010 and 2009 both mark gathering as running. Any other code is only logged and leaves
        // gathering unchanged.
        override fun onStartGatherCallback(status: Int, msg: String?) {
            when (status) {
                2010 -> {
                    gathering = true
                    Log.e(logTag, "定位采集开启成功")
                }
                2009 -> {
                    Log.e(logTag, "定位采集已经开启")
                    gathering = true
                }
                else -> Log.e(logTag, "error onStartGatherCallback, status: $status, msg: $msg")
            }
        }

        // 2005, 2006 and 2007 take the same path and differ only in the log line. Each binds the
        // service to amapTrid and then starts gathering with this same listener, so the gather
        // results also arrive in this object. Any other code is only logged, and tracking stays
        // false.
        override fun onStartTrackCallback(status: Int, msg: String?) {
            when (status) {
                2005, 2006 -> {
                    Log.e(logTag, "启动服务成功")
                    tracking = true
                    trackClient.setTrackId(amapTrid)
                    trackClient.startGather(this)
                }
                2007 -> {
                    Log.e(logTag, "服务已经启动")
                    tracking = true
                    trackClient.setTrackId(amapTrid)
                    trackClient.startGather(this)
                }
                else -> Log.e(logTag, "error onStartTrackCallback, status: $status, msg: $msg")
            }
        }

        // Only 2013 clears gathering and shows a toast. Other codes are logged at debug level.
        override fun onStopGatherCallback(status: Int, msg: String?) {
            if (status == 2013) {
                Toast.makeText(this@TaxiOrderControlActivity, "定位采集停止成功", Toast.LENGTH_SHORT).show()
                gathering = false
            } else Log.d(logTag, "error onStopGatherCallback, status: $status, msg: $msg")
        }

        // 2014 clears both flags. Any other code is shown to the user as a long toast with its
        // status and message, and the flags stay as they were.
        override fun onStopTrackCallback(status: Int, msg: String?) {
            if (status == 2014) {
                Toast.makeText(this@TaxiOrderControlActivity, "停止服务成功", Toast.LENGTH_SHORT).show()
                tracking = false
                gathering = false
            } else {
                Toast.makeText(this@TaxiOrderControlActivity, "error onStopTrackCallback, status: $status, msg: $msg", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * First route id from the latest calculation. It is -1 before a route exists and again after
     * each status change, and it is handed to CityNavActivity.
     */
    private var routeId: Int = -1
    /**
     * Added to mAMapNavi in onCreate. Route results feed the map drawing and the route upload, and
     * guidance updates feed the distance and time labels.
     */
    private val naviListener = object : NaviListenerAdapter() {
        override fun onCalculateRouteFailure(result: AMapCalcRouteResult?) {
            Log.e(logTag, "失败" + result!!.errorCode + ":" + result.errorDetail)
        }

        // Both branches rebuild routePoints from the navigation path and draw the first route with
        // a style index chosen by status: 10 or 20 gives 0, 30 gives 1, and anything else gives 2.
        // Only a result whose calcRouteType is not 1 then calls startNavi; type 1 is logged as an
        // off-route recalculation. Every success uploads the route, so destLatLng must already be
        // set.
        override fun onCalculateRouteSuccess(result: AMapCalcRouteResult?) {
            Log.e(logTag, result!!.errorCode.toString() + ":" + result.errorDetail)
            val routeids = result.routeid
            if (result.calcRouteType != 1) {
                routePoints = mutableListOf()
                // The path is copied point by point in order into a new list, so any earlier list
                // handed to the presenter is not changed.
                mAMapNavi!!.naviPath.coordList.forEach { lng ->
                    routePoints.add(PointEntity(lng.latitude, lng.longitude))
                }
                // With no route ids, nothing is drawn and navigation is not started, but the
                // upload below still runs with the collected points.
                if (routeids.isNotEmpty()) {
                    routeId = routeids[0]
                    when (orderInfo!!.status) {
                        10, 20 -> drawRouteViewOnNaviView(routeId, 0)
                        30 -> drawRouteViewOnNaviView(routeId, 1)
                        else -> drawRouteViewOnNaviView(routeId, 2)
                    }
                    startNavi()
                }
            } else {
                Log.e(logTag, "偏航重算")
                routePoints = mutableListOf()
                mAMapNavi!!.naviPath.coordList.forEach { lng ->
                    routePoints.add(PointEntity(lng.latitude, lng.longitude))
                }
                if (routeids.isNotEmpty()) {
                    routeId = routeids[0]
                    when (orderInfo!!.status) {
                        10, 20 -> drawRouteViewOnNaviView(routeId, 0)
                        30 -> drawRouteViewOnNaviView(routeId, 1)
                        else -> drawRouteViewOnNaviView(routeId, 2)
                    }
                }
            }
            //对路径规划进行上传
            if (presenter.isViewAttached)
                presenter.uploadTrack(orderId, routePoints, LatLonPoint(destLatLng!!.latitude, destLatLng!!.longitude))
        }

        override fun onInitNaviSuccess() {
            naviInitialized = true
        }

        // Each update switches the map to overview and reformats the remaining distance and time.
        // For example, 12340 m gives 12340 / 1000 = 12.34 and the label 剩余12.34公里, and 750 s gives
        // 750 / 60 = 12.5 and 预计12.5分钟. The same formatted strings are also stored on
        // BaseApplication as realDistance and realTime.
        @SuppressLint("SetTextI18n")
        override fun onNaviInfoUpdate(naviinfo: NaviInfo?) {
            Log.e(logTag, "线路全览模式")
            // 驾车全览
            findViewById<AMapNaviView>(R.id.map)!!.displayOverview()
            Log.e(logTag, "剩余距离:" + naviinfo!!.pathRetainDistance)
            val dis = DecimalFormat("#0.00").format((naviinfo.pathRetainDistance / 1000.0f))
            retainDistance = naviinfo.pathRetainDistance
            findViewById<TextView>(R.id.tv_distance)!!.text = "剩余" + dis + "公里"
            Log.e(logTag, "剩余时间:" + naviinfo.pathRetainTime)
            val time = DecimalFormat("#0.0").format((naviinfo.pathRetainTime / 60.0f))
            findViewById<TextView>(R.id.tv_time)!!.text = "预计$time" + "分钟"
            BaseApplication.realTime = time
            BaseApplication.realDistance = dis
            Log.e(logTag, "导航信息偏航重算更新")
        }

        // Only logs the road name. A null notification would throw here.
        override fun onNaviRouteNotify(naviRouteNotifyData: AMapNaviRouteNotifyData?) {
            Log.e(logTag, naviRouteNotifyData!!.roadName)
        }

        override fun showLaneInfo(aMapLaneInfo: AMapLaneInfo?) {}
    }
    /**
     * Start and end markers added in status 0. Markers are only ever added to this list.
     */
    private val markers = LinkedList<Marker>()

    /**
     * 取消订单
     */
    private fun cancelOrder() {
        // Reached only from the confirmation dialog in showPayDialog. This path sends code 1,
        // while the reassign paths send 2.
        if (presenter.isViewAttached) {
            presenter.updateOrderStatus(orderId, 1)
        }
    }

    /**
     * 构建轨迹服务的前台通知
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun buildTrackNotification(): Notification {
        // From Android O a notification needs a channel, so channel "2" is created and named in
        // the builder; creating an existing channel again is allowed. Older versions use the
        // builder without a channel.
        val builder: Notification.Builder
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channel = NotificationChannel("2", "server", NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
            builder = Notification.Builder(applicationContext, "2")
        } else builder = Notification.Builder(applicationContext)
        // Tapping the notification returns to this activity. CLEAR_TOP together with SINGLE_TOP
        // reuses a running instance in the task instead of stacking a new one.
        val nfIntent = Intent(this, TaxiOrderControlActivity::class.java)
        nfIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        builder.setContentIntent(PendingIntent.getActivity(this, 0, nfIntent, 0))
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle("行程助手运行中")
                .setContentText("行程助手运行中")
        return builder.build()
    }

    /**
     * 划线
     */
    private fun calculateRoute(list: List<NaviLatLng>) {
        // Plans from startPoints to endPoints, which updateOrderUi fills beforehand. If
        // strategyConvert throws, strategy 0 is used. The returned flag is only logged; the route
        // itself arrives in naviListener.
        var strategy = 0
        try {
            strategy = mAMapNavi!!.strategyConvert(true, false, false, false, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val suc = mAMapNavi!!.calculateDriveRoute(startPoints, endPoints, null, strategy)
        Log.e(logTag, "规划路径：" + suc)
    }

    /**
     * 初始化AmapNaviView
     */
    private fun initNavi() {
        // Called from onCreate, just before naviListener is added to mAMapNavi.
        initAMapNavi()
        initNaviView(findViewById(R.id.map), false)
    }

    /** 根据订单状态刷新界面，并规划路线或标出起终点 */
    @SuppressLint("SetTextI18n")
    private fun updateOrderUi(status: Int, isfirst: Boolean) {
        // isfirst guards the one-time view setup for each status, and every caller in this class
        // passes true, so the panels are reset on every call. Statuses 10, 11 and 30 always
        // recalculate a route, 20 does so only while needRoutePlan holds, 0 only places markers,
        // and any other value changes nothing.
        val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        when (status) {
            // Status 0 hides the top bar and the slider, shows the back arrow and the
            // cancel-status panel, and marks the start and end points on the map.
            0 -> {
                if (isfirst) {
                    findViewById<LinearLayout>(R.id.ll_top)!!.visibility = View.GONE
                    findViewById<CitySlideToggleView>(R.id.slideToggleView)!!.visibility = View.GONE
                    findViewById<ImageView>(R.id.ib_arrow)!!.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layout_cancel_status)!!.visibility = View.VISIBLE
                }

                val start = LatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                val end = LatLng(orderInfo!!.to_latitude.toDouble(), orderInfo!!.to_longitude.toDouble())

                val follow = LatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                //起点和终点标记
                var markerOptions = MarkerOptions()
                        .position(follow)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.start)))
                        .visible(true)
                markers.add(findViewById<AMapNaviView>(R.id.map)!!.map.addMarker(markerOptions))
                val endFollow = LatLng(orderInfo!!.to_latitude.toDouble(), orderInfo!!.to_longitude.toDouble())
                markerOptions = MarkerOptions()
                        .position(endFollow)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.end)))
                        .visible(true)
                markers.add(findViewById<AMapNaviView>(R.id.map)!!.map.addMarker(markerOptions))
                // The camera fits both markers with 400 pixels of padding around the bounds.
                val builder = LatLngBounds.Builder()
                builder.include(follow)
                builder.include(endFollow)
                findViewById<AMapNaviView>(R.id.map)!!.map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 400))
            }
            10 -> {//去接乘客
                // This is the pickup leg. The cancel panel appears only when cancel_status is 1.
                // The change/cancel button is tagged "1", so clicking it loads the cancel cost.
                if (isfirst) {
                    findViewById<TextView>(R.id.tv_title)!!.setText("去接乘客")
                    findViewById<TextView>(R.id.tv_price)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_top)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_distance)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_time)!!.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ib_arrow)!!.visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.layout_cancel_status)!!.visibility = View.GONE
                    if (orderInfo!!.cancel_status == 1)
                        findViewById<LinearLayout>(R.id.layout_cancel_order)!!.visibility = View.VISIBLE
                    else
                        findViewById<LinearLayout>(R.id.layout_cancel_order)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_wait_price)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_wait_time)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_countdown)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout2)!!.visibility = View.VISIBLE
                    findViewById<CitySlideToggleView>(R.id.slideToggleView)!!.setText("到达上车地点")
                    findViewById<ImageView>(R.id.iv_from_circle)!!.setImageResource(R.mipmap.icon_from)
                    // The span starts at index 1, so only the leading character keeps its colour.
                    // For a location "Mall" the text "去 Mall" has length 6, and the span covers
                    // indices 1 to 6.
                    var spannableString = SpannableString("去 " + orderInfo!!.from_location)
                    spannableString.setSpan(ForegroundColorSpan(this.resources.getColor(R.color.color_faf)), 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.tv_location)!!.text = spannableString
                    findViewById<TextView>(R.id.tv_change_cancel)!!.text = "取  消"
                    findViewById<TextView>(R.id.tv_change_cancel)!!.tag = "1"//1----取消
                    findViewById<LinearLayout>(R.id.ll_change_cancel)!!.visibility = View.GONE
                    GlideImageLoader.loadResourceImage(this, R.drawable.ic_cancel, findViewById<AppCompatImageView>(R.id.iv_change_cancel)!!)
                    with(Glide.with(this).load(R.drawable.icon_green_gif_back)) {
                        apply(options)
                        into(findViewById<CitySlideToggleView>(R.id.slideToggleView)!!.backgroundImage)
                    }

                }
                // The map's own location is used first; when it is null, the last coordinates
                // stored on BaseApplication are used instead. Either way the leg ends at the
                // pickup point, from_latitude and from_longitude.
                if (findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation() != null) {
                    originLatLng = NaviLatLng(findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().latitude, findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().longitude)
                    destLatLng = NaviLatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                    val start = LatLng(findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().latitude, findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().longitude)
                    val end = LatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                } else {
                    originLatLng = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                    destLatLng = NaviLatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                    val start = LatLng(BaseApplication.lat, BaseApplication.lon)
                    val end = LatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                }
                // Both lists are cleared first, so each plan has exactly one start and one end.
                // Clearing needRoutePlan here stops the status-20 branch from planning again.
                startPoints.clear()
                startPoints.add(originLatLng!!)
                endPoints.clear()
                endPoints.add(destLatLng!!)
                needRoutePlan = false
                calculateRoute(emptyList())
            }
            30 -> {//行程中
                // This is the trip leg. It hides the waiting-price and cancel panels and shows the
                // distance and time labels, which onNaviInfoUpdate fills.
                if (isfirst) {
                    findViewById<TextView>(R.id.tv_title)!!.setText("行程中")
                    findViewById<LinearLayout>(R.id.layout_no_waiting_price)!!.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_distance)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_time)!!.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_top)!!.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ib_arrow)!!.visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.layout_cancel_status)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_cancel_order)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_wait_price)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_wait_time)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_countdown)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout2)!!.visibility = View.VISIBLE
                    findViewById<CitySlideToggleView>(R.id.slideToggleView)!!.setText("到达目的地")
                    findViewById<ImageView>(R.id.iv_from_circle)!!.setImageResource(R.mipmap.icon_to)
                    var spannableString = SpannableString("去 " + orderInfo!!.to_location)
                    spannableString.setSpan(ForegroundColorSpan(this.resources.getColor(R.color.colorMain)), 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.tv_location)!!.text = spannableString
                    findViewById<LinearLayout>(R.id.ll_change_cancel)!!.visibility = View.GONE
                    with(Glide.with(this).load(R.drawable.icon_green_gif_back)) {
                        apply(options)
                        into(findViewById<CitySlideToggleView>(R.id.slideToggleView)!!.backgroundImage)
                    }
                }
                // Routes from the current or stored position to the destination, to_latitude and
                // to_longitude, and recalculates on every call.
                if (findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation() != null) {
                    val start = LatLng(findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().latitude, findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().longitude)
                    originLatLng = NaviLatLng(findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().latitude, findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().longitude)
                } else {
                    val start = LatLng(BaseApplication.lat, BaseApplication.lon)
                    originLatLng = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                }
                destLatLng = NaviLatLng(orderInfo!!.to_latitude.toDouble(), orderInfo!!.to_longitude.toDouble())
                val end = LatLng(orderInfo!!.to_latitude.toDouble(), orderInfo!!.to_longitude.toDouble())
                startPoints.clear()
                startPoints.add(originLatLng!!)
                endPoints.clear()
                endPoints.add(destLatLng!!)
                calculateRoute(emptyList())
            }
            20 -> {//等待乘客上车
                // The waiting state hides the distance, time and price labels and the route panel.
                // The slider now reads 乘客已上车.
                if (isfirst) {
                    findViewById<TextView>(R.id.tv_price)!!.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_distance)!!.visibility = View.GONE
                    findViewById<TextView>(R.id.tv_time)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_top)!!.visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ib_arrow)!!.visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.layout_cancel_status)!!.visibility = View.GONE
                    if (orderInfo!!.cancel_status == 1)
                        findViewById<LinearLayout>(R.id.layout_cancel_order)!!.visibility = View.VISIBLE
                    else
                        findViewById<LinearLayout>(R.id.layout_cancel_order)!!.visibility = View.GONE

                    findViewById<TextView>(R.id.tv_title)!!.setText("等待乘客上车")
                    findViewById<LinearLayout>(R.id.ll_countdown)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout2)!!.visibility = View.GONE
                    findViewById<CitySlideToggleView>(R.id.slideToggleView)!!.setText("乘客已上车")
                    findViewById<ImageView>(R.id.iv_from_circle)!!.setImageResource(R.mipmap.icon_to)
                    var spannableString = SpannableString("去 " + orderInfo!!.to_location)
                    spannableString.setSpan(ForegroundColorSpan(this.resources.getColor(R.color.colorMain)), 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.tv_location)!!.text = spannableString
                    findViewById<TextView>(R.id.tv_change_cancel)!!.text = "取  消"
                    findViewById<TextView>(R.id.tv_change_cancel)!!.tag = "1"//1----取消
                    findViewById<LinearLayout>(R.id.ll_change_cancel)!!.visibility = View.GONE
                    GlideImageLoader.loadResourceImage(this, R.drawable.ic_cancel, findViewById<AppCompatImageView>(R.id.iv_change_cancel)!!)
                    with(Glide.with(this).load(R.drawable.icon_main_gif_back)) {
                        apply(options)
                        into(findViewById<CitySlideToggleView>(R.id.slideToggleView)!!.backgroundImage)
                    }
                }
                // Plans the leg to the pickup point only while needRoutePlan is true, that is,
                // when the status-10 branch has not run on this screen.
                if (needRoutePlan) {
                    if (findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation() != null) {
                        originLatLng = NaviLatLng(findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().latitude, findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().longitude)
                        destLatLng = NaviLatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                        val start = LatLng(findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().latitude, findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().longitude)
                        val end = LatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                    } else {
                        originLatLng = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                        destLatLng = NaviLatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                        val start = LatLng(BaseApplication.lat, BaseApplication.lon)
                        val end = LatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                    }
                    startPoints.clear()
                    startPoints.add(originLatLng!!)
                    endPoints.clear()
                    endPoints.add(destLatLng!!)
                    calculateRoute(emptyList())
                }
            }
            11 -> {//已接单  有倒计时
                // This is the only status that shows the countdown panel together with the back
                // arrow, and onBackPressed allows leaving here.
                if (isfirst) {
                    findViewById<RelativeLayout>(R.id.rl_title)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_title)!!.text = resources.getString(R.string.order_have_get_order)
                    findViewById<LinearLayout>(R.id.ll_top)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_cancel_status)!!.visibility = View.GONE
                    if (orderInfo!!.cancel_status == 1)
                        findViewById<LinearLayout>(R.id.layout_cancel_order)!!.visibility = View.VISIBLE
                    else
                        findViewById<LinearLayout>(R.id.layout_cancel_order)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_wait_price)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_wait_time)!!.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_countdown)!!.visibility = View.VISIBLE

                    findViewById<ImageView>(R.id.ib_arrow)!!.visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layout2)!!.visibility = View.GONE
                    findViewById<CitySlideToggleView>(R.id.slideToggleView)!!.setText("去接乘客")
                    findViewById<ImageView>(R.id.iv_from_circle)!!.setImageResource(R.mipmap.icon_from)
                    var spannableString = SpannableString("去 " + orderInfo!!.from_location)
                    spannableString.setSpan(ForegroundColorSpan(this.resources.getColor(R.color.color_faf)), 1, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    findViewById<TextView>(R.id.tv_location)!!.text = spannableString
                    // The tag "2" makes a click on the change/cancel button send the reassign code
                    // instead of loading a cancel cost.
                    findViewById<TextView>(R.id.tv_change_cancel)!!.text = "改  派"
                    findViewById<TextView>(R.id.tv_change_cancel)!!.tag = "2"//2----改派
                    GlideImageLoader.loadResourceImage(this, R.drawable.ic_change, findViewById<AppCompatImageView>(R.id.iv_change_cancel)!!)
                    with(Glide.with(this).load(R.drawable.icon_main_gif_back)) {
                        apply(options)
                        into(findViewById<CitySlideToggleView>(R.id.slideToggleView)!!.backgroundImage)
                    }
                }
                // As in status 10, this routes from the current or stored position to the pickup
                // point.
                if (findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation() != null) {
                    originLatLng = NaviLatLng(findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().latitude, findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().longitude)
                    destLatLng = NaviLatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                    val start = LatLng(findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().latitude, findViewById<AMapNaviView>(R.id.map)!!.map.getMyLocation().longitude)
                    val end = LatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                } else {
                    originLatLng = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                    destLatLng = NaviLatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                    val start = LatLng(BaseApplication.lat, BaseApplication.lon)
                    val end = LatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                }
                startPoints.clear()
                startPoints.add(originLatLng!!)
                endPoints.clear()
                endPoints.add(destLatLng!!)
                calculateRoute(emptyList())
            }
        }
    }

    /**
     * 开启行程记录
     */
    private fun startTrack() {
        // Starts the track service for this terminal, attaching the foreground notification from
        // Android O onward. The result comes back in trackListener, which then binds amapTrid and
        // starts gathering.
        val trackParam = TrackParam(TRACK_SERVICE_ID, BaseApplication.amap_terminal_id)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            trackParam.setNotification(buildTrackNotification())
        }
        trackClient.startTrack(trackParam, trackListener)
    }


    /**
     * Entry point for the loaded order, reached again when onActivityResult reloads it. orderInfo
     * is stored before updateOrderUi reads it, and amapTrid is set before startTrack because the
     * start callback uses it. user_data must be non-null.
     */
    @SuppressLint("SetTextI18n")
    override fun showOrderInfo(orderDetail: CityOrderInfoEntity) {
        orderInfo = orderDetail
        LogUtil.log("time", "倒计时" + orderDetail.wait_countdown)
        updateOrderUi(orderDetail.status, true)
        GlideImageLoader.loadImageWithPlaceholder(this, orderDetail.user_data!!.headimgurl, findViewById<CircleImageView>(R.id.iv_avatar)!!, R.mipmap.passenger_photo)
        findViewById<TextView>(R.id.tv_name)!!.text = orderDetail.user_data!!.name
        findViewById<TextView>(R.id.tv_from)!!.text = orderDetail.from_location
        findViewById<TextView>(R.id.tv_to)!!.text = orderDetail.to_location
        amapTrid = orderDetail.amap_trid
        //开启轨迹记录
        startTrack()
    }

    /**
     * Shows msg in a dialog with a single button. The listener ignores the click.
     */
    override fun showInvoiceUrl(msg: String) {
        val commonTipWithLineDialog = CommonTipWithLineDialog(this, msg, "", "好的")
        commonTipWithLineDialog.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
            }
        })
        commonTipWithLineDialog.show()
    }

    /**
     * Moves the order to status 10. It clears routeId and the slide lock, then plans the leg to
     * the pickup point.
     */
    override fun onPickupStarted() {
        routeId = -1
        slideLocked = false
        orderInfo!!.status = 10
        updateOrderUi(orderInfo!!.status, true)
    }

    /**
     * Moves the order to status 30 and plans the trip to the destination, then reads out the
     * passenger's digits. For example, a name 尾号1234 becomes 1234, which has length 4 and is
     * played; 尾号12 becomes 12 and is skipped.
     */
    override fun onPassengerOnBoard() {
        routeId = -1
        slideLocked = false
        orderInfo!!.status = 30
        updateOrderUi(orderInfo!!.status, true)
        //尾号转语音
        val s = orderInfo!!.user_data!!.name.replace("尾号", "")
        if (s.length >= 4) SoundPlayer.getInstance(this).playNumberSequence(this, s)
    }

    /**
     * Posts a SerializableMarker to EventBus before closing the screen.
     */
    override fun hideDialog() {
        EventBus.getDefault().post(SerializableMarker())
        finish()
    }

    /**
     * Shows msg, releases the slide lock and opens /app/IndexActivity through ARouter before
     * finishing. showErrorMessage follows the same steps.
     */
    override fun showMessageAndGoHome(msg: String) {
        ToastUtils2.showSystemToast(msg)
        slideLocked = false
        ARouter.getInstance().build("/app/IndexActivity").navigation()
        finish()
    }

    /**
     * Releases the lock after a successful request and moves the block back to the start. The null
     * check covers a layout that has no slider.
     */
    override fun showSuccess() {
        slideLocked = false
        if (findViewById<CitySlideToggleView>(R.id.slideToggleView) != null) {
            findViewById<CitySlideToggleView>(R.id.slideToggleView)!!.resetBlock()
        }
    }

    /**
     * Asks before cancelling. Only the action "cancel" calls cancelOrder, which uses the field
     * orderId rather than this parameter; any other action calls ToastUtils.cancel().
     */
    override fun showPayDialog(orderId: String) {
        val commonTipWithLineDialog = CommonTipWithLineDialog(this, "确定取消当前订单吗？", "暂不取消", "确认取消")
        commonTipWithLineDialog.setListener(object : ClickListener {
            override fun setOnClickListener(action: String) {
                when (action) {
                    "cancel" -> cancelOrder()
                    else -> ToastUtils.cancel()
                }
            }
        })
        commonTipWithLineDialog.show()
    }

    /**
     * Opens the dialler with the number filled in, without placing the call.
     */
    override fun showDialogMessage(mobile: String) {
        startActivity(Intent("android.intent.action.DIAL", Uri.parse("tel:${mobile}")))
    }

    override fun showErrorMessage(msg: String) {
        ToastUtils2.showSystemToast(msg)
        slideLocked = false
        ARouter.getInstance().build("/app/IndexActivity").navigation()
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_taxi_order_control
    }

    /**
     * Requests the order, and the result arrives in showOrderInfo. onActivityResult calls this
     * again to reload the order.
     */
    override fun initData() {
        if (presenter.isViewAttached) {
            presenter.loadOrderInfo(orderId)
        }
    }

    /**
     * Wires up the controls. The click handlers read routeId, orderInfo and the change/cancel tag
     * when the click happens, not when the handler is set.
     */
    override fun initListener() {
        //返回
        findViewById<ImageView>(R.id.ib_arrow)!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
        // Opens CityNavActivity with the order id and the current route id. Request code 1000 is
        // matched in onActivityResult.
        findViewById<ImageView>(R.id.img_daohang)!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                val intent = Intent(this@TaxiOrderControlActivity, CityNavActivity::class.java)
                intent.putExtra("orderId", orderId)
                intent.putExtra("routeId", routeId)
                startActivityForResult(intent, 1000)
            }
        })
        //滑块滑动监听
        val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // Sets a default slider background; each status in updateOrderUi loads its own background.
        with(Glide.with(this).load(R.drawable.icon_main_gif_back)) {
            apply(options)
            into(findViewById<CitySlideToggleView>(R.id.slideToggleView)!!.backgroundImage)
        }
        // While slideLocked is set, any progress snaps the block to the end. Without a network the
        // block is reset and a throttled toast is shown.
        findViewById<CitySlideToggleView>(R.id.slideToggleView)!!.setSlideToggleListener(object : CitySlideToggleView.SlideToggleListener {
            override fun onSlideProgress(view: CitySlideToggleView, delegaterX: Int, deletaY: Int, deletaTime: Int) {
                if (slideLocked) findViewById<CitySlideToggleView>(R.id.slideToggleView)!!.slideToEnd()
                if (!NetworkUtils.isNetworkAvailable(this@TaxiOrderControlActivity)) {
                    ToastUtils2.showThrottled("无网络，请检查您的网络设置")
                    findViewById<CitySlideToggleView>(R.id.slideToggleView)!!.resetBlock()
                }
            }

            // Sends the operate code for the current status: 11 gives 2, 10 gives 3, 20 gives 4
            // and 30 gives 5. The lock is set first, so further slides stay pinned until a
            // callback clears it. Any other status sends nothing.
            override fun onSlideComplete(view: CitySlideToggleView) {
                LogUtil.log(logTag, "开！！！")
                when (orderInfo!!.status) {
                    10 -> if (presenter.isViewAttached) {
                        slideLocked = true
                        presenter.operateOrder(orderId, 3)//到达上车地点
                    }
                    11 -> if (presenter.isViewAttached) {
                        slideLocked = true
                        presenter.operateOrder(orderId, 2)//去接乘客
                    }
                    20 -> if (presenter.isViewAttached) {
                        slideLocked = true
                        presenter.operateOrder(orderId, 4)//乘客已上车
                    }
                    30 -> if (presenter.isViewAttached) {
                        slideLocked = true
                        presenter.operateOrder(orderId, 5)//到达目的地
                    }
                }
            }
        })
        //联系乘客 隐私电话
        findViewById<LinearLayout>(R.id.ll_contact)!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (presenter.isViewAttached)
                    presenter.loadHideMobile(orderId)
            }
        })
        // updateOrderUi tags the button "1" in statuses 10 and 20 and "2" in status 11. Any tag
        // other than "1" takes the reassign branch.
        findViewById<LinearLayout>(R.id.ll_change_cancel)!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (findViewById<TextView>(R.id.tv_change_cancel)!!.tag == "1") {
                    if (presenter.isViewAttached)
                        presenter.loadCancelCost(orderId)
                } else {
                    if (presenter.isViewAttached)
                        presenter.updateOrderStatus(orderId, 2)//改派
                }
            }
        })
        //取消订单
        findViewById<LinearLayout>(R.id.layout_cancel_order)!!.setOnClickListener(object : DebouncedClickListener() {
            // cancel_type 1 loads the cancel cost. Any other value sends the reassign code 2, the
            // same as the change button. Nothing happens before the order has loaded.
            override fun onSingleClick(v: View) {
                if (orderInfo != null) {
                    if (orderInfo!!.cancel_type == 1) {
                        if (presenter.isViewAttached)
                            presenter.loadCancelCost(orderId)
                    } else {
                        if (presenter.isViewAttached)
                            presenter.updateOrderStatus(orderId, 2)//改派
                    }
                }
            }
        })
        // Dials the service number from the order. The click is ignored before the order has
        // loaded.
        findViewById<TextView>(R.id.tv_call)!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (orderInfo != null) {
                    val telUri: Uri = Uri.parse("tel:" + orderInfo!!.driver_service_tel)
                    val telIntent = Intent(Intent.ACTION_DIAL, telUri)
                    startActivity(telIntent)//跳转页面
                }
            }
        })
    }

    override fun initStateBar(): ImmersionBar {
        return ImmersionBar.with(this).statusBarColor(com.dordeno.base_library.R.color.color_control_title).fitsSystemWindows(true)
    }

    /**
     * Creates and attaches the presenter, then reads orderId and orderType from the intent.
     * Without an orderId extra the id stays an empty string.
     */
    override fun initView() {
        presenter = CityOrderPresenter2(this)
        presenter.attachView(this)
        if (intent.hasExtra("orderId")) orderId = intent.getStringExtra("orderId")!!
        if (intent.hasExtra("orderType")) orderType = intent.getIntExtra("orderType", 1)
        if (orderType == 2) {
            findViewById<RelativeLayout>(R.id.rl_title)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_title)!!.text = resources.getString(R.string.order_have_get_order)
        }
    }

    /**
     * Handles the result from CityNavActivity (request 1000). On RESULT_OK it resets the route and
     * the lock and reloads the order, which rebuilds the screen and calls startTrack again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            routeId = -1
            slideLocked = false
            initData()
        }
    }

    //返回
    override fun onBackPressed() {
        // Back is honoured only before the order has loaded, or in status 11 or 0. In every other
        // status it is ignored. On leaving, the presenter is detached and the current order id is
        // cleared; onDestroy destroys the map view.
        if (orderInfo == null || orderInfo!!.status == 11 || orderInfo!!.status == 0) {
            presenter.detachView()
            BaseApplication.orderId = ""
            super.onBackPressed()
        }
    }

    /**
     * Passes onCreate on to the map view, as AMapNaviView needs together with the pause, resume,
     * save and destroy calls below. It then sets up navigation and the track client, marks this
     * order as current and posts an OrderStub to request its price.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<AMapNaviView>(R.id.map)!!.onCreate(savedInstanceState)
        initNavi()

        trackClient = AMapTrackClient(applicationContext)
        // Both track intervals are fixed here, before startTrack runs.
        trackClient.setInterval(5, 30)

        findViewById<AMapNaviView>(R.id.map)!!.map.moveCamera(CameraUpdateFactory.zoomTo(16f))
        // The map's own location layer is turned off. updateOrderUi checks getMyLocation for null
        // and then falls back to BaseApplication.lat and lon.
        findViewById<AMapNaviView>(R.id.map)!!.map.setMyLocationEnabled(false)
        findViewById<AMapNaviView>(R.id.map)!!.map.setMyLocationStyle(MyLocationStyle()
                .interval(10000)
                .myLocationType(4))


        // Route results and guidance updates reach this screen only through naviListener. The
        // engine's built-in voice is turned off.
        mAMapNavi!!.addAMapNaviListener(naviListener)
        mAMapNavi!!.setUseInnerVoice(false)

        BaseApplication.orderId = orderId
        LogUtil.log("长连接", "发送事件，请求价格")
        EventBus.getDefault().post(OrderStub(orderId))
    }

    /**
     * Stops the track service only if a start callback reported success. It passes a fresh
     * adapter, so trackListener's stop callback does not run here. The current order id is
     * cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<AMapNaviView>(R.id.map)!!.onDestroy()
        LogUtil.log("time", "control.destroy")
        presenter.detachView()
        if (tracking) {
            val trackParam = TrackParam(TRACK_SERVICE_ID, BaseApplication.amap_terminal_id)
            trackClient.stopTrack(trackParam, TrackListenerAdapter())
        }
        BaseApplication.orderId = ""
    }

    //EventBus回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PositionHolder) {
        // Position 40 finishes the screen but does not return, so the status is still written;
        // updateOrderUi has no branch for 40. Events that arrive before the order has loaded are
        // dropped.
        if (event.position == 40) finish()
        val info = orderInfo ?: return
        info.status = event.position
        updateOrderUi(event.position, true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed while rl_title is hidden. Otherwise the key takes the default
        // path, and onBackPressed then applies its own status check.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<RelativeLayout>(R.id.rl_title)!!.visibility == View.GONE) {
                true
            } else super.onKeyDown(keyCode, event)
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        findViewById<AMapNaviView>(R.id.map)!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<AMapNaviView>(R.id.map)!!.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<AMapNaviView>(R.id.map)!!.onSaveInstanceState(outState)
    }

    /**
     * Final step after arrival. It detaches the presenter, clears the current order, sets status
     * 40 and opens TaxiOrderPayActivity with isPlayVoice 1 before closing.
     */
    override fun finishPage() {
        presenter.detachView()
        BaseApplication.orderId = ""
        slideLocked = false
        orderInfo!!.status = 40
        //跳转去支付页面
        val intent = Intent(this, TaxiOrderPayActivity::class.java)
        intent.putExtra("orderId", orderId)
        intent.putExtra("isPlayVoice", 1)
        startActivity(intent)
        finish()
    }

    /**
     * Moves the order to the waiting status 20, resets the route and the lock, and plays a sound
     * effect.
     */
    override fun showCountdown(l: Long) {
        routeId = -1
        slideLocked = false
        orderInfo!!.status = 20
        updateOrderUi(orderInfo!!.status, true)
        SoundPlayer.getInstance(this).playEffect(this, 10)
    }

    //EventBus回调 预估价格的设置
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PriceOrder) {
        Log.e("长连接", "event.orderId=" + event.orderId + "  orderId=" + orderId)
        // Shows the pushed price only for this order, only while in status 30 and only when
        // priceCost is non-empty. Every other event hides the price label, including one for
        // another order.
        if (event.orderId == orderId && orderInfo?.status == 30) {//行程中时候的推送
            if (event.priceCost.length > 0 && event.priceCost != "") {
                findViewById<TextView>(R.id.tv_price)!!.text = event.priceCost + "元"
                findViewById<TextView>(R.id.tv_price)!!.visibility = View.VISIBLE
                return
            }
        }
        findViewById<TextView>(R.id.tv_price)!!.visibility = View.GONE
    }

    //EventBus回调  等待费用的设置
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TimeoutInfo) {
        Log.e("长连接", "event.timeout_num=" + event.timeout_num + "  event.timeout_price=" + event.timeout_price)
        // Writes the waiting fee from every event; the order id is not checked.
        findViewById<DinAlternateBoldTextView>(R.id.tv_wait_price)!!.text = event.timeout_price + "元"
    }

    //EventBus推送事件  当前订单时关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(event: OrderRef) {
        Log.e("长连接", "event.orderId=" + event.orderId + "  orderId=" + orderId)
        // Closes the screen only when the pushed order id matches this one.
        if (event.orderId == orderId) finish()
    }

    companion object {
        // 轨迹服务 ID
        private const val TRACK_SERVICE_ID = 0L
    }
}
