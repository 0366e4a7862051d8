/*
 * Shows one intercity delivery order to the driver and moves it through its stages: it loads the
 * order, switches the screen for its sub_status, plans a route to the next stop and sends stage
 * changes when the driver completes the slider. initData asks IntercityOrderPresenter for the
 * order, and the result arrives in showOrderDetail, which stores info and calls updateOrderView.
 * updateOrderView fills startPoints and endPoints and calls calculateRoute. The AMap navigation
 * listener then draws the route and updates the remaining distance and time. Slider, cancel and
 * contact actions send presenter requests whose callbacks (onPriceUpdated, onStatusChanged,
 * onOrderTypeUpdated, showTip) reload the order, open another screen or finish. The map view is
 * driven through the activity lifecycle methods.
 */
package com.dordeno.intercity_order.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.NaviLatLng
import com.amap.api.track.AMapTrackClient
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.navi.NaviListenerAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.model.OrderRef
import com.dordeno.base_library.model.OrderStub
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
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
import com.gyf.immersionbar.ImmersionBar

import de.hdodenhof.circleimageview.CircleImageView

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.LinkedList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/flash_order_control/FlashOrderControlActivity")
class FlashOrderControlActivity : BaseActivity(), OrderDetailView {

    /**
     * Created and attached in initView; every request below checks isViewAttached first, so
     * nothing is sent once onBackPressed or onDestroy has detached it.
     */
    private lateinit var presenter: IntercityOrderPresenter
    /**
     * Returns the inherited navigation instance under the JVM name naviInstance; callers use !!,
     * so initNavi in onCreate must run before calculateRoute or listener registration.
     */
    @JvmName("naviInstance") private fun getMAMapNavi() = mAMapNavi
    private lateinit var aMapTrackClient: AMapTrackClient
    /**
     * Holds the driver's current position, either the map's location fix or BaseApplication's
     * stored coordinates; it goes into startPoints, so it is the route origin.
     */
    private var endPoint: NaviLatLng? = null
    /**
     * Holds the stop being driven to (pickup or drop-off coordinates from info); it goes into
     * endPoints, so it is the route destination.
     */
    private var startPoint: NaviLatLng? = null
    /**
     * Last pathRetainDistance received in onNaviInfoUpdate, kept as the raw integer before it is
     * converted to kilometres.
     */
    private var remainDistance: Int = 0
    /**
     * Set to true just before a slider-triggered request so that further slider drags lock the
     * toggle until a callback clears it. onOrderCancelled, onOrderTypeUpdated, onActivityResult
     * and some branches of onStatusChanged and onPriceUpdated reset it.
     */
    var isNeedSlideReset: Boolean = false
    /**
     * Set to true only by the navigation listener's onInitNaviSuccess.
     */
    private var isInitSuccess: Boolean = false
    /**
     * Stays null until showOrderDetail stores the loaded order; the slider, status and price
     * callbacks dereference it with !!, so they assume a detail load has finished, while the
     * cancel and call buttons check for null.
     */
    private var info: PassengerTransportOrder? = null
    private val tag: String = "FlashOrderControlActivity"

    /**
     * Filled from the launching intent in initView; every presenter request and the EventBus
     * matching in onEvent use this id.
     */
    private var orderId: String = ""

    /**
     * Colours the status bar, and fitsSystemWindows keeps the layout below it.
     */
    override fun initStateBar(): ImmersionBar {
        return ImmersionBar.with(this)
            .statusBarColor(R.color.color_control_title)
            .fitsSystemWindows(true)
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_flash_order_control
    }

