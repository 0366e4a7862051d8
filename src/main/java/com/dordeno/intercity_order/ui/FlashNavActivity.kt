/*
 * Runs turn-by-turn driving navigation for one order. It loads the order through
 * IntercityOrderPresenter. From sub_status it picks a start point (the map's current location or
 * BaseApplication coordinates) and an end point (the order's from or to coordinates). It then
 * either reuses a route id passed in the intent or asks the navigator to calculate a route. The
 * routeCallback listener receives route results and live guidance: it draws the route, starts
 * navigation and fills the distance, time and next-road views. The slide control advances the
 * order through presenter calls, and their callbacks reload the order, open the payment page or
 * leave the screen; order, routeId, the point lists and inNavi tie these paths together.
 */
package com.dordeno.intercity_order.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.navi.view.NextTurnTipView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.model.OrderRef
import com.dordeno.base_library.navi.NaviListenerAdapter
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.NetworkUtils
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.intercity_order.presenter.IntercityOrderPresenter
import com.dordeno.intercity_order.view.OrderDetailView
import com.dordeno.slide_view.CitySlideToggleView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.DecimalFormat

class FlashNavActivity : BaseActivity(), OrderDetailView {
    private lateinit var presenter: IntercityOrderPresenter
    /**
     * Returns the inherited mAMapNavi. Every caller dereferences it with !!, so it must be
     * non-null once initView has run initNavi.
     */
    @JvmName("naviInstance") private fun getMAMapNavi() = mAMapNavi

    private var startLatLng: NaviLatLng? = null
    private var endLatLng: NaviLatLng? = null
    private var order: PassengerTransportOrder? = null
    /**
     * Last remaining route distance reported by onNaviInfoUpdate, overwritten on every update.
     */
    private var retainDistance = 0
    private var initDone = false
    /**
     * Set when a completed slide sends a presenter request. It is cleared again only by the
     * cancel, type-change and leave-for-index paths; while it is true, onSlideProgress pins the
     * block at the end.
     */
    private var inNavi = false
    private val logTag = "FlashNavActivity"
    /**
     * Eighteen custom turn icons handed to the next-turn view in onCreate, in this order.
     */
    private val naviTurnIcons = intArrayOf(
        R.drawable.sou2,
        R.drawable.sou3,
        R.drawable.sou4,
        R.drawable.sou5,
        R.drawable.sou6,
        R.drawable.sou7,
        R.drawable.sou8,
        R.drawable.sou9,
        R.drawable.sou10,
        R.drawable.sou11,
        R.drawable.sou12,
        R.drawable.sou13,
        R.drawable.sou14,
        R.drawable.sou15,
        R.drawable.sou16,
        R.drawable.sou17,
        R.drawable.sou18,
        R.drawable.sou19
    )
    /**
     * Single-point start and end lists passed to calculateDriveRoute; each status path clears and
     * refills them. endPoints[0] also serves as the previous destination when status 30 decides
     * whether the stored routeId still fits.
     */
    private val startPoints: MutableList<NaviLatLng> = ArrayList()
    private val endPoints: MutableList<NaviLatLng> = ArrayList()
    /**
     * -1 means no usable route, so planRoute calculates one. Otherwise it holds the intent's
     * routeId extra or the first id from the last successful calculation, and planRoute draws and
     * starts it directly.
     */
    private var routeId = -1
    private var orderId = ""
    /**
     * Starts true and is cleared only after the status 11 path has planned its route. Status 20
     * plans a route to the from coordinates only while this is still true.
     */
    private var awaitingFirstRoute = true

