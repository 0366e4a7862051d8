/*
 * Runs the in-trip navigation screen for one city order. It loads the order through
 * OrderOperatePresenter, plans an AMap driving route for the order's current status, draws that
 * route and starts navigation, and advances the order when the driver completes the slide control.
 * Control flows initData → presenter.loadOrderDetail → showOrderInfo → updateOrderStatus →
 * planRoute, and a freshly calculated route comes back later in
 * naviListener.onCalculateRouteSuccess, which stores routeId and calls startNavi. The presenter
 * callbacks onPickupStarted, showCountdown, onPassengerOnBoard and finishPage each set a new
 * status, reset routeId to -1 so the next planRoute recalculates, post a PositionHolder on
 * EventBus and redraw the panels. EventBus events update the live fare and the waiting fee, and an
 * OrderRef for this order closes the screen.
 */
package com.dordeno.city_order.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapNaviPath
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.view.NextTurnTipView
import com.amap.api.services.core.LatLonPoint
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.navi.NaviListenerAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.model.OrderRef
import com.dordeno.base_library.model.PriceOrder
import com.dordeno.base_library.model.TimeoutInfo
import com.dordeno.base_library.util.CountTimer
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.NetworkUtils
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.city_order.R
import com.dordeno.city_order.b.PositionHolder
import com.dordeno.city_order.entity.PointEntity
import com.dordeno.city_order.presenter.OrderOperatePresenter
import com.dordeno.city_order.view.CityOrderInfoView
import com.dordeno.slide_view.CitySlideToggleView

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's CityOrderInfoView and as the finish listener of every CountTimer it
 * creates, so onFinish runs when a wait countdown ends.
 */
class CityNavActivity : BaseActivity(), CityOrderInfoView, CountTimer.OnFinishListener {

    private val TAG = "CityNavActivity"

    /**
     * Eighteen turn drawables handed to the NextTurnTipView in onCreate through
     * setCustomIconTypes; the view receives them in this order.
     */
    private val nextTurnIcons = intArrayOf(
        R.drawable.sou2, R.drawable.sou3, R.drawable.sou4, R.drawable.sou5, R.drawable.sou6,
        R.drawable.sou7, R.drawable.sou8, R.drawable.sou9, R.drawable.sou10, R.drawable.sou11,
        R.drawable.sou12, R.drawable.sou13, R.drawable.sou14, R.drawable.sou15, R.drawable.sou16,
        R.drawable.sou17, R.drawable.sou18, R.drawable.sou19
    )

    /**
     * Looked up with findViewById on every access rather than cached, so it only resolves once the
     * layout has been set.
     */
    private val mMapView: AMapNaviView
        get() = findViewById(R.id.map)

    private var startPoint: NaviLatLng ?= null
    private var endPoint: NaviLatLng ?= null
    /**
     * Single-element lists that are cleared and refilled before each planRoute call, because
     * calculateDriveRoute takes lists of start and end points.
     */
    private val startPoints: MutableList<NaviLatLng> = mutableListOf()
    private val endPoints: MutableList<NaviLatLng> = mutableListOf() // 存放多个终点

    /**
     * Id of an already calculated route. At -1 planRoute requests a new calculation; any other
     * value makes it redraw that route and start navigation directly. It is read from the routeId
     * extra and overwritten in onCalculateRouteSuccess.
     */
    private var routeId = -1
    /**
     * Coordinates of the current navi path, rebuilt after each successful calculation and uploaded
     * after a recalculation.
     */
    private var mlistPoint: MutableList<PointEntity> = mutableListOf()
    private var orderId = "" // 订单ID

    /**
     * Created in initView and used by initData and by every slide or back action, so initView must
     * run before them or the lateinit access throws.
     */
    private lateinit var presenter: OrderOperatePresenter

