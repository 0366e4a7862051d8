/*
 * Shows a taxi order: the passenger's avatar, name, time and from/to addresses, plus start and end
 * markers on an AMap map framed to fit both points. initView must run first, since it creates and
 * attaches the lateinit presenter that initData uses to request the order by the orderId taken
 * from the intent extras. The order arrives through showOrderInfo and is kept in orderDetail,
 * which both call buttons read. Markers placed on the map are kept in a list so clearMapOverlays
 * can remove them, and each Activity lifecycle event is forwarded to the map view by the overrides
 * at the end.
 */
package com.dordeno.city_order.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.track.AMapTrackClient
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.util.CacheUtils
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.OrderInvoiceEntity
import com.dordeno.city_order.presenter.InvoicePresenter
import com.dordeno.city_order.view.OrderInvoiceView
import com.gyf.immersionbar.ImmersionBar
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import java.util.LinkedList

@Route(path = "/city_order/TaxiOrderDetailActivity")
class TaxiOrderDetailActivity : BaseActivity(), OrderInvoiceView {
    private val positions = ArrayList<LatLng>()
    /**
     * Overlays added to the map are remembered here so clearMapOverlays can take them off the map
     * later; they stay on the map until remove() is called on each.
     */
    private val polylines = LinkedList<Polyline>()
    private val markers = LinkedList<Marker>()
    /**
     * Stays empty unless initView finds an "orderId" extra, in which case the request in initData
     * uses that id.
     */
    private var orderId = ""
    private lateinit var presenter:InvoicePresenter
    /**
     * Null until showOrderInfo runs; both call buttons check it, so a tap before the order loads
     * does nothing.
     */
    private var orderDetail: CityOrderInfoEntity? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_taxi_order_detail
    }

    /**
     * Fills the header views and the map from the given order and stores it for the call buttons;
     * the order must carry user_data, since it is read with !! for both the avatar and the name.
     */
    override fun showOrderInfo(orderDetail: CityOrderInfoEntity) {
        this.orderDetail = orderDetail
        val trid = orderDetail.amap_trid

        orderDetail.apply {
            val url = orderDetail.user_data!!.headimgurl
            val img:CircleImageView = findViewById(R.id.iv_avatar)
            // Loads the avatar URL into the circular view with passenger_photo as the placeholder
            // image.
            GlideImageLoader.loadImageWithPlaceholder(this@TaxiOrderDetailActivity, url,img,R.mipmap.passenger_photo)
            val time:TextView = findViewById(R.id.tv_time)
            time.text = appointment_time
            val from:TextView = findViewById(R.id.tv_from)
            // City and location are joined with a hyphen, e.g. city "X" and location "Y" shows
            // "X-Y".
            from.text= from_city + "-" + from_location
            val to:TextView = findViewById(R.id.tv_to)
            to.text= to_city + "-" + to_location
            val tvUserName:TextView = findViewById(R.id.tv_user_name)
            tvUserName.setText(orderDetail.user_data!!.name)

        }

        //轨迹的起始点的时间。
        val startTime = orderDetail.amap_tr_start_time
        //轨迹的结束点的时间。
        val endTime = orderDetail.amap_tr_end_time

        orderDetail.apply {
            //起点
            val fromLatLng = LatLng(from_latitude.toDouble(), from_longitude.toDouble())
            val options = MarkerOptions()
                    .position(fromLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.start)))
                    .visible(true)
            // addMarker returns the created Marker; keeping it in markers is what lets
            // clearMapOverlays remove it later.
            markers.add(findViewById<TextureMapView>(R.id.map).map.addMarker(options))
            //终点
            val toLatLng = LatLng(to_latitude.toDouble(), to_longitude.toDouble())
            val endOptions = MarkerOptions()
                    .position(toLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.end)))
                    .visible(true)
            markers.add(findViewById<TextureMapView>(R.id.map).map.addMarker(endOptions))

            //显示起点和终点
            val boundsBuilder = LatLngBounds.Builder()
            boundsBuilder.include(fromLatLng)
            boundsBuilder.include(toLatLng)
            // The bounds cover exactly the two points, and newLatLngBounds picks the zoom and
            // centre so both fit with 400 pixels of padding at the edges; the camera animates
            // there rather than jumping.
            findViewById<TextureMapView>(R.id.map).map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 400))
        }

    }

    override fun showInvoice(orderInvoice: OrderInvoiceEntity) {
    }

    override fun showInvoiceMessage(msg: String) {
    }

    override fun initData() {
        // The order is only requested while the presenter still holds this view.
        if (presenter.isViewAttached()) {
            presenter.loadInvoiceOrderInfo(orderId)
        }

        // Turns on a custom map look using the given style id and the bytes read from the
        // style.data and style_extra.data assets.
        findViewById<TextureMapView>(R.id.map).map!!.setCustomMapStyle(CustomMapStyleOptions().setEnable(true).setStyleId("97ae9539d4a889a7143d2a94a2cbd0aa").setStyleData(CacheUtils.readBytes(resources.assets.open("style.data"))).setStyleExtraData(CacheUtils.readBytes(resources.assets.open("style_extra.data"))))
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.ib_arrow).setOnClickListener(object :DebouncedClickListener(){
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
        //打特服的电话
        findViewById<TextView>(R.id.tv_call).setOnClickListener (object:DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                orderDetail?.let {
                    // ACTION_DIAL only opens the dialer with the service number filled in; the
                    // user still places the call, so no call permission is needed.
                    val uri = Uri.parse("tel:" + orderDetail!!.driver_service_tel)
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    startActivity(intent)
                }
            }        })

        findViewById<ImageView>(R.id.img_call_office).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Same dial action as tv_call, reached from a second control.
                orderDetail?.let {
                    val uri = Uri.parse("tel:" + orderDetail!!.driver_service_tel)
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    startActivity(intent)
                }
            }
        })
    }

    override fun initStateBar(): ImmersionBar {
        return ImmersionBar.with(this).statusBarColor(com.dordeno.base_library.R.color.color_control_title).fitsSystemWindows(true)
    }

    override fun initView() {
         // The presenter is created and attached before anything reads it; initData and onDestroy
         // both use this lateinit field and would throw if it were still unset.
         presenter = InvoicePresenter(this)
        presenter.attachView(this)
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
        }
        findViewById<TextView>(R.id.tv_title).text = resources.getString(R.string.order_detail_title)

        //初始化轨迹服务。注意：传入的为applicationContext。
        AMapTrackClient(applicationContext)

        // 清空地图操作痕迹
        clearMapOverlays()
    }

    /**
     * 清理地图操作痕迹
     */
    private fun clearMapOverlays() {
        // Each overlay is removed from the map first, then the lists are emptied, so no handle to
        // a removed overlay is kept and a repeat call finds nothing to do.
        for (polyline in polylines) {
            polyline.remove()
        }
        for (marker in markers) {
            marker.remove()
        }
        markers.clear()
        polylines.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // findViewById here only finds the map once super.onCreate has set the layout, so this
        // call stays after it; the map view needs its own onCreate with the saved state before it
        // can draw.
        findViewById<TextureMapView>(R.id.map).onCreate(savedInstanceState)// 此方法必须重写

    }

    override fun onDestroy() {
        // The presenter lets go of this view before the Activity is torn down, and the map view's
        // own resources are released last.
        presenter.detachView()
        super.onDestroy()
        findViewById<TextureMapView>(R.id.map).onDestroy()
    }
    override fun onResume() {
        super.onResume()
        findViewById<TextureMapView>(R.id.map).onResume()
    }
    override fun onPause() {
        super.onPause()
        findViewById<TextureMapView>(R.id.map).onPause()
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        findViewById<TextureMapView>(R.id.map).onSaveInstanceState(outState)
    }
}
