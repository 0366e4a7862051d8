/*
 * Shows one city order: the order id comes from the launching intent, InvoicePresenter is asked to
 * load the order, and showOrderInfo later fills the views and places start and end markers on an
 * AMap map. initView must run before initData and onDestroy, because it creates the lateinit
 * presenter and attaches this activity as its view. The map view's lifecycle is driven from the
 * activity callbacks at the bottom. Taps lead to the dialer, the fare breakdown screen or the
 * printer list, and the printer list opens only when Bluetooth is already on.
 */
package com.dordeno.city_order.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.track.AMapTrackClient
import com.dordeno.base_library.R.color
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.util.CacheUtils
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.OrderInvoiceEntity
import com.dordeno.city_order.presenter.InvoicePresenter
import com.dordeno.city_order.view.OrderInvoiceView
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_order_detail.*
import java.text.DecimalFormat
import java.util.LinkedList

/**
 * Reached by this ARouter path; it implements OrderInvoiceView so the presenter can push loaded
 * data back through showOrderInfo.
 */
@Route(path = "/city_order/OrderDetailActivity")
class OrderDetailActivity : BaseActivity(), OrderInvoiceView {

    /**
     * Stays empty unless the intent carries an "orderId" extra; it is passed unchanged to the
     * presenter and to the fare and printer screens.
     */
    private var orderId = ""
    /**
     * Null until showOrderInfo runs, so the two call buttons do nothing if tapped before the order
     * has loaded.
     */
    private var orderDetail: CityOrderInfoEntity? = null
    /**
     * Overlays added to the map are kept here so that clearOverlays can take them off again.
     */
    private val polylines = LinkedList<Polyline>()
    private val markers = LinkedList<Marker>()
    /**
     * Set in initView; the print button dereferences it with !!, which relies on initView
     * finishing the activity when no adapter exists.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Matched in onActivityResult to recognise the answer from the system enable-Bluetooth dialog.
     */
    private val bluetoothRequestCode = 2
    private lateinit var presenter: InvoicePresenter


    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    /**
     * The load is skipped if the presenter no longer reports an attached view, so nothing is
     * requested for a detached screen.
     */
    override fun initData() {
        if (presenter.isViewAttached) {
            presenter.loadInvoiceOrderInfo(orderId)
        }
        // The custom style needs a style id plus the bytes of two asset files; if either asset is
        // missing, open throws and the screen fails here.
        val map = map.map!!
        val options = CustomMapStyleOptions().setEnable(true).setStyleId("97ae9539d4a889a7143d2a94a2cbd0aa")
        map.setCustomMapStyle(options.setStyleData(CacheUtils.readBytes(resources.assets.open("style.data"))).setStyleExtraData(CacheUtils.readBytes(resources.assets.open("style_extra.data"))))
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
        // Both call buttons dial the same driver_service_tel. ACTION_DIAL only opens the dialer
        // with the number filled in, so no call permission is involved.
        tv_call.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (orderDetail != null) {
                    val intent = Intent(
                        Intent.ACTION_DIAL, Uri.parse(
                            "tel:" + orderDetail!!.driver_service_tel
                        )
                    )
                    startActivity(intent)
                }
            }
        })
        img_call_office.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (orderDetail != null) {
                    val intent = Intent(
                        Intent.ACTION_DIAL, Uri.parse(
                            "tel:" + orderDetail!!.driver_service_tel
                        )
                    )
                    startActivity(intent)
                }
            }
        })
        // This button and img_look_price below both open OrderMoneyInfoActivity with the same
        // order id.
        tv_price_info.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                val intent = Intent(
                    this@OrderDetailActivity,
                    OrderMoneyInfoActivity::class.java
                )
                intent.putExtra("orderId", orderId)
                startActivity(intent)
            }
        })
        img_look_price.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                val intent = Intent(
                    this@OrderDetailActivity,
                    OrderMoneyInfoActivity::class.java
                )
                intent.putExtra("orderId", orderId)
                startActivity(intent)
            }
        })
        btn_print_invoice.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // When Bluetooth is off, the system enable dialog is shown and its answer
                // arrives in onActivityResult under bluetoothRequestCode. The printer list opens
                // only on a later tap.
                if (!bluetoothAdapter!!.isEnabled) {
                    val enableBtIntent =
                        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(enableBtIntent, bluetoothRequestCode)
                } else {
                    val intent = Intent(
                        this@OrderDetailActivity,
                        PrinterListActivity::class.java
                    )
                    intent.putExtra("orderId", orderId)
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * The return inside apply exits initStateBar, so the method yields the configured ImmersionBar
     * instance itself.
     */
    override fun initStateBar(): ImmersionBar {
        val statusBarView = ImmersionBar.with(this)
        statusBarView.statusBarColor(color.color_control_title)
            .fitsSystemWindows(true).apply {
            return this
        }
    }

    override fun initView() {
        // This must run first, since initData, onDestroy and the view callbacks all use the
        // presenter.
        presenter = InvoicePresenter(this)
        presenter.attachView(this)
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")!!
        }
        tv_title.text = resources.getString(R.string.order_detail_title)
        AMapTrackClient(applicationContext)
        clearOverlays()
        // getDefaultAdapter returns null on hardware without Bluetooth; the activity then shows a
        // toast and finishes.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            ToastUtils2.showSystemToast("蓝牙不可用")
            finish()
        }
    }

    /**
     * Each overlay is removed from the map before the lists are cleared, so an overlay is never
     * removed twice.
     */
    private fun clearOverlays() {
        for (polyline in polylines) {
            polyline.remove()
        }
        for (marker in markers) {
            marker.remove()
        }
        markers.clear()
        polylines.clear()
    }


    /**
     * Only the request from the print button is handled, and the result is reported by a toast;
     * the user has to tap print again to reach the printer list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == bluetoothRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils2.showSystemToast("蓝牙已开启")
            } else {
                ToastUtils2.showSystemToast("蓝牙未开启,无法进行打印")
            }
        }
    }

    override fun showOrderInfo(entity: CityOrderInfoEntity) {
        orderDetail = entity
        val tripId = entity.amap_trid
        GlideImageLoader.loadImageWithPlaceholder(this, entity.user_data!!.headimgurl, iv_avatar, R.mipmap.passenger_photo)
        // An empty money string shows "0.00"; otherwise "12.5" is formatted to "12.50". A
        // non-numeric value throws NumberFormatException.
        if (entity.money.isEmpty()) {
            tv_price.text = "0.00"
        } else {
            var df = DecimalFormat("0.00")
            tv_price.text = df.format(entity.money.toDouble())
        }
        tv_time.text = entity.appointment_time
        tv_from.text = entity.from_city + "-" + entity.from_location
        tv_to.text = entity.to_city + "-" + entity.to_location
        tv_user_name.text = entity.user_data!!.name
        // A pay_status other than 0 or 1 leaves btn_status with its layout text.
        when (entity.pay_status) {
            0 -> {
                btn_status.text = resources.getString(R.string.order_menu_wait_pay)
            }
            1 -> {
                btn_status.text = resources.getString(R.string.order_menu_finish)
            }
        }
        var track_time_start = entity.amap_tr_start_time
        val track_time_end = entity.amap_tr_end_time
        // The print row is visible only when invoice_status is 1 and pay_method is 0. The label
        // reads as a reprint once invoice_num is above 0. For example, status 1, method 0 and num
        // 2 show the reprint label, while status 1 with method 1 hides the row.
        if (orderDetail!!.invoice_status == 1) {
            layout_print.visibility = View.VISIBLE
            if (orderDetail!!.pay_method == 0) {
                if (orderDetail!!.invoice_num>0) {
                    btn_print_invoice.text = "重新打印发票"
                }else{
                    btn_print_invoice.text = "打印发票"
                }
            } else {
                layout_print.visibility = View.GONE
            }
        } else {
            layout_print.visibility = View.GONE
        }
        // A pay_method outside 0 to 2 leaves tv_order_status unchanged.
        when (orderDetail!!.pay_method) {
            0 -> tv_order_status.text = "已支付"
            1 -> tv_order_status.text = "微信已支付"
            2 -> tv_order_status.text = "支付宝已支付"
        }
        // The start icon goes at the from coordinates and the end icon at the to coordinates. Both
        // markers are tracked in markers so that clearOverlays can remove them.
        val startMarkerIcon = BitmapFactory.decodeResource(resources, R.mipmap.start)
        val toOptions = MarkerOptions().position(
            LatLng(
                entity.from_latitude.toDouble(),
                entity.from_longitude.toDouble()
            )
        )
            .icon(BitmapDescriptorFactory.fromBitmap(startMarkerIcon)).visible(true)
        markers.add(map.map.addMarker(toOptions))
        val endMarkerIcon = BitmapFactory.decodeResource(resources, R.mipmap.end)
        val fromOptions = MarkerOptions().position(
            LatLng(
                entity.to_latitude.toDouble(),
                entity.to_longitude.toDouble()
            )
        )
            .icon(BitmapDescriptorFactory.fromBitmap(endMarkerIcon)).visible(true)
        markers.add(map.map.addMarker(fromOptions))
        // The bounds hold just the two endpoints, and the camera animates to fit them with 400
        // pixels of padding. The route polyline is not drawn here.
        val builder = LatLngBounds.Builder()
        val b1 = LatLng(
            entity.from_latitude.toDouble(),
            entity.from_longitude.toDouble()
        )
        val b2 = LatLng(
            entity.to_latitude.toDouble(),
            entity.to_longitude.toDouble()
        )
        builder.include(b1)
        builder.include(b2)
        map.map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 400))
    }

    override fun showInvoice(orderInvoice: OrderInvoiceEntity) {

    }

    override fun showInvoiceMessage(msg: String) {

    }

    /**
     * The map view's onCreate comes after super.onCreate, because the synthetic map reference
     * needs the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        map.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        map.onResume()
    }

    override fun onPause() {
        super.onPause()
        map.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        map.onSaveInstanceState(outState)
    }

    /**
     * The presenter is detached and the map view is destroyed once base teardown has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        map.onDestroy()
    }

}