    /**
     * Added to the navigator in initView, which then calls it with route results and guidance
     * updates. Several callbacks apply !! to their argument and to order, so order must already be
     * loaded when a route result arrives; routes are requested only from updateStatusView, after
     * showOrderDetail set it.
     */
    private val routeCallback = object : NaviListenerAdapter() {

        override fun onNaviRouteNotify(data: AMapNaviRouteNotifyData?) {
            Log.e(logTag, data!!.roadName)
        }

        override fun showLaneInfo(info: AMapLaneInfo?) {}

        override fun onInitNaviSuccess() {
            initDone = true
        }

        // Each update reformats the remaining route values for the views. Distance is divided by
        // 1000 and shown with two decimals (12500 gives 12.50); time is divided by 60 with one
        // decimal (750 gives 12.5). The same two strings are stored in
        // BaseApplication.realDistance and realTime.
        @SuppressLint("SetTextI18n")
        override fun onNaviInfoUpdate(info: NaviInfo?) {
            Log.e(logTag, "剩余距离:" + info!!.pathRetainDistance)
            retainDistance = info.pathRetainDistance
            val doubleDistance =
                DecimalFormat("#0.00").format((info.pathRetainDistance / 1000.toFloat()).toDouble())
            val distanceText = findViewById<TextView>(R.id.tv_distance)
            val remainingDistance = "剩余$doubleDistance" + "公里"
            distanceText.text = remainingDistance
            val doubleTime =
                DecimalFormat("#0.0").format((info.pathRetainTime / 60.toFloat()).toDouble())
            Log.e(logTag, "剩余时间:" + info.pathRetainTime)
            val timeText = findViewById<TextView>(R.id.tv_time)
            val arrivalTime = "预计$doubleTime" + "到达"
            timeText.text = arrivalTime
            val nextDistoceText = findViewById<TextView>(R.id.tv_next_distance)
            // The current step's remaining distance is shown as the raw number, without the
            // division applied to the whole route.
            nextDistoceText.text = info.curStepRetainDistance.toString()
            val nextPathName = findViewById<TextView>(R.id.tv_next_road)
            nextPathName.text = info.nextRoadName
            BaseApplication.realTime = doubleTime
            BaseApplication.realDistance = doubleDistance
        }

        override fun onCalculateRouteFailure(result: AMapCalcRouteResult?) {
            Log.e(logTag, "失败" + result!!.errorCode + ":" + result.errorDetail)
        }

        // The draw mode comes from sub_status: 10, 11 and 20 give 0, 30 gives 1, any other status
        // gives 2. Only the first returned route id is kept.
        override fun onCalculateRouteSuccess(result: AMapCalcRouteResult?) {
            Log.e(logTag, result!!.errorCode.toString() + ":" + result.errorDetail)
            val routeIds = result.routeid
            // calcRouteType 1 is the recalculation branch. It redraws using the routeId stored
            // before this result, then replaces routeId with the new first id, and does not call
            // startNavi.
            if (result.calcRouteType == 1) {
                Log.e(logTag, "偏航重算")
                if (routeIds.isNotEmpty()) {
                    if (order!!.sub_status != 10) {
                        if (order!!.sub_status != 11) {
                            if (order!!.sub_status != 20) {
                                if (order!!.sub_status == 30) {
                                    drawRouteViewOnNaviView(routeId, 1)
                                } else {
                                    drawRouteViewOnNaviView(routeId, 2)
                                }
                            } else {
                                drawRouteViewOnNaviView(routeId, 0)
                            }
                        } else {
                            drawRouteViewOnNaviView(routeId, 0)
                        }
                    } else {
                        drawRouteViewOnNaviView(routeId, 0)
                    }
                    routeId = routeIds[0]
                }
            } else if (routeIds.isNotEmpty()) {
                routeId = routeIds[0]
                if (order!!.sub_status != 10) {
                    if (order!!.sub_status != 11) {
                        if (order!!.sub_status != 20) {
                            if (order!!.sub_status == 30) {
                                drawRouteViewOnNaviView(routeId, 1)
                            } else {
                                drawRouteViewOnNaviView(routeId, 2)
                            }
                        } else {
                            drawRouteViewOnNaviView(routeId, 0)
                        }
                    } else {
                        drawRouteViewOnNaviView(routeId, 0)
                    }
                } else {
                    drawRouteViewOnNaviView(routeId, 0)
                }
                routeId = routeIds[0]
                startNavi()
            }
        }
    }

    override fun onStatusChanged(status: Int) {
    }

    /**
     * Clears inNavi so the slide block is no longer held at the end, and sends the block back to
     * its start when the view exists.
     */
    override fun onOrderCancelled(status: Int) {
        inNavi = false
        if (findViewById<CitySlideToggleView>(R.id.slideToggleView) != null) {
            findViewById<CitySlideToggleView>(R.id.slideToggleView).resetBlock()
        }
    }

    /**
     * Clears inNavi, opens the index screen through ARouter and closes this activity.
     */
    override fun onOrderTypeUpdated(status: Int) {
        inNavi = false
        ARouter.getInstance().build("/app/IndexActivity").navigation()
        finish()
    }

