/*
 * Shows a paged list of orders in a RecyclerView, loading them through IntercityOrderPresenter
 * with type 3 and reacting to the row actions that FlashGetOrderAdapter reports. The presenter
 * answers through the OrderDetailView callbacks, and most of them end in refresh(), which goes
 * back to page 1. The paging state is pageIndex: refresh sets it to 1, load-more raises it, and
 * showPassengers reads it to decide whether to replace or append rows. EventBus registration is
 * done during setup, any Sentinel event triggers a refresh, and onDestroy unregisters and detaches
 * the presenter.
 */
package com.dordeno.intercity_order.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.model.Sentinel
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.adapter.FlashGetOrderAdapter
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.intercity_order.presenter.IntercityOrderPresenter
import com.dordeno.intercity_order.view.OrderDetailView
import kotlinx.android.synthetic.main.activity_have_flash_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the listener for every FlashGetOrderAdapter row callback and as the presenter's view.
 */
class HaveFlashOrderFragment : BaseFragment(), FlashGetOrderAdapter.CallClickListener,
    FlashGetOrderAdapter.NavigationFromClickListener, FlashGetOrderAdapter.NavigationToClickListener,
    FlashGetOrderAdapter.GaiPaiClickListener, FlashGetOrderAdapter.StatusButtonClickListener,
    FlashGetOrderAdapter.ZhiPaiClickListener, FlashGetOrderAdapter.CancelOrderClient,
    OrderDetailView {

    /**
     * Assigned only through create.
     */
    private var listener: Listener? = null

    private lateinit var presenter: IntercityOrderPresenter
    private lateinit var adapter: FlashGetOrderAdapter
    /**
     * The 1-based page to fetch next; the value 1 means the list is replaced rather than appended
     * to.
     */
    private var pageIndex = 1
    /**
     * A page that returns exactly this many items is taken to mean more pages may follow.
     */
    private val pageSize = 10

    override val contentViewId: Int
        get() = R.layout.activity_have_flash_order

    /**
     * initViews must run first, because initRefresh and initLoadMore use the lateinit presenter
     * and adapter, which would throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when it is not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initViews()
        initRefresh()
        initLoadMore()
    }

    private fun initRefresh() {
        refresh()
    }

    private fun initLoadMore() {
        // Each load-more trigger moves to the next page, for example from 1 to 2, before
        // requesting it.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            pageIndex++
            requestOrders()
        }, rv_have_got_order)
    }

    private fun initViews() {
        presenter = IntercityOrderPresenter(context!!)
        presenter.attachView(this)
        adapter = FlashGetOrderAdapter(ArrayList())
        adapter.setStatusButtonClickListener(this)
        adapter.setCallClickListener(this)
        adapter.setNavigationFromClickListener(this)
        adapter.setNavigationToClickListener(this)
        adapter.setGaiPaiClickListener(this)
        adapter.setCancelOrderClient(this)
        adapter.setZhiPaiClickListener(this)

        // Shown by the adapter in place of rows when the list has no data, with the text set
        // below.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null)

        val iv_empty = emptyView.findViewById<View>(R.id.ivEmpty) as ImageView
        val tv_empty = emptyView.findViewById<View>(R.id.tv_tip) as TextView

        iv_empty.setImageResource(R.mipmap.public_no_have_record)

        tv_empty.setText("暂无订单")

        tv_empty.visibility = View.VISIBLE

        adapter.setEmptyView(emptyView)

        // Keeps the header visible together with the empty view.
        adapter.setHeaderAndEmpty(true)

        rv_have_got_order.adapter = adapter
        val manager = LinearLayoutManager(context!!)
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_have_got_order.layoutManager = manager

        rv_have_got_order.isNestedScrollingEnabled = false
    }

    /**
     * Does nothing while the presenter has no attached view; the returned page is handled in
     * showPassengers.
     */
    private fun requestOrders() {
        if (presenter.isViewAttached) {
            presenter.loadOrderList(pageIndex, pageSize, 3)
        }
    }

    /**
     * Load-more stays off until setRefreshing turns it back on, so a load-more cannot fire while
     * the first page is still loading.
     */
    fun refresh() {
        pageIndex = 1
        requestOrders()
        adapter.setEnableLoadMore(false)
    }

    /**
     * For ordinary calls the number is fetched by the presenter and dialled in showTip; for the
     * customer-service case the dialer opens with the fixed hotline.
     */
    override fun onCallRequested(orderId: String, isCustomerService: Boolean) {
        if (!isCustomerService) {
            if (presenter.isViewAttached) {
                presenter.loadHideMobile(orderId)
            }
        } else {
            //客服热线
            if (isCustomerService) {
                val intent =
                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"))
                activity!!.startActivity(intent)
            }
        }
    }

    override fun onNavigateTo(location: String, toLat: String, toLon: String) {
        if (toLat.isNotEmpty() && toLon.isNotEmpty()) {
            val latF = toLat.toDouble()
            val lngF = toLon.toDouble()
            val poiToF = LatLng(latF, lngF)
            val poi =Poi(location, poiToF, "")
            //跳转导航
            val navi_From: AmapNaviPage = AmapNaviPage.getInstance()
            // Only the end point is set, with null start and waypoints, in driver mode.
            navi_From.showRouteActivity(
                context,
                AmapNaviParams(null, null, poi, AmapNaviType.DRIVER),
                null
            )
        }
    }

    override fun onStatusChange(orderId: String, status: Int, active: Int) {
        if (presenter.isViewAttached) {
            presenter.updateOrderStatus(orderId, status, active)
        }
    }

    override fun onStatusConfirm(orderId: String, action: Int) {
        if (presenter.isViewAttached) {
            presenter.loadAutoReport(orderId, action)
        }
    }

    /**
     * Delivered on the main thread, so refresh can safely touch the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Sentinel) {
        refresh()
    }

    /**
     * Same as onNavigateTo, but with the from coordinates as the route's end point.
     */
    override fun onNavigateFrom(location: String, fromLat: String, fromLon: String) {
        if (fromLat.isNotEmpty() && fromLon.isNotEmpty()) {
            val latF = fromLat.toDouble()
            val lngF = fromLon.toDouble()
            val poiToF = LatLng(latF, lngF)
            val poi =Poi(location, poiToF, "")
            //跳转导航
            val navi_From: AmapNaviPage = AmapNaviPage.getInstance()
            navi_From.showRouteActivity(
                context,
                AmapNaviParams(null, null, poi, AmapNaviType.DRIVER),
                null
            )
        }
    }

    /**
     * The reassignment goes ahead only when the dialog reports "ok"; the type received from the
     * adapter is passed on unchanged.
     */
    override fun onGaiPai(orderID: String, type: String, active: Int) {
        val commonTipWithLineDialog = CommonTipWithLineDialog(
            context!!, "确定要改派该订单吗？",
            "确定", "取消"
        )
        commonTipWithLineDialog.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
                if (str == "ok" && presenter.isViewAttached) {
                    presenter.updateOrderType(orderID, type, active)
                }
            }
        })
        commonTipWithLineDialog.show()
    }

    /**
     * Uses the same confirm flow as onGaiPai, but always sends type "3" instead of the adapter's
     * type.
     */
    override fun onCancelOrder(orderID: String, type: String, active: Int) {
        val commonTipWithLineDialog = CommonTipWithLineDialog(
            context!!, "确定要取消该订单吗？",
            "确定", "取消"
        )
        commonTipWithLineDialog.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
                if (str == "ok" && presenter.isViewAttached) {
                    presenter.updateOrderType(orderID, "3", active)
                }
            }
        })
        commonTipWithLineDialog.show()
    }

    /**
     * Each of active 2 to 5 plays its own effect (16 to 19) and then reloads; any other value, for
     * example 6, neither plays a sound nor refreshes.
     */
    override fun onPriceUpdated(price: Int, active: Int) {
        when (active) {
            2 -> {
                SoundPlayer.getInstance(context)
                    .playEffect(context, 16)
                refresh()
            }
            3 -> {
                SoundPlayer.getInstance(context)
                    .playEffect(context, 17)
                refresh()
            }
            4 -> {
                SoundPlayer.getInstance(context)
                    .playEffect(context, 18)
                refresh()
            }
            5 -> {
                SoundPlayer.getInstance(context)
                    .playEffect(context, 19)
                refresh()
            }
        }
    }

    override fun onOrderTypeUpdated(position: Int) {
        refresh()
    }

    /**
     * Plays effect 20 and then reloads from page 1.
     */
    override fun onStatusChanged(status: Int) {
        SoundPlayer.getInstance(context).playEffect(context, 20)
        refresh()
    }

    /**
     * Only clears the adapter's pending slide state at that row; the list is not reloaded.
     */
    override fun onOrderCancelled(position: Int) {
        adapter.clearSlidePendingAt(position)
    }

    /**
     * Opens FlashAssignActivity with the order id in the "orderId" extra.
     */
    override fun onZhiPai(orderID: String, isVisibility: Int) {
        val mIntent = Intent(context, FlashAssignActivity::class.java)
        mIntent.putExtra("orderId", orderID)
        startActivity(mIntent)
    }

    /**
     * Opens the dialer with the given number, without placing the call.
     */
    override fun showTip(mobile: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile))
        activity!!.startActivity(intent)
    }

    /**
     * Turns load-more back on whatever the flag's value is, ending the block set by refresh.
     */
    override fun setRefreshing(refreshing: Boolean) {
        adapter.setEnableLoadMore(true)
    }

    /**
     * On page 1 the rows are replaced and on later pages they are appended; a full page of 10
     * keeps load-more active, while a short page such as 7 items ends it.
     */
    override fun showPassengers(list: List<OrderListEntity.PassengerBean>) {
        if (pageIndex == 1) {
            adapter.setNewData(list)
        } else {
            adapter.addData(list)
        }
        if (list.size == pageSize) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Unregisters before detaching, so an event arriving late cannot call refresh on a detached
     * presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        presenter.detachView()
    }

    override fun showOrderDetail(orderInfo: PassengerTransportOrder) {
        TODO("not implemented")
    }

    interface Listener {

    }

    companion object {

        /**
         * Builds the fragment and stores the listener.
         */
        fun create(listener: Listener): HaveFlashOrderFragment {
            val fragment = HaveFlashOrderFragment()
            fragment.listener = listener
            return fragment
        }
    }
}