    override fun initView() {
        // The presenter receives this activity both as its constructor argument and as its
        // attached OrderDetailView.
        presenter = IntercityOrderPresenter(this)
        presenter.attachView(this)

        // The !! throws if the extra key exists but holds null; without the key, orderId keeps its
        // initial value.
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")!!
        }
    }

    /**
     * Single reload entry point: the order comes back through showOrderDetail, which redraws the
     * whole screen. onStatusChanged, onActivityResult and onPriceUpdated call this to refresh
     * after a change.
     */
    override fun initData() {
        if (presenter.isViewAttached) {
            presenter.loadPassengerOrder(orderId)
        }
    }

    override fun initListener() {
        // Uses onBackPressed rather than finish so the presenter detach and the clearing of the
        // global order id run here too.
        findViewById<ImageView>(R.id.ib_arrow).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<ImageView>(R.id.img_daohang).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                //跳转导航页面
                val intent = Intent(this@FlashOrderControlActivity, FlashNavActivity::class.java)
                intent.putExtra("orderId", orderId)
                intent.putExtra("routeId", routeId)
                startActivityForResult(intent, 2000)
            }
        })

        // Sliding to the end sends the request for the next stage; progress events guard against
        // sliding while a request is pending or offline.
        findViewById<CitySlideToggleView>(R.id.slideToggleView).setSlideToggleListener(object :
            CitySlideToggleView.SlideToggleListener {
            override fun onSlideComplete(slideToggleView: CitySlideToggleView?) {
                LogUtil.log(tag, "开！！！")

                // Maps sub_status to the stage sent: 10 sends 2, 11 sends 3, 20 sends 4, 30 sends
                // 5, and 22 calls loadAutoReport instead. Any other status does nothing, and the
                // slider is neither reset nor locked. onPriceUpdated branches on these same
                // numbers 2 through 5.
                when (info!!.sub_status) {
                    10 -> {
                        if (presenter.isViewAttached) {
                            isNeedSlideReset = true
                            presenter.updateOrderStatus(orderId, 2, 0)
                        }
                    }
                    11 -> {
                        if (presenter.isViewAttached) {
                            isNeedSlideReset = true
                            presenter.updateOrderStatus(orderId, 3, 0)
                        }
                    }
                    20 -> {
                        if (presenter.isViewAttached) {
                            isNeedSlideReset = true
                            presenter.updateOrderStatus(orderId, 4, 0)
                        }
                    }
                    30 -> {
                        if (presenter.isViewAttached) {
                            isNeedSlideReset = true
                            presenter.updateOrderStatus(orderId, 5, 0)
                        }
                    }
                    22 -> {
                        if (presenter.isViewAttached) {
                            isNeedSlideReset = true
                            presenter.loadAutoReport(orderId, 0)
                        }
                    }
                }
            }


            override fun onSlideProgress(
                slideToggleView: CitySlideToggleView?,
                progress: Int,
                x: Int,
                y: Int
            ) {
                // While a slide request is pending, any drag locks the toggle, which keeps a
                // second completion from sending a duplicate status change.
                if (isNeedSlideReset) {
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).lockToggle()
                }
                // Checked on every progress event; the throttled toast keeps a continuous drag
                // from stacking messages, and resetToggle snaps the thumb back so the slide cannot
                // complete offline.
                if (!NetworkUtils.isNetworkAvailable(this@FlashOrderControlActivity)) {
                    ToastUtils2.showThrottled("无网络，请检查您的网络设置")
                    findViewById<CitySlideToggleView>(R.id.slideToggleView).resetToggle()
                }
            }
        })

        findViewById<LinearLayout>(R.id.ll_contact).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (presenter.isViewAttached) {
                    // The presenter's answer is handled by showTip, which opens the dialer with
                    // the number it receives.
                    presenter.loadHideMobile(orderId)
                }
            }
        })
        findViewById<LinearLayout>(R.id.layout_cancel_order).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // driver_cancel_type 1 sends type "3" and 2 sends type "2"; any other value, or an
                // unloaded order, makes the button do nothing. updateOrderView shows this button
                // only for types 1 and 2.
                if (info != null) {
                    if (info!!.driver_cancel_type == 1) {
                        if (presenter.isViewAttached) {
                            presenter.updateOrderType(orderId, "3", 0)
                        }
                    } else if (info!!.driver_cancel_type == 2) {
                        if (presenter.isViewAttached) {
                            presenter.updateOrderType(orderId, "2", 0)
                        }

                    }
                }

            }
        })

        findViewById<TextView>(R.id.tv_call).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // ACTION_DIAL only fills the dialer with the service number; the user still places
                // the call.
                if (info != null) {
                    val intent = Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + info!!.driver_service_tel)
                    )
                    startActivity(intent)
                }

            }
        })
    }

    /**
     * 刷新状态数据
     *
     * @param status
     */
    private fun updateOrderView(status: Int, isRefresh: Boolean) {
        /**
         * 更新底部价格显示
         */
        if (info!!.payable!!.isEmpty()) {
            findViewById<TextView>(R.id.tv_price).text = "0.00 元"
            findViewById<TextView>(R.id.tv_price10).text = "0.00 元"
        } else {
            // Always two decimals, e.g. payable "12.5" becomes "12.50 元".
            val priceFormat = DecimalFormat("0.00")
            findViewById<TextView>(R.id.tv_price).text =
                priceFormat.format(info!!.payable!!.toDouble()) + " 元"
            findViewById<TextView>(R.id.tv_price10).text =
                priceFormat.format(info!!.payable!!.toDouble()) + " 元"

            // Replaces the formatted price with the negotiable label only when the order has a
            // trip and its rule has car_type 5 and is_bargain 1; any null link in
            // info.trip.trip_rule leaves the price as it is.
            if (info!!.trip_id > 0) {
                if (info!!.trip != null && info!!.trip!!
                        .trip_rule != null && info!!.trip!!.trip_rule!!
                        .car_type == 5 && info!!.trip!!.trip_rule!!
                        .is_bargain == 1
                ) {
                    findViewById<TextView>(R.id.tv_price).text = "可议价"
                    findViewById<TextView>(R.id.tv_price10).text = "可议价"
                }
            }
        }

        // Caches the decoded slider thumb animations on disk so status refreshes do not decode
        // them again.
        val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        // Each branch first changes the visible views only when isRefresh is true, then computes
        // the route or markers for that stage on every call. Statuses not listed, such as 22,
        // change only the price.
        when (status) {
            10 -> {
                run {
                    // Status 10 hides the trip panels and shows the title bar, which onKeyDown
                    // uses to decide whether Back is allowed.
                    if (isRefresh) {
                        findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.layout_native).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.layout2).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_price10).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.layout_cancel_status).visibility =
                            View.GONE
                        findViewById<CitySlideToggleView>(R.id.slideToggleView).setText("出发去取货")

                        findViewById<RelativeLayout>(R.id.rl_title).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_title).text = "订单详情"

                        // Types 1 and 2 both show the cancel button; the click listener decides
                        // which cancel type to send.
                        if (info!!.driver_cancel_type == 1) {
                            findViewById<LinearLayout>(R.id.layout_cancel_order).visibility =
                                View.VISIBLE
                        } else if (info!!.driver_cancel_type == 2) {
                            findViewById<LinearLayout>(R.id.layout_cancel_order).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.layout_cancel_order).visibility =
                                View.GONE
                        }

                        findViewById<ImageView>(R.id.iv_from_circle).setImageResource(R.mipmap.icon_from)
                        // The span starts at index 1, so the leading character keeps the default
                        // colour and the rest, from the space through the address, is highlighted;
                        // "去 A" has length 3 and spans indices 1 to 3.
                        val descText = "去 " + info!!.from_location
                        val spannableString = SpannableString(descText)
                        val highlightColor = resources.getColor(R.color.color_faf)
                        spannableString.setSpan(
                            ForegroundColorSpan(highlightColor),
                            1,
                            spannableString.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        findViewById<TextView>(R.id.tv_location).text = spannableString
                        val thumb =
                            Glide.with(this).load(R.drawable.icon_main_gif_back)
                        thumb.apply(options)
                        thumb.into(findViewById<CitySlideToggleView>(R.id.slideToggleView).getThumbView())

                    }
                    // Prefers the map's own location fix. With the location layer disabled in
                    // onCreate, this can be null, and then BaseApplication.lat and lon are used
                    // instead.
                    if (findViewById<AMapNaviView>(R.id.map).map.getMyLocation() != null) {
                        endPoint = NaviLatLng(
                            findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                .latitude,
                            findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                .longitude
                        )
                        startPoint = NaviLatLng(
                            info!!.from_latitude.toDouble(),
                            info!!.from_longitude.toDouble()
                        )

                        val latLng = LatLng(
                            findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                .latitude,
                            findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                .longitude
                        )

                        val latLng2 = LatLng(
                            info!!.from_latitude.toDouble(),
                            info!!.from_longitude.toDouble()
                        )

                    } else {
                        endPoint = NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                        startPoint = NaviLatLng(
                            info!!.from_latitude.toDouble(),
                            info!!.from_longitude.toDouble()
                        )
                        val latLng = LatLng(BaseApplication.lat, BaseApplication.lon)
                        val latLng2 = LatLng(
                            info!!.from_latitude.toDouble(),
                            info!!.from_longitude.toDouble()
                        )

                    }

                    // Both lists are cleared before adding, so each call plans a single
                    // origin-to-destination drive and never adds to an earlier request.
                    startPoints.clear()
                    startPoints.add(endPoint!!)

                    endPoints.clear()
                    endPoints.add(startPoint!!)
                    calculateRoute()
                }
            }

            // Status 30 routes from the driver to the drop-off coordinates and words the slider
            // according to whether is_prepayment is 2.
            30 -> {
                run {

                    if (isRefresh) {

                        findViewById<TextView>(R.id.tv_title).text = "配送中"
                        findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_price10).visibility = View.GONE

                        findViewById<LinearLayout>(R.id.layout_native).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.layout2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_distance).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_price).visibility = View.VISIBLE

                        findViewById<LinearLayout>(R.id.layout_cancel_status).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.layout_cancel_order).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.layout2).visibility = View.VISIBLE
                        // is_prepayment 2 shows the plain arrival text; any other value adds the
                        // start of collection to the label, matching onPriceUpdated status 5,
                        // which opens the payment screen for prepayment 1.
                        if (info!!.is_prepayment == 2) {
                            findViewById<CitySlideToggleView>(R.id.slideToggleView).setText("到达送货点")
                        } else {
                            findViewById<CitySlideToggleView>(R.id.slideToggleView).setText("到达送货点-发起收款")
                        }


                        findViewById<ImageView>(R.id.iv_from_circle).setImageResource(R.mipmap.icon_to)
                        val descText = "去 " + info!!.to_location
                        val spannableString = SpannableString(descText)
                        val highlightColor = resources.getColor(R.color.colorMain)
                        spannableString.setSpan(
                            ForegroundColorSpan(highlightColor),
                            1,
                            spannableString.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        findViewById<TextView>(R.id.tv_location).text = spannableString
                        val thumb =
                            Glide.with(this).load(R.drawable.icon_green_gif_back)
                        thumb.apply(options)
                        thumb.into(findViewById<CitySlideToggleView>(R.id.slideToggleView).getThumbView())

                    }
                    // Same choice of origin as status 10, but the destination is to_latitude and
                    // to_longitude.
                    if (findViewById<AMapNaviView>(R.id.map).map.getMyLocation() != null) {
                        val latLng = LatLng(
                            findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                .latitude,
                            findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                .longitude
                        )
                        endPoint = NaviLatLng(
                            findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                .latitude,
                            findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                .longitude
                        )
                        val latLng2 = LatLng(
                            info!!.to_latitude.toDouble(),
                            info!!.to_longitude.toDouble()
                        )
                        startPoint = NaviLatLng(
                            info!!.to_latitude.toDouble(),
                            info!!.to_longitude.toDouble()
                        )
                    } else {
                        val latLng = LatLng(BaseApplication.lat, BaseApplication.lon)
                        endPoint =
                            NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                        val latLng2 = LatLng(
                            info!!.to_latitude.toDouble(),
                            info!!.to_longitude.toDouble()
                        )
                        startPoint = NaviLatLng(info!!.to_latitude.toDouble(), info!!.to_longitude.toDouble())

                    }
                    startPoints.clear()
                    startPoints.add(endPoint!!)

                    endPoints.clear()
                    endPoints.add(startPoint!!)
                    calculateRoute()
                }
            }

            // Status 11 routes to the pickup point like status 10, but with the trip panels
            // visible and a different slider label.
            11 -> {
                run {
                    if (isRefresh) {
                        findViewById<TextView>(R.id.tv_title).text = "去取货"
                        findViewById<TextView>(R.id.tv_price10).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.layout_native).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.layout2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_distance).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_time).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_price).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.layout_cancel_status).visibility =
                            View.GONE

                        if (info!!.driver_cancel_type == 1) {
                            findViewById<LinearLayout>(R.id.layout_cancel_order).visibility =
                                View.VISIBLE
                        } else if (info!!.driver_cancel_type == 2) {
                            findViewById<LinearLayout>(R.id.layout_cancel_order).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.layout_cancel_order).visibility =
                                View.GONE
                        }

                        findViewById<CitySlideToggleView>(R.id.slideToggleView).setText("到达取货点")
                        findViewById<ImageView>(R.id.iv_from_circle).setImageResource(R.mipmap.icon_from)

                        val descText = "去 " + info!!.from_location
                        val spannableString = SpannableString(descText)
                        val highlightColor = resources.getColor(R.color.color_faf)
                        spannableString.setSpan(
                            ForegroundColorSpan(highlightColor),
                            1,
                            spannableString.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        findViewById<TextView>(R.id.tv_location).text = spannableString
                        val thumb =
                            Glide.with(this).load(R.drawable.icon_green_gif_back)
                        thumb.apply(options)
                        thumb.into(findViewById<CitySlideToggleView>(R.id.slideToggleView).getThumbView())

                    }

                    if (findViewById<AMapNaviView>(R.id.map).map.getMyLocation() != null) {
                        endPoint = NaviLatLng(
                            findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                .latitude,
                            findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                .longitude
                        )
                        startPoint = NaviLatLng(
                            info!!.from_latitude.toDouble(),
                            info!!.from_longitude.toDouble()
                        )
                        val latLng = LatLng(
                            findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                .latitude,
                            findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                .longitude
                        )
                        val latLng2 = LatLng(
                            info!!.from_latitude.toDouble(),
                            info!!.from_longitude.toDouble()
                        )

                    } else {
                        endPoint =
                            NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                        startPoint = NaviLatLng(info!!.from_latitude.toDouble(), info!!.from_longitude.toDouble())

                        val latLng = LatLng(BaseApplication.lat, BaseApplication.lon)

                        val latLng2 = LatLng(
                            info!!.from_latitude.toDouble(),
                            info!!.from_longitude.toDouble()
                        )

                    }

                    startPoints.clear()
                    startPoints.add(endPoint!!)

                    endPoints.clear()
                    endPoints.add(startPoint!!)
                    // Clearing firstRouteFlag here means a later status 20 view in this activity
                    // skips its route calculation.
                    firstRouteFlag = false
                    calculateRoute()
                }
            }

            // Status 0 replaces the slider with the cancel-status panel and shows static start and
            // end markers instead of a route.
            0 -> {
                run {
                    if (isRefresh) {
                        findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_price10).visibility = View.GONE
                        findViewById<CitySlideToggleView>(R.id.slideToggleView).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.layout_cancel_status).visibility =
                            View.VISIBLE
                    }
                    run {
                        val latLng = LatLng(
                            info!!.from_latitude.toDouble(),
                            info!!.from_longitude.toDouble()
                        )
                        val latLng2 = LatLng(
                            info!!.to_latitude.toDouble(),
                            info!!.to_longitude.toDouble()
                        )
                        val latLng3 = LatLng(
                            info!!.from_latitude.toDouble(),
                            info!!.from_longitude.toDouble()
                        )
                        // This local options shadows the Glide RequestOptions declared above, only
                        // inside this block.
                        val options = MarkerOptions()
                            .position(latLng3)
                            .icon(
                                BitmapDescriptorFactory.fromBitmap(
                                    BitmapFactory.decodeResource(
                                        getResources(),
                                        R.mipmap.start
                                    )
                                )
                            ).visible(true)
                        // Each added marker is kept in markers; every status 0 redraw adds two
                        // more.
                        markers.add(findViewById<AMapNaviView>(R.id.map).map.addMarker(options))
                        val latLng4 = LatLng(
                            info!!.to_latitude.toDouble(),
                            info!!.to_longitude.toDouble()
                        )
                        val options3 = MarkerOptions()
                            .position(latLng4)
                            .icon(
                                BitmapDescriptorFactory.fromBitmap(
                                    BitmapFactory.decodeResource(
                                        resources, R.mipmap.end
                                    )
                                )
                            ).visible(true)
                        markers.add(findViewById<AMapNaviView>(R.id.map).map.addMarker(options3))

                        // Fits both markers on screen with 400 pixels of padding around the
                        // bounds.
                        val builder = LatLngBounds.Builder()
                        builder.include(latLng3)
                        builder.include(latLng4)
                        findViewById<AMapNaviView>(R.id.map).map.animateCamera(
                            CameraUpdateFactory.newLatLngBounds(
                                builder.build(),
                                400
                            )
                        )
                    }
                }
            }

            // Status 20 shows the drop-off address on the slider panel, but routes to the pickup
            // point, and only while firstRouteFlag is still true.
            20 -> {
                run {
                    if (isRefresh) {
                        findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_price10).visibility = View.GONE

                        findViewById<LinearLayout>(R.id.layout_cancel_status).visibility =
                            View.GONE

                        if (info!!.driver_cancel_type == 1) {
                            findViewById<LinearLayout>(R.id.layout_cancel_order).visibility =
                                View.VISIBLE
                        } else if (info!!.driver_cancel_type == 2) {
                            findViewById<LinearLayout>(R.id.layout_cancel_order).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<LinearLayout>(R.id.layout_cancel_order).visibility =
                                View.GONE
                        }
                        findViewById<TextView>(R.id.tv_title).text = "待取货"
                        // Prepayment 2 labels the slide as picked up and starting collection;
                        // other values label it as paying after delivery, and onPriceUpdated
                        // status 4 follows the same split.
                        if (info!!.is_prepayment == 2) {
                            findViewById<CitySlideToggleView>(R.id.slideToggleView).setText("已取货-发起收款")
                        } else {
                            findViewById<CitySlideToggleView>(R.id.slideToggleView).setText("已取货-收货后付款")
                        }

                        findViewById<ImageView>(R.id.iv_from_circle).setImageResource(R.mipmap.icon_to)

                        val descText = "去 " + info!!.to_location

                        val spannableString = SpannableString(descText)

                        val highlightColor = resources.getColor(R.color.colorMain)
                        spannableString.setSpan(
                            ForegroundColorSpan(highlightColor),
                            1,
                            spannableString.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        findViewById<TextView>(R.id.tv_location).text = spannableString
                        val thumb =
                            Glide.with(this).load(R.drawable.icon_main_gif_back)
                        thumb.apply(options)
                        thumb.into(findViewById<CitySlideToggleView>(R.id.slideToggleView).getThumbView())


                    }
                    if (firstRouteFlag) {
                        if (findViewById<AMapNaviView>(R.id.map).map.getMyLocation() != null) {
                            endPoint = NaviLatLng(
                                findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                    .latitude,
                                findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                    .longitude
                            )
                            startPoint = NaviLatLng(
                                info!!.from_latitude.toDouble(),
                                info!!.from_longitude.toDouble()
                            )
                            val latLng = LatLng(
                                findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                    .latitude,
                                findViewById<AMapNaviView>(R.id.map).map.getMyLocation()
                                    .longitude
                            )

                            val latLng2 = LatLng(
                                info!!.from_latitude.toDouble(),
                                info!!.from_longitude.toDouble()
                            )

                        } else {
                            endPoint =
                                NaviLatLng(BaseApplication.lat, BaseApplication.lon)
                            startPoint = NaviLatLng(
                                info!!.from_latitude.toDouble(),
                                info!!.from_longitude.toDouble()
                            )
                            val latLng = LatLng(BaseApplication.lat, BaseApplication.lon)

                            val latLng2 = LatLng(
                                info!!.from_latitude.toDouble(),
                                info!!.from_longitude.toDouble()
                            )
                        }
                        startPoints.clear()
                        startPoints.add(endPoint!!)

                        endPoints.clear()
                        endPoints.add(startPoint!!)
                        calculateRoute()

                    }
                }

            }
        }
    }

    /**
     * Plays the sound effect and then either reloads the order when is_prepayment is 2 or leaves
     * for the index screen and closes this one.
     */
    override fun onStatusChanged(status: Int) {
        SoundPlayer.getInstance(this).playEffect(this, 20)
        if (info!!.is_prepayment == 2) {
            initData()
        } else {
            isNeedSlideReset = false

            ARouter.getInstance().build("/app/IndexActivity").navigation()
            finish()

        }

    }

    override fun showOrderDetail(orderInfo: PassengerTransportOrder) {
        // info must be stored before updateOrderView, which reads it with !! throughout.
        this.info = orderInfo
        // isRefresh is true, so every load or reload rebuilds the visible panels as well as the
        // route.
        updateOrderView(orderInfo.sub_status, true)

        GlideImageLoader.loadImageWithPlaceholder(
            this,
            info!!.headimgurl,
            findViewById<CircleImageView>(R.id.iv_avatar),
            R.mipmap.passenger_photo
        )

        findViewById<TextView>(R.id.tv_name).text = info!!.name
        findViewById<TextView>(R.id.tv_from).text = info!!.from_location
        findViewById<TextView>(R.id.tv_to).text = info!!.to_location
        findViewById<TextView>(R.id.tv_order_time).text = info!!.departure
        findViewById<TextView>(R.id.tv_product_type).text = info!!.package_type_name
        // Appends the kilogram unit to the numeric weight, e.g. 3 becomes "3公斤".
        findViewById<TextView>(R.id.tv_product_weight).text =
            info!!.package_weight.toString() + "公斤"

        // An empty remark shows a fixed no-remark placeholder instead of a blank field.
        if ((info!!.app_remark.length) > 0) {
            findViewById<TextView>(R.id.tv_order_note).text = info!!.app_remark
        } else {
            findViewById<TextView>(R.id.tv_order_note).text = "暂无备注"
        }


    }

    override fun showPassengers(list: List<OrderListEntity.PassengerBean>) {

    }

    /**
     * Markers placed by the status 0 branch.
     */
    private val markers: LinkedList<Marker> = LinkedList()
    /**
     * Single-entry origin and destination lists handed to calculateDriveRoute; updateOrderView
     * refills them before each calculateRoute.
     */
    private val startPoints: MutableList<NaviLatLng> = ArrayList()

    private val endPoints: MutableList<NaviLatLng> = ArrayList()
    /**
     * -1 until onCalculateRouteSuccess stores the first returned route id; onActivityResult sets
     * it back to -1 after navigation returns.
     */
    private var routeId = -1
    /**
     * Gates the status 20 route calculation; true until a status 11 view clears it.
     */
    private var firstRouteFlag = true
    /**
     * Receives the navigation callbacks registered in onCreate; the overridden ones update this
     * screen and the rest keep the adapter's behaviour.
     */
    private val mAMapNaviListener: AMapNaviListener = object : NaviListenerAdapter() {
        override fun onInitNaviSuccess() {
            isInitSuccess = true
        }

        override fun onCalculateRouteSuccess(calculateRouteResult: AMapCalcRouteResult?) {
            //计算路线成功
            val ids = calculateRouteResult!!.routeid
            // Both branches store the first route id and draw it with the same style choice; only
            // when calcRouteType is not 1 does navigation also start. An empty id array does
            // nothing.
            if (calculateRouteResult.calcRouteType != 1) {
                if (ids.isNotEmpty()) {
                    routeId = ids[0]
                    // Route style 0 for statuses 10, 11 and 20, style 1 for status 30 and style 2
                    // for anything else; info is dereferenced, so the order must already be
                    // loaded.
                    if (info!!.sub_status == 10 || info!!.sub_status == 11 || info!!.sub_status == 20) {
                        drawRouteViewOnNaviView(routeId, 0)
                    } else if (info!!.sub_status == 30) {
                        drawRouteViewOnNaviView(routeId, 1)
                    } else {
                        drawRouteViewOnNaviView(routeId, 2)
                    }

                    startNavi()
                }
            } else {
                if (ids.isNotEmpty()) {
                    routeId = ids[0]
                    if (info!!.sub_status == 10 || info!!.sub_status == 11 || info!!.sub_status == 20) {
                        drawRouteViewOnNaviView(routeId, 0)
                    } else if (info!!.sub_status == 30) {
                        drawRouteViewOnNaviView(routeId, 1)
                    } else {
                        drawRouteViewOnNaviView(routeId, 2)
                    }

                }
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onNaviInfoUpdate(navigationInfo: NaviInfo?) {
            // Switches to the overview on every update so the whole remaining route stays in view.
            findViewById<AMapNaviView>(R.id.map).displayOverview()

            val df = DecimalFormat("#0.00")
            // The remaining distance is divided by 1000 and formatted with two decimals, e.g. 2500
            // becomes "2.50", shown as kilometres.
            val tempDistance = df.format(navigationInfo!!.pathRetainDistance / 1000.toFloat())
            remainDistance = navigationInfo.pathRetainDistance
            //公里数
            findViewById<TextView>(R.id.tv_distance).text = "剩余" + tempDistance + "公里"
            // The remaining time is divided by 60 with one decimal, e.g. 150 becomes "2.5", shown
            // as minutes.
            val tempTime =
                DecimalFormat("#0.0").format(navigationInfo.pathRetainTime / 60.toFloat())
            //总时间，分钟
            findViewById<TextView>(R.id.tv_time).text = "预计" + tempTime + "到达"

            // Publishes the formatted time and distance through BaseApplication so other screens
            // can read the latest values.
            BaseApplication.realTime = tempTime
            BaseApplication.realDistance = tempDistance
        }


        override fun showLaneInfo(laneInfos: AMapLaneInfo?) {}

        override fun onCalculateRouteFailure(calculateRouteResult: AMapCalcRouteResult?) {
        }

        override fun onNaviRouteNotify(routeNotifyData: AMapNaviRouteNotifyData?) {}
    }

    /**
     * Starts an asynchronous driving-route request from startPoints to endPoints with no
     * waypoints; the answer arrives in the listener's onCalculateRouteSuccess.
     */
    private fun calculateRoute() {
        var strategy = 0
        try {
            // If building the strategy throws, the exception is printed and strategy stays 0, so
            // the request still goes out.
            strategy = getMAMapNavi()!!.strategyConvert(true, false, false, false, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        getMAMapNavi()!!.calculateDriveRoute(startPoints, endPoints, null, strategy)
    }

    /**
     * Sets up the navigation instance and binds it to the map view from the layout.
     */
    private fun initNavi() {
        initAMapNavi()
        initNaviView(findViewById<AMapNaviView>(R.id.map), false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view must receive onCreate with the saved state before it is used; onResume,
        // onPause, onSaveInstanceState and onDestroy forward the other lifecycle calls.
        findViewById<AMapNaviView>(R.id.map).onCreate(savedInstanceState)
        initNavi()
        aMapTrackClient = AMapTrackClient(applicationContext)
        // Configures the track client's two timing periods; the client is created here but not
        // started in this class.
        aMapTrackClient.setInterval(5, 30)//定位周期和打包周期
        findViewById<AMapNaviView>(R.id.map).map.moveCamera(CameraUpdateFactory.zoomTo(16f))
        // The location layer is turned off, which is why updateOrderView falls back to
        // BaseApplication coordinates when getMyLocation returns null.
        findViewById<AMapNaviView>(R.id.map).map.setMyLocationEnabled(false)
        findViewById<AMapNaviView>(R.id.map).map.setMyLocationStyle(
            MyLocationStyle().interval(
                10000
            ).myLocationType(
                4
            )
        )
        // Registered here so route and navigation callbacks reach mAMapNaviListener for the
        // requests that calculateRoute makes.
        getMAMapNavi()!!.addAMapNaviListener(mAMapNaviListener)
        // Turns off the navigation engine's built-in voice prompts.
        getMAMapNavi()!!.setUseInnerVoice(false)
        // Publishes the current order id globally; onBackPressed and onDestroy clear it.
        BaseApplication.orderId = orderId
        LogUtil.log("长连接", "发送事件，请求价格")
        // Posts an OrderStub for this order on the default EventBus; the log line says it asks for
        // the price.
        EventBus.getDefault().post(OrderStub(orderId))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the navigation screen's request code 2000 with RESULT_OK is handled: the route id
        // and slider lock are cleared and the order is reloaded, which recalculates the route.
        if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                routeId = -1
                isNeedSlideReset = false
                initData()
            }
        }
    }

    override fun onBackPressed() {
        // Same teardown as onDestroy: the presenter is detached and the global order id cleared
        // before the activity goes back; onDestroy destroys the map.
        presenter!!.detachView()
        BaseApplication.orderId = ""
        super.onBackPressed()

    }


    /**
     * Clears the pending flag and snaps the slider back so the driver can slide again; the null
     * check covers a layout without the slider.
     */
    override fun onOrderCancelled(id: Int) {
        isNeedSlideReset = false

        if (findViewById<CitySlideToggleView>(R.id.slideToggleView) != null) {
            findViewById<CitySlideToggleView>(R.id.slideToggleView).resetToggle()
        }
    }

    /**
     * After a confirmed cancel, shows a success toast, returns to the index screen and closes this
     * one.
     */
    override fun onOrderTypeUpdated(id: Int) {
        ToastUtils2.showSystemToast("取消成功")
        isNeedSlideReset = false
        ARouter.getInstance().build("/app/IndexActivity").navigation()
        finish()

    }

    override fun setRefreshing(refreshing: Boolean) {

    }

    /**
     * Plays a status-specific sound, then status 2 or 3 reloads the order. Status 4 opens the
     * payment confirmation when is_prepayment is 2, otherwise it reloads. Status 5 opens the
     * payment confirmation when is_prepayment is 1, otherwise it goes back to the index screen.
     * Other statuses are ignored.
     */
    override fun onPriceUpdated(id: Int, status: Int) {
        when (status) {
            2 -> {
                SoundPlayer.getInstance(this)
                    .playEffect(this, 16)

                initData()
            }
            3 -> {
                SoundPlayer.getInstance(this)
                    .playEffect(this, 17)
                initData()
            }
            4 -> {
                SoundPlayer.getInstance(this)
                    .playEffect(this, 18)
                // Reads info!!, so a status 4 callback before any detail load would throw.
                if (info!!.is_prepayment == 2) {
                    val intent =
                        Intent(this, FlashConfirmPaymentActivity::class.java)
                    intent.putExtra("orderId", orderId)
                    startActivity(intent)
                    finish()
                } else {
                    initData()
                }
            }
            5 -> {
                SoundPlayer.getInstance(this)
                    .playEffect(this, 19)
                if (info!!.is_prepayment == 1) {
                    val intent =
                        Intent(this, FlashConfirmPaymentActivity::class.java)
                    intent.putExtra("orderId", orderId)
                    startActivity(intent)
                    finish()
                } else {
                    isNeedSlideReset = false
                    ARouter.getInstance().build("/app/IndexActivity").navigation()
                    finish()

                }
            }
        }
    }


    /**
     * Opens the dialer with the number from the contact request; nothing is dialled automatically.
     */
    override fun showTip(mobile: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)))

    }

    override fun onDestroy() {
        // The map view is destroyed after super.onDestroy, and then the presenter is detached and
        // the global order id cleared, as in onBackPressed.
        super.onDestroy()
        findViewById<AMapNaviView>(R.id.map).onDestroy()
        LogUtil.log("time", "control.destroy")
        presenter!!.detachView()
        BaseApplication.orderId = ""
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the map view save its own state into the same bundle that onCreate later passes
        // back to it.
        findViewById<AMapNaviView>(R.id.map).onSaveInstanceState(outState)
    }

    /**
     * Runs on the main thread, as declared; an OrderRef for this screen's order closes the screen,
     * and events for other orders are only logged.
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderRef) {
        Log.e("长连接", "event.orderId=" + event.orderId + "  orderId=" + orderId)
        if (event.orderId == orderId) {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<AMapNaviView>(R.id.map).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<AMapNaviView>(R.id.map).onPause()
    }

    /**
     * While rl_title is hidden, the Back key is consumed and nothing happens; status 10 is the
     * only branch that sets it visible. Other keys, and Back with the title visible, get the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (findViewById<RelativeLayout>(R.id.rl_title).visibility == View.GONE) {
                return true
            } else {
                return super.onKeyDown(keyCode, event)
            }
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }


}