    override fun onPriceUpdated(status: Int, review: Int) {
        // Play the sound for the new state, then refresh or leave the page
        when (review) {
            // Codes other than 2 to 5 match no branch and leave the screen as it is. The effect
            // ids 16 to 19 are passed to SoundPlayer unchanged.
            2 -> {
                SoundPlayer.getInstance(this)
                    .playEffect(this, 16)
                initData()
            }
            3 -> {
                SoundPlayer.getInstance(this)
                    .playEffect(this, 17)
                // Resets driver_cancel_type on the current order object before asking the
                // presenter to load the order again.
                order!!.driver_cancel_type = 0
                initData()
            }
            4 -> {
                SoundPlayer.getInstance(this)
                    .playEffect(this, 18)
                // For code 4 the payment page opens only when is_prepayment() returns 2, with
                // orderId as its extra. Any other value reloads the order and returns.
                if (order!!.is_prepayment() == 2) {
                    val intent2 =
                        Intent(this, FlashConfirmPaymentActivity::class.java)
                    intent2.putExtra("orderId", orderId)
                    startActivity(intent2)
                    finish()
                } else {
                    initData()
                    return
                }
            }
            5 -> {
                SoundPlayer.getInstance(this)
                    .playEffect(this, 19)
                // For code 5 the check is for 1: the payment page opens. Any other value clears
                // inNavi and goes to the index screen; both paths finish this activity.
                if (order!!.is_prepayment() == 1) {
                    val intent =
                        Intent(this, FlashConfirmPaymentActivity::class.java)
                    intent.putExtra("orderId", orderId)
                    startActivity(intent)
                    finish()
                } else {
                    inNavi = false
                    ARouter.getInstance().build("/app/IndexActivity").navigation()
                    finish()
                }
            }
        }
    }