    /**
     * Cleared once the status-10 branch has planned a route; the status-20 branch plans its own
     * route only while this is still true.
     */
    private var needsInitialRoute = true
    private var isNaviInit = false
    /**
     * Set by showOrderInfo. Most methods dereference it with !!, so they depend on the order
     * detail having arrived first.
     */
    private var orderInfo: CityOrderInfoEntity ?= null

    override fun getLayoutId(): Int {
        return R.layout.activity_city_nav
    }

    override fun initView() {

        initNavi()
        // mAMapNavi is dereferenced right after initNavi, so it must be available once that call
        // returns; naviListener receives every route and navi-info callback below.
        mAMapNavi!!.addAMapNaviListener(naviListener)
        mAMapNavi!!.setUseInnerVoice(true)

        presenter = OrderOperatePresenter(this)
        presenter.attachView(this)

        applyStatusBarPadding()

        // A missing orderId leaves the empty string. A missing routeId leaves -1, which forces a
        // fresh route calculation.
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId") ?: ""
        }

        if (intent.hasExtra("routeId")) {
            routeId = intent.getIntExtra("routeId",-1)
        }
    }

    /**
     * Applies one order status to the screen. When isSlide is true it first updates the slide
     * text, the background animation and panel visibility, then rebuilds startPoints/endPoints and
     * plans a route. Statuses 10 and 11 always route from the current position to
     * from_latitude/from_longitude; 20 does so only while needsInitialRoute is set; 30 routes to
     * to_latitude/to_longitude; any other value changes nothing.
     */
    private fun updateOrderStatus(status: Int, isSlide: Boolean) {
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        when (status) {
            10 -> {
                if (isSlide) {
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).text = "到达上车地点"
                    findViewById<LinearLayout>(R.id.layout_wait_time).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_distance).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_price).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_wait_price).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_status).visibility = View.VISIBLE
                    Glide.with(this)
                        .load(R.drawable.icon_green_gif_back)
                        .apply(options)
                        .into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage)
                }
                // orderStatus == 10 ,加载路线规划
                if (mMapView.map.myLocation != null) {
                    // The map's own location is used when present; otherwise the coordinates
                    // cached in BaseApplication serve as the start.
                    startPoint = NaviLatLng(mMapView.map.myLocation.latitude,mMapView.map.myLocation.longitude)
                    endPoint = NaviLatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                } else {
                    startPoint = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                    endPoint = NaviLatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                }
                startPoints.clear()
                startPoints.add(startPoint!!)
                endPoints.clear()
                endPoints.add(endPoint!!)
                planRoute()
                // Records that a route was planned here, so a later switch to status 20 skips
                // planning a second route to the same from_* point.
                needsInitialRoute = false
            }
            11 -> {
                if (isSlide) {
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).text = "去接乘客"
                    findViewById<LinearLayout>(R.id.layout_wait_time).visibility = View.GONE
                    Glide.with(this)
                        .load(R.drawable.icon_main_gif_back)
                        .apply(options)
                        .into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage)
                }
                // orderStatus == 11 ,加载路线规划
                if (mMapView.map.myLocation != null) {
                    startPoint = NaviLatLng(mMapView.map.myLocation.latitude,mMapView.map.myLocation.longitude)
                    endPoint = NaviLatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                } else {
                    startPoint = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                    endPoint = NaviLatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                }
                startPoints.clear()
                startPoints.add(startPoint!!)
                endPoints.clear()
                endPoints.add(endPoint!!)
                planRoute()
            }
            20 -> {
                if (isSlide) {
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).text = "乘客已上车"
                    // Any running wait timer is stopped and dropped before the status-20 panels
                    // are built.
                    if (countdownTimer != null) {
                        countdownTimer!!.stopTimer()
                        countdownTimer = null
                    }
                    findViewById<TextView>(R.id.tv_distance).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_time).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_price).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_status).visibility = View.VISIBLE
                    Glide.with(this)
                        .load(R.drawable.icon_main_gif_back)
                        .apply(options)
                        .into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage)
                }
                // orderStatus == 20 ,加载计时器
                if (orderInfo != null && orderInfo!!.business_type == 2) {
                    // A positive orderCountdown, e.g. 90, creates a timer of 90 * 1000 = 90000
                    // with step 1000 on tv_no_waiting_time and shows only the no-waiting panel.
                    // Zero or less binds the timer to tv_wait_time and shows the waiting-fee
                    // panels instead.
                    if (orderCountdown > 0) {
                        countdownTimer = CountTimer.create(this, findViewById(R.id.tv_no_waiting_time), orderCountdown*1000, 1000)
                        findViewById<LinearLayout>(R.id.layout_wait_price).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.layout_wait_time).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.layout_no_waiting_price).visibility = View.VISIBLE
                    } else {
                        countdownTimer = CountTimer.create(this, findViewById(R.id.tv_wait_time), orderCountdown*1000, 1000)
                        findViewById<LinearLayout>(R.id.layout_wait_price).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.layout_wait_time).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.layout_no_waiting_price).visibility = View.GONE
                    }
                    if (orderCountdown > 0) {
                        countdownTimer = CountTimer.create(this, findViewById(R.id.tv_no_waiting_time), orderCountdown*1000, 1000)
                        findViewById<LinearLayout>(R.id.layout_wait_price).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.layout_wait_time).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.layout_no_waiting_price).visibility = View.VISIBLE
                    } else {
                        countdownTimer = CountTimer.create(this, findViewById(R.id.tv_wait_time), orderCountdown*1000, 1000)
                        findViewById<LinearLayout>(R.id.layout_wait_price).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.layout_wait_time).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.layout_no_waiting_price).visibility = View.GONE
                    }
                    // The last timer created is the one started, with this activity as its finish
                    // listener so that onFinish can swap the panels.
                    countdownTimer!!.setOnFinishListener(this)
                    countdownTimer!!.startCounting()
                } else {
                    // Orders whose business_type is not 2 get no countdown, and all three waiting
                    // panels are hidden.
                    findViewById<LinearLayout>(R.id.layout_wait_price).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_wait_time).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_no_waiting_price).visibility = View.GONE
                }
                // Still true only when this activity never ran the status-10 branch, for example
                // when it opens on an order already at 20. The target stays the from_* point.
                if (needsInitialRoute) {
                    if (mMapView.map.myLocation != null) {
                        startPoint = NaviLatLng(mMapView.map.myLocation.latitude,mMapView.map.myLocation.longitude)
                        endPoint = NaviLatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                    } else {
                        startPoint = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                        endPoint = NaviLatLng(orderInfo!!.from_latitude.toDouble(), orderInfo!!.from_longitude.toDouble())
                    }
                    startPoints.clear()
                    startPoints.add(startPoint!!)
                    endPoints.clear()
                    endPoints.add(endPoint!!)
                    planRoute()
                }
            }
            30 -> {
                if (isSlide) {
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).text = "到达目的地"
                    findViewById<LinearLayout>(R.id.layout_no_waiting_price).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_distance).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layout_wait_price).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_status).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layout_wait_time).visibility = View.GONE
                    Glide.with(this)
                        .load(R.drawable.icon_green_gif_back)
                        .apply(options)
                        .into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage)
                }
                // orderStatus == 30 ,加载路线规划
                if (mMapView.map.myLocation != null) {
                    startPoint = NaviLatLng(mMapView.map.myLocation.latitude,mMapView.map.myLocation.longitude)
                } else {
                    startPoint = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                }
                // The destination switches to the to_* fields, while the start is still the
                // current or cached position.
                endPoint = NaviLatLng(orderInfo!!.to_latitude.toDouble(), orderInfo!!.to_longitude.toDouble())
                startPoints.clear()
                startPoints.add(startPoint!!)
                endPoints.clear()
                endPoints.add(endPoint!!)
                planRoute()
            }
        }
    }

    /**
     * With a known routeId it redraws that route and starts navigation at once. The second
     * drawRouteViewOnNaviView argument is chosen by status: 0 for 10 and 20, 1 for 30, 2
     * otherwise. With routeId -1 it clears the drawn route and asks calculateDriveRoute for a new
     * one; naviListener then draws the result, stores routeId and starts navigation.
     */
    private fun planRoute() {
        var calculateType = 0
        if (routeId != -1) {
            if (orderInfo!!.status == 10 ) {
                // orderStatus == 10 ,加载路线规划
                drawRouteViewOnNaviView(routeId,0)
            } else {
                if (orderInfo!!.status == 20) {
                    // orderStatus == 20 ,加载路线规划
                    drawRouteViewOnNaviView(routeId,0)
                } else {
                    if (orderInfo!!.status == 30) {
                        // orderStatus == 30 ,加载路线规划
                        drawRouteViewOnNaviView(routeId,1)
                    } else {
                        drawRouteViewOnNaviView(routeId,2)
                    }
                }
            }
            startNavi()
        } else {
            cleanRouteViewOnNaviView()
            try {
                // If strategyConvert throws, calculateType keeps 0 and the calculation still goes
                // ahead with that value.
                calculateType = mAMapNavi!!.strategyConvert(true, false, false, false, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Only the request's return flag is logged here; the route itself is handled in the
            // naviListener callbacks.
            val success = mAMapNavi!!.calculateDriveRoute(startPoints, endPoints, null, calculateType)
            Log.e(TAG, "规划路径：$success")
        }
    }

    /**
     * Sets the toolbar's height to the system status_bar_height dimension. When that resource is
     * not found, getIdentifier returns 0 and the toolbar keeps its layout height.
     */
    private fun applyStatusBarPadding() {
        val resources = applicationContext.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            val layoutParams = findViewById<View>(R.id.rl_toolbar).layoutParams
            layoutParams.height = applicationContext.resources.getDimensionPixelSize(resourceId)
            findViewById<View>(R.id.rl_toolbar).layoutParams = layoutParams
        }
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })

        findViewById<ImageView>(R.id.img_location).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Puts the camera back into lock mode and resumes navigation.
                mMapView.recoverLockMode()
                mAMapNavi!!.resumeNavi()
            }
        })

        // Default background animation shown until updateOrderStatus replaces it for a status.
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        Glide.with(this)
            .load(R.drawable.icon_main_gif_back)
            .apply(options)
            .into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage)
        findViewById<CitySlideToggleView>(R.id.slideToggleView).setSlideToggleListener(object : CitySlideToggleView.SlideToggleListener {

            override fun onSlideProgress(slideToggleView: CitySlideToggleView?, i: Int, reachBlock: Int, what: Int) {
                // While an operateOrder request is pending, the block is pushed back to the end on
                // each progress report; the presenter success callbacks clear the flag.
                if (isSlideToggleClicked) {
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).slideToEnd()
                }
                // Without a network, the block is reset on every progress report and a throttled
                // toast is shown.
                if (!NetworkUtils.isConnected(this@CityNavActivity)) {
                    ToastUtils2.showThrottled("无网络，请检查您的网络设置")
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).resetBlock()
                }
            }

            override fun onSlideComplete(slideToggleView: CitySlideToggleView) {
                LogUtil.log(TAG, "开！！！")
                // Maps the current status to an operateOrder action code: 10→3, 11→2, 20→4, 30→5;
                // other statuses send nothing. isSlideToggleClicked is set only when a request is
                // sent through an attached presenter.
                when(orderInfo!!.status) {
                    10 -> {
                        if (presenter.isViewAttached) {
                            isSlideToggleClicked = true
                            presenter.operateOrder(orderId,3)
                        }
                    }
                    11 -> {
                        if (presenter.isViewAttached) {
                            isSlideToggleClicked = true
                            presenter.operateOrder(orderId,2)
                        }
                    }
                    20 -> {
                        // The wait timer is stopped before the status-20 request is sent, so it
                        // stops ticking whatever the outcome.
                        if (countdownTimer != null) {
                            countdownTimer!!.stopTimer()
                            countdownTimer = null
                        }
                        if (presenter.isViewAttached) {
                            isSlideToggleClicked = true
                            presenter.operateOrder(orderId,4)
                        }
                    }
                    30 -> {
                        if (presenter.isViewAttached) {
                            isSlideToggleClicked = true
                            presenter.operateOrder(orderId,5)
                        }
                    }
                }
            }
        })
    }

    /**
     * The answer arrives in showOrderInfo, which is the first place orderInfo is set.
     */
    override fun initData() {
        if (presenter.isViewAttached ) {
            presenter.loadOrderDetail(orderId)
        }
    }

    /**
     * Both error paths show a system toast, open /app/IndexActivity through ARouter and close this
     * screen.
     */
    override fun showErrorMessage(str: String) {
        ToastUtils2.showSystemToast(str)

        ARouter.getInstance().build("/app/IndexActivity").navigation()
        finish()
    }

    override fun showMessageAndGoHome(str: String) {
        ToastUtils2.showSystemToast(str)

        ARouter.getInstance().build("/app/IndexActivity").navigation()
        finish()
    }

    /**
     * Every presenter success callback follows the same order: reset routeId to -1 so planRoute
     * recalculates, release the slide lock, set the new status, broadcast it in a PositionHolder,
     * then redraw through updateOrderStatus. This one moves the order to 10.
     */
    override fun onPickupStarted() {
        routeId = -1
        isSlideToggleClicked = false
        orderInfo!!.status = 10
        EventBus.getDefault().post(
            PositionHolder(orderInfo!!.status)
        )
        updateOrderStatus(orderInfo!!.status,true)
    }

    /**
     * Same sequence with status 30. Afterwards, user_data.name has 尾号 removed, e.g. 尾号1234 → 1234,
     * and the result is passed to SoundPlayer.playNumberSequence when at least four characters
     * remain.
     */
    override fun onPassengerOnBoard() {
        routeId = -1
        isSlideToggleClicked = false
        orderInfo!!.status = 30
        EventBus.getDefault().post(
            PositionHolder(orderInfo!!.status)
        )
        updateOrderStatus(orderInfo!!.status,true)
        val userData = orderInfo!!.user_data!!
        val phone = userData.name.replace("尾号", "")
        if (phone.length >= 4) {
            SoundPlayer.getInstance(this).playNumberSequence(this,phone)
        }
    }

    /**
     * Detaches the presenter, clears the order id kept in BaseApplication and returns RESULT_OK
     * with an empty intent before finishing.
     */
    override fun onBackPressed() {
        presenter.detachView()
        BaseApplication.orderId = ""
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The AMapNaviView gets its lifecycle forwarded: onCreate here, then onResume, onPause,
     * onSaveInstanceState and onDestroy below.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMapView.onCreate(savedInstanceState)
        mMapView.map.isMyLocationEnabled = false

        val myLocationStyle = MyLocationStyle()
        // The location style refreshes every 10000 ms.
        myLocationStyle.interval(10000)
        myLocationStyle.myLocationType(4)
        mMapView.map.myLocationStyle = myLocationStyle

        //自定义转弯图标
        findViewById<NextTurnTipView>(R.id.img_next_turn).setCustomIconTypes(resources, nextTurnIcons)
        //设置延迟加载的导航转弯view
        mMapView.setLazyNextTurnTipView(findViewById<NextTurnTipView>(R.id.img_next_turn))
    }

    /**
     * Stops navigation and detaches the presenter before the map view is destroyed. The
     * BaseApplication order id is cleared here as well as in onBackPressed.
     */
    override fun onDestroy() {
        super.onDestroy()

        stoptNavi()
        presenter.detachView()
        BaseApplication.orderId = ""
        mMapView.onDestroy()
    }

    /**
     * Shows the live fare in tv_price only when business_type is 2, the orderId matches, status is
     * 30 and priceCost is non-empty; e.g. 23.5 is shown as 23.5元. Every other case hides the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PriceOrder) {
        Log.e("长连接","event.orderId="+event.orderId+"  orderId="+orderId)
        if (findViewById<TextView>(R.id.tv_price) != null) {
            if (orderInfo != null && orderInfo!!.business_type == 2) {
                if (event.orderId == orderId) {
                    if (orderInfo!!.status == 30 && event.priceCost.isNotEmpty() && event.priceCost != ""){
                        findViewById<TextView>(R.id.tv_price).text = "${event.priceCost}元"
                        findViewById<TextView>(R.id.tv_price).visibility = View.VISIBLE
                    } else {
                        findViewById<TextView>(R.id.tv_price).visibility = View.GONE
                    }
                } else {
                    findViewById<TextView>(R.id.tv_price).visibility = View.GONE
                }
            } else {
                findViewById<TextView>(R.id.tv_price).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tv_price).visibility = View.GONE
        }
    }

    /**
     * Countdown value taken from the order detail or from showCountdown; it is multiplied by 1000
     * when a CountTimer is created.
     */
    private var orderCountdown = 0L
    /**
     * The running wait timer, or null when none is active. It is cleared in onFinish, on slide
     * completion at status 20 and when the status-20 panels are set up.
     */
    private var countdownTimer: CountTimer ?= null
    /**
     * Moves the order to 20 with the countdown received, using the shared reset-and-broadcast
     * sequence, so updateOrderStatus builds the timer from this value. It then calls
     * SoundPlayer.playEffect with 10.
     */
    override fun showCountdown(countdown: Long) {
        routeId = -1
        isSlideToggleClicked = false
        orderInfo!!.status = 20
        orderCountdown = countdown
        EventBus.getDefault().post(
            PositionHolder(orderInfo!!.status)
        )
        updateOrderStatus(orderInfo!!.status,true)

        SoundPlayer.getInstance(this).playEffect(this,10)
    }

    /**
     * orderInfo is assigned before updateOrderStatus because that method dereferences it. An empty
     * wait_countdown leaves the previous orderCountdown in place.
     */
    override fun showOrderInfo(orderDetail: CityOrderInfoEntity) {
        orderInfo = orderDetail
        if (orderDetail.wait_countdown.isNotEmpty()) {
            orderCountdown = orderDetail.wait_countdown.toLong()
        }
        updateOrderStatus(orderDetail.status,true)
    }

    /**
     * Closes the screen when an OrderRef arrives for the order shown here; events for other orders
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(event: OrderRef) {
        Log.e("长连接","event.orderId="+event.orderId+"  orderId="+orderId)
        if (event.orderId == orderId) {
            finish()
        }
    }

    /**
     * 计时结束
     */
    override fun onFinish() {
        // The old timer is released, and the waiting panels replace the no-waiting panel. A new
        // timer then starts from 0 on tv_wait_time with this activity again as listener, so its
        // own finish repeats this swap.
        if (countdownTimer != null) {
            countdownTimer!!.stopTimer()
            countdownTimer = null
        }
        findViewById<LinearLayout>(R.id.layout_wait_price).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_wait_time).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_no_waiting_price).visibility = View.GONE
        countdownTimer = CountTimer.create(this, findViewById(R.id.tv_wait_time), 0, 1000)
        countdownTimer!!.setOnFinishListener(this)
        countdownTimer!!.startCounting()
    }

    /**
     * Writes the waiting fee into tv_wait_price when business_type is 2, e.g. a timeout_price of 6
     * shows 6元; otherwise tv_wait_price is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(event: TimeoutInfo) {
        Log.e("长连接","event.timeout_num="+event.timeout_num+"  event.timeout_price="+event.timeout_price)
        if (findViewById<TextView>(R.id.tv_price) != null) {
            if (orderInfo != null && orderInfo!!.business_type == 2) {
                findViewById<TextView>(R.id.tv_wait_price).text = "${event.timeout_price}元"
            } else {
                findViewById<TextView>(R.id.tv_wait_price).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tv_wait_price).visibility = View.GONE
        }
    }

    /**
     * Shows msg in a one-button dialog whose listener does nothing.
     */
    override fun showInvoiceUrl(msg: String) {
        val orderDetailDialog = CommonTipWithLineDialog(this, msg, "", "好的")
        orderDetailDialog.setListener(object : com.dordeno.base_library.util.ClickListener {
            override fun setOnClickListener(str: String) {

            }
        })
        orderDetailDialog.show()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mMapView.onSaveInstanceState(outState)
    }

    /**
     * 页面跳转
     */
    override fun finishPage() {
        // Marks the order as 40 and broadcasts it. It then opens OrderPayActivity for
        // business_type 2 or TaxiOrderPayActivity otherwise, passing orderId and isPlayVoice 1,
        // and closes this screen.
        isSlideToggleClicked = false
        orderInfo!!.status = 40
        EventBus.getDefault().post(
            PositionHolder(orderInfo!!.status)
        )
        if (orderInfo!!.business_type == 2) {
            startActivity(Intent(this,OrderPayActivity::class.java).putExtra("orderId",orderId).putExtra("isPlayVoice",1))
        } else {
            startActivity(Intent(this,TaxiOrderPayActivity::class.java).putExtra("orderId",orderId).putExtra("isPlayVoice",1))
        }
        finish()
    }

    /**
     * 初始化导航
     */
    fun initNavi() {
        // 初始化AMapNavi
        initAMapNavi()

        // 初始化NaviView
        initNaviView(mMapView, true)

    }

    /**
     * Receives AMap navigation callbacks. The route handlers read orderInfo's status, so they
     * depend on the order detail having been loaded.
     */
    private val naviListener: NaviListenerAdapter = object : NaviListenerAdapter() {
        override fun onInitNaviSuccess() {
            isNaviInit = true
        }
        override fun onCalculateRouteSuccess(calcRouteResult: AMapCalcRouteResult?) {
            val errorInfo: String = calcRouteResult!!.errorCode.toString() + ":" + calcRouteResult.errorDetail
            Log.e(TAG, errorInfo)

            val routeid: IntArray? = calcRouteResult.routeid
            // Any calcRouteType other than 1 is handled as a fresh plan that ends in startNavi.
            // Type 1 takes the branch logged as 偏航重算, which only redraws, records routeId and sets
            // isRecalculate.
            if (calcRouteResult.calcRouteType != 1) {
                // 路线规划
                mlistPoint = mutableListOf()
                val path: AMapNaviPath = mAMapNavi!!.naviPath
                for (coord in path.coordList) {
                    mlistPoint.add(PointEntity(coord.latitude,coord.longitude))
                }
                // An empty routeid array leaves routeId unchanged and starts nothing. Otherwise
                // the first id is drawn with the same status-to-argument rule as planRoute.
                if (routeid!!.isNotEmpty()) {
                    if (orderInfo!!.status == 10 ) {
                        // orderStatus == 10 ,加载路线规划
                        drawRouteViewOnNaviView(routeid[0],0)
                    } else {
                        if (orderInfo!!.status == 20) {
                            // orderStatus == 20 ,加载路线规划
                            drawRouteViewOnNaviView(routeid[0],0)
                        } else {
                            if (orderInfo!!.status == 30) {
                                // orderStatus == 30 ,加载路线规划
                                drawRouteViewOnNaviView(routeid[0],1)
                            } else {
                                drawRouteViewOnNaviView(routeid[0],2)
                            }
                        }
                    }
                    routeId = routeid[0]
                    startNavi()
                }
            } else {
                Log.e(TAG,"偏航重算")
                // Read by the next onNaviInfoUpdate, which uploads the rebuilt points once and
                // clears the flag.
                isRecalculate = true
                mlistPoint = mutableListOf()
                val path: AMapNaviPath = mAMapNavi!!.naviPath
                for (coord in path.coordList) {
                    mlistPoint.add(PointEntity(coord.latitude,coord.longitude))
                }
                if (routeid!!.isNotEmpty()) {
                    if (orderInfo!!.status == 10 ) {
                        // orderStatus == 10 ,加载路线规划
                        drawRouteViewOnNaviView(routeid[0],0)
                    } else {
                        if (orderInfo!!.status == 20) {
                            // orderStatus == 20 ,加载路线规划
                            drawRouteViewOnNaviView(routeid[0],0)
                        } else {
                            if (orderInfo!!.status == 30) {
                                // orderStatus == 30 ,加载路线规划
                                drawRouteViewOnNaviView(routeid[0],1)
                            } else {
                                drawRouteViewOnNaviView(routeid[0],2)
                            }
                        }
                    }
                    routeId = routeid[0]
                }
            }
        }

        override fun onCalculateRouteFailure(error: AMapCalcRouteResult?) {
            val errorInfo = "失败" + error!!.errorCode.toString() + ":" + error.errorDetail
            Log.e(TAG, errorInfo)
        }

        @SuppressLint("SetTextI18n")
        override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {
            val unit = "剩余距离:"
            // Distance is divided by 1000 and labelled 公里, and time is divided by 60 and labelled
            // 分钟; raw values of 1500 and 450 display as 剩余1.50公里 and 预计7.5分钟.
            Log.e(TAG,unit+naviInfo!!.pathRetainDistance)
            remainDistance = naviInfo.pathRetainDistance
            val distance = DecimalFormat("#0.00").format(naviInfo.pathRetainDistance / 1000f)
            findViewById<TextView>(R.id.tv_distance).text = "剩余${distance}公里"

            val time = DecimalFormat("#0.0").format(naviInfo.pathRetainTime / 60f)
            Log.e(TAG, "剩余时间:" + naviInfo.pathRetainTime)
            findViewById<TextView>(R.id.tv_time).text = "预计${time}分钟"

            findViewById<TextView>(R.id.tv_next_distance).text = naviInfo.curStepRetainDistance.toString()
            findViewById<TextView>(R.id.tv_next_road).text = naviInfo.nextRoadName

            // The formatted strings, not the raw numbers, are what BaseApplication receives.
            BaseApplication.realTime = time
            BaseApplication.realDistance = distance

            // The upload after a recalculation happens here, on the first navi update that follows
            // it, with endPoint as the destination. endPoint is set by every routing branch of
            // updateOrderStatus before a calculation is requested.
            if (isRecalculate) {
                isRecalculate = false
                Log.e(TAG,"导航信息偏航重算更新")
                if (presenter.isViewAttached) {
                    presenter.uploadRoutePoints(orderId,mlistPoint,LatLonPoint(endPoint!!.latitude,endPoint!!.longitude))
                }
            }
        }

        override fun onNaviRouteNotify(data: AMapNaviRouteNotifyData?) {
            Log.e(TAG,data!!.roadName)
        }
        override fun showLaneInfo(laneInfo: AMapLaneInfo?) {}
    }

    /**
     * Last pathRetainDistance reported by onNaviInfoUpdate.
     */
    private var remainDistance = 0
    /**
     * Set only in the recalculation branch and consumed once in onNaviInfoUpdate.
     */
    private var isRecalculate = false
    /**
     * True while an operateOrder request sent from the slide is pending; each presenter success
     * callback sets it back to false.
     */
    private var isSlideToggleClicked = false
}