    /**
     * Needs order, startPoints and endPoints filled by updateStatusView first. With a stored
     * routeId it draws with the same sub_status mapping as routeCallback and starts at once.
     * Otherwise drawing and starting happen later, in routeCallback.onCalculateRouteSuccess.
     */
    private fun planRoute() {
        // Use the route handed over by the caller, otherwise calculate a new one
        if (routeId != -1) {
            if (order!!.sub_status != 10) {
                if (order!!.sub_status != 11) {
                    if (order!!.sub_status != 20) {
                        if (order!!.sub_status == 30) {
                            drawRouteViewOnNaviView(routeId, 1)
                        } else {
                            drawRouteViewOnNaviView(routeId, 2)
                        }
                    } else {
                        drawRouteViewOnNaviView(routeId, 0)
                    }
                } else {
                    drawRouteViewOnNaviView(routeId, 0)
                }
            } else {
                drawRouteViewOnNaviView(routeId, 0)
            }
            startNavi()
        } else {
            cleanRouteViewOnNaviView()
            // If strategyConvert throws, the strategy stays 0 and the calculation still runs with
            // it.
            var strategy = 0
            try {
                strategy =
                    getMAMapNavi()!!.strategyConvert(true, false, false, false, false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The returned flag is only logged; the calculated route comes back through
            // routeCallback.
            val calFlag =
                getMAMapNavi()!!.calculateDriveRoute(startPoints, endPoints, null, strategy)
            Log.e(logTag, "规划路径：$calFlag")
        }
    }

    /**
     * Always updates the price first. Statuses 10, 11, 20 and 30 then set the slide text, show the
     * info views, load the slide background and may plan a route; any other status changes only
     * the price. The start point is the map's current location, or BaseApplication.lat and lon
     * when the map has none.
     */
    private fun updateStatusView(subStatus: Int, refreshUi: Boolean) {
        // An empty payable shows 0.00. Otherwise it is parsed and shown with two decimals, so "25"
        // becomes 25.00.
        if (order!!.payable!!.isEmpty()) {
            val priceText = findViewById<TextView>(R.id.tv_price)
            priceText.text = "0.00 元"
        } else {
            val price = DecimalFormat("0.00").format(order!!.payable!!.toDouble())
            val priceText = findViewById<TextView>(R.id.tv_price)
            priceText.text = "$price 元"
        }
        // A single options object serves whichever background load runs below; it caches the
        // decoded resource on disk.
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        if (subStatus == 10) {
            if (refreshUi) {
                val distanceText = findViewById<TextView>(R.id.tv_distance)
                distanceText.visibility = View.VISIBLE
                val timeText2 = findViewById<TextView>(R.id.tv_time)
                timeText2.visibility = View.VISIBLE
                val priceText2 = findViewById<TextView>(R.id.tv_price)
                priceText2.visibility = View.VISIBLE
                val slideToggleView = findViewById<CitySlideToggleView>(R.id.slideToggleView)
                slideToggleView.setText("出发去取货")
                val addUrlString = Glide.with(this)
                    .load(R.drawable.icon_main_gif_back)
                addUrlString.apply(options)
                addUrlString.into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage)
            }
            if (findViewById<AMapNaviView>(R.id.map).map.myLocation != null) {
                startLatLng = NaviLatLng(
                    findViewById<AMapNaviView>(R.id.map).map.myLocation.latitude,
                    findViewById<AMapNaviView>(R.id.map).map.myLocation.longitude
                )
                // Statuses 10 and 11 both route to the order's from coordinates.
                endLatLng = NaviLatLng(
                    order!!.from_latitude.toDouble(),
                    order!!.from_longitude.toDouble()
                )
            } else {
                startLatLng = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                endLatLng = NaviLatLng(
                    order!!.from_latitude.toDouble(),
                    order!!.from_longitude.toDouble()
                )
            }
            startPoints.clear()
            startPoints.add(startLatLng!!)
            endPoints.clear()
            endPoints.add(endLatLng!!)
            planRoute()
        } else if (subStatus == 11) {
            if (refreshUi) {
                val slideToggleView = findViewById<CitySlideToggleView>(R.id.slideToggleView)
                slideToggleView.setText("到达取货点")
                val distanceText = findViewById<TextView>(R.id.tv_distance)
                distanceText.visibility = View.VISIBLE
                val timeText2 = findViewById<TextView>(R.id.tv_time)
                timeText2.visibility = View.VISIBLE
                val priceText2 = findViewById<TextView>(R.id.tv_price)
                priceText2.visibility = View.VISIBLE
                val addUrlString = Glide.with(this)
                    .load(R.drawable.icon_green_gif_back)
                addUrlString.apply(options)
                addUrlString.into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage)
            }
            if (findViewById<AMapNaviView>(R.id.map).map.myLocation != null) {
                startLatLng = NaviLatLng(
                    findViewById<AMapNaviView>(R.id.map).map.myLocation.latitude,
                    findViewById<AMapNaviView>(R.id.map).map.myLocation.longitude
                )
                endLatLng = NaviLatLng(
                    order!!.from_latitude.toDouble(),
                    order!!.from_longitude.toDouble()
                )
            } else {
                startLatLng = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                endLatLng = NaviLatLng(
                    order!!.from_latitude.toDouble(),
                    order!!.from_longitude.toDouble()
                )
            }
            startPoints.clear()
            startPoints.add(startLatLng!!)
            endPoints.clear()
            endPoints.add(endLatLng!!)
            planRoute()
            // Clearing the flag here stops a later status 20 update from planning its own route to
            // the from coordinates.
            awaitingFirstRoute = false
        } else if (subStatus != 20) {
            if (subStatus == 30) {
                if (refreshUi) {
                    if (order!!.is_prepayment() == 2) {
                        findViewById<CitySlideToggleView>(R.id.slideToggleView).setText("到达送货点")
                    } else {
                        findViewById<CitySlideToggleView>(R.id.slideToggleView).setText("到达送货点-发起收款")
                    }
                    val distanceText = findViewById<TextView>(R.id.tv_distance)
                    distanceText.visibility = View.VISIBLE
                    val timeText2 = findViewById<TextView>(R.id.tv_time)
                    timeText2.visibility = View.VISIBLE
                    val priceText2 = findViewById<TextView>(R.id.tv_price)
                    priceText2.visibility = View.VISIBLE
                    val addUrlString = Glide.with(this)
                        .load(R.drawable.icon_green_gif_back)
                    addUrlString.apply(options)
                    addUrlString.into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage)
                }
                if (findViewById<AMapNaviView>(R.id.map).map.myLocation != null) {
                    startLatLng = NaviLatLng(
                        findViewById<AMapNaviView>(R.id.map).map.myLocation.latitude,
                        findViewById<AMapNaviView>(R.id.map).map.myLocation.longitude
                    )
                    // Status 30 routes to the order's to coordinates instead.
                    endLatLng = NaviLatLng(
                        order!!.to_latitude.toDouble(),
                        order!!.to_longitude.toDouble()
                    )
                } else {
                    startLatLng = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                    endLatLng = NaviLatLng(
                        order!!.to_latitude.toDouble(),
                        order!!.to_longitude.toDouble()
                    )
                }
                // If the new destination differs from the previous one, the stored routeId is
                // dropped so planRoute calculates afresh. Example: after status 11 left the from
                // coordinates in endPoints, status 30 with different to coordinates resets routeId
                // to -1.
                if (endPoints.isNotEmpty() &&
                    (endPoints[0].latitude != endLatLng!!.latitude || endPoints[0].longitude != endLatLng!!.longitude)
                ) {
                    routeId = -1
                }
                startPoints.clear()
                startPoints.add(startLatLng!!)
                endPoints.clear()
                endPoints.add(endLatLng!!)
                planRoute()
            }
        } else {
            if (refreshUi) {
                if (order!!.is_prepayment() == 2) {
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).setText("已取货-发起收款")
                } else {
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).setText("已取货-收货后付款")
                }
                val distanceText = findViewById<TextView>(R.id.tv_distance)
                distanceText.visibility = View.VISIBLE
                val timeText2 = findViewById<TextView>(R.id.tv_time)
                timeText2.visibility = View.VISIBLE
                val priceText2 = findViewById<TextView>(R.id.tv_price)
                priceText2.visibility = View.VISIBLE
                val addUrlString = Glide.with(this)
                    .load(R.drawable.icon_main_gif_back)
                addUrlString.apply(options)
                addUrlString.into(findViewById<CitySlideToggleView>(R.id.slideToggleView).backgroundImage)
            }
            // Status 20 targets the from coordinates, and only while awaitingFirstRoute is set,
            // that is, when this activity has not run the status 11 path; otherwise no new route
            // is planned.
            if (awaitingFirstRoute) {
                if (findViewById<AMapNaviView>(R.id.map).map.myLocation != null) {
                    startLatLng = NaviLatLng(
                        findViewById<AMapNaviView>(R.id.map).map.myLocation.latitude,
                        findViewById<AMapNaviView>(R.id.map).map.myLocation.longitude
                    )
                    endLatLng = NaviLatLng(
                        order!!.from_latitude.toDouble(),
                        order!!.from_longitude.toDouble()
                    )
                } else {
                    startLatLng = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                    endLatLng = NaviLatLng(
                        order!!.from_latitude.toDouble(),
                        order!!.from_longitude.toDouble()
                    )
                }
                startPoints.clear()
                startPoints.add(startLatLng!!)
                endPoints.clear()
                endPoints.add(endLatLng!!)
                planRoute()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_flash_nav
    }

    /**
     * Uses the orderId stored by initView. It does nothing once the presenter is detached, for
     * example after onBackPressed.
     */
    override fun initData() {
        if (presenter.isViewAttached()) {
            presenter.loadPassengerOrder(orderId)
        }
    }

    override fun initListener() {
        // The back text runs the same path as the system back key, so the presenter is detached
        // and the result set.
        findViewById<TextView>(R.id.tv_back).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
        // Puts the map view back into lock mode and resumes navigation.
        findViewById<ImageView>(R.id.img_location).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                findViewById<AMapNaviView>(R.id.map).recoverLockMode()
                getMAMapNavi()!!.resumeNavi()
            }
        })
        findViewById<CitySlideToggleView>(R.id.slideToggleView).setSlideToggleListener(
            object : CitySlideToggleView.SlideToggleListener {

                override fun onSlideProgress(
                    view: CitySlideToggleView,
                    progress: Int,
                    blockWidth: Int,
                    blockLeftBound: Int
                ) {
                    // Keep the block at the end while a request is running
                    if (inNavi) {
                        findViewById<CitySlideToggleView>(R.id.slideToggleView).slideToEnd()
                    }
                    // Without network a throttled toast is shown, and the block is sent back to
                    // the start on each progress event.
                    if (!NetworkUtils.isNetworkAvailable(this@FlashNavActivity)) {
                        ToastUtils2.showThrottled("无网络，请检查您的网络设置")
                        findViewById<CitySlideToggleView>(R.id.slideToggleView).resetBlock()
                    }
                }

                // Maps the current sub_status to a request. 10, 11, 20 and 30 call
                // updateOrderStatus with 2, 3, 4 and 5, 22 calls loadAutoReport, and any other
                // status does nothing. inNavi is set only when a request is actually sent, which
                // needs an attached presenter.
                override fun onSlideComplete(view: CitySlideToggleView) {
                    LogUtil.log(logTag, "开！！！")
                    when (order!!.sub_status) {
                        10 -> if (presenter.isViewAttached()) {
                            inNavi = true
                            presenter.updateOrderStatus(orderId, 2, 0)
                        }
                        11 -> if (presenter.isViewAttached()) {
                            inNavi = true
                            presenter.updateOrderStatus(orderId, 3, 0)
                        }
                        20 -> if (presenter.isViewAttached()) {
                            inNavi = true
                            presenter.updateOrderStatus(orderId, 4, 0)
                        }
                        22 -> if (presenter.isViewAttached()) {
                            inNavi = true
                            presenter.loadAutoReport(orderId, 0)
                        }
                        30 -> if (presenter.isViewAttached()) {
                            inNavi = true
                            presenter.updateOrderStatus(orderId, 5, 0)
                        }
                    }
                }
            })
    }

    /**
     * Order matters here. initNavi sets up the navigator before the listener is added, and
     * initData needs the presenter created and attached. Without a routeId extra, routeId stays -1
     * and planRoute calculates.
     */
    override fun initView() {
        initNavi()
        getMAMapNavi()!!.addAMapNaviListener(routeCallback)
        getMAMapNavi()!!.setUseInnerVoice(true)
        presenter = IntercityOrderPresenter(this)
        presenter.attachView(this)
        adjustStatusBarHeight()
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId") as String
        }
        if (intent.hasExtra("routeId")) {
            routeId = intent.getIntExtra("routeId", -1)
        }
    }

    /**
     * Sets the toolbar height to the platform's status_bar_height dimen. If that resource is not
     * found, the toolbar keeps its layout height.
     */
    private fun adjustStatusBarHeight() {
        var result = 0
        val resourceId = applicationContext.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        if (resourceId > 0) {
            result = applicationContext.resources.getDimensionPixelSize(resourceId)
            val relativeLayout = findViewById<View>(R.id.rl_toolbar)
            val layoutParams = relativeLayout.layoutParams
            layoutParams.height = result
            relativeLayout.layoutParams = layoutParams
        }
    }

    /**
     * Sets up the navigator and binds it to the map view; initView runs this before any
     * getMAMapNavi call.
     */
    fun initNavi() {
        initAMapNavi()
        val amapNavView = findViewById<AMapNaviView>(R.id.map)
        initNaviView(amapNavView, true)
    }

    /**
     * The caller receives RESULT_OK with no extras. onDestroy also clears BaseApplication.orderId,
     * so it ends up empty even when the screen closes another way.
     */
    override fun onBackPressed() {
        presenter.detachView()
        BaseApplication.orderId = ""
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The map view's lifecycle is forwarded from the activity's, here and in onPause, onResume,
     * onSaveInstanceState and onDestroy, as the AMap view needs. The map's own location layer is
     * switched off with a 10000 ms style interval. The next-turn view gets the custom icons before
     * it is attached to the map.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<AMapNaviView>(R.id.map).onCreate(savedInstanceState)
        findViewById<AMapNaviView>(R.id.map).map.isMyLocationEnabled = false
        findViewById<AMapNaviView>(R.id.map).map.myLocationStyle = MyLocationStyle()
            .interval(10000)
            .myLocationType(4)
        findViewById<NextTurnTipView>(R.id.img_next_turn).setCustomIconTypes(
            resources,
            naviTurnIcons
        )
        findViewById<AMapNaviView>(R.id.map).setLazyNextTurnTipView(
            findViewById<NextTurnTipView>(
                R.id.img_next_turn
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Navigation is stopped and the presenter detached after super.onDestroy; the map view is
        // destroyed last.
        stoptNavi()
        presenter.detachView()
        BaseApplication.orderId = ""
        findViewById<AMapNaviView>(R.id.map).onDestroy()
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderRef) {
        Log.e(
            "长连接",
            "event.orderId=" + event.orderId + "  orderId=" + orderId
        )
        if (event.orderId == orderId) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        findViewById<AMapNaviView>(R.id.map).onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<AMapNaviView>(R.id.map).onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<AMapNaviView>(R.id.map).onSaveInstanceState(outState)
    }

    /**
     * Each loaded order replaces the stored one and rebuilds the status UI with refreshUi set to
     * true.
     */
    override fun showOrderDetail(orderInfo: PassengerTransportOrder) {
        order = orderInfo
        updateStatusView(orderInfo.sub_status, true)
    }

    override fun showTip(mobile: String) {
        // ACTION_DIAL opens the dialer with the number filled in; the user places the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile"))
        startActivity(intent)
    }

    override fun showPassengers(list: List<OrderListEntity.PassengerBean>) {
        TODO("not implemented")
    }

    override fun setRefreshing(refreshing: Boolean) {
    }
}
