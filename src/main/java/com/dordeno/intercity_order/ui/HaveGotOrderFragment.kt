/*
 * Shows the driver's list of intercity orders already taken as a paged list, and turns taps on
 * list items into calls on OrderPresenter. Order data flows from presenter.loadOrders into
 * showPassengers, which either replaces or extends the adapter's data depending on the shared page
 * counter. Most presenter callbacks, and the Sentinel EventBus event, end in refreshData, which
 * reloads from page 1. The adapter, the presenter and the EventBus registration are set up in
 * initAllMembersView and released in onDestroy, so every other method depends on that setup having
 * run.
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
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.model.OrderQuantity
import com.dordeno.base_library.model.Sentinel
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.base_library.view.NavigationChooserDialog
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.adapter.HaveGetOrderAdapter
import com.dordeno.intercity_order.view.OrderListView
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.intercity_order.presenter.OrderPresenter
import kotlinx.android.synthetic.main.activity_have_got_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/intercity_order/HaveGotOrderActivity")
class HaveGotOrderFragment : BaseFragment(),
    OrderListView,
    HaveGetOrderAdapter.CallClickListener,
    HaveGetOrderAdapter.NavigationFromClickListener,
    HaveGetOrderAdapter.NavigationToClickListener,
    HaveGetOrderAdapter.GaiPaiClickListener,
    HaveGetOrderAdapter.StatusButtonClickListener,
    HaveGetOrderAdapter.ZhiPaiClickListener,
    HaveGetOrderAdapter.CancelOrderClient {

    /**
     * One-based page number for the next request; load-more increments it and refreshData resets
     * it to 1, and showPassengers reads it to choose between replacing and appending.
     */
    private var page = 1
    /**
     * Used both as the request size and as the full-page test in showPassengers.
     */
    private val pageSize = 10

    private lateinit var presenter: OrderPresenter
    private lateinit var adapter: HaveGetOrderAdapter
    /**
     * Set through create; a fragment recreated by the system takes it from its host when the
     * host implements OrderListener.
     */
    private lateinit var listener: OrderListener

    companion object {
        /**
         * Hands the listener straight to the new instance; onOrderUpdated falls back to the parent
         * fragment or the activity when this field was never set.
         */
        fun create(listener: OrderListener): HaveGotOrderFragment {
            val fragment = HaveGotOrderFragment()
            fragment.listener = listener
            return fragment
        }
    }

    override val contentViewId: Int
        get() = R.layout.activity_have_got_order

    /**
     * The order matters: initRecyclerView creates the presenter and the adapter that reloadData
     * and initLoadMore use, so calling either one first would touch an uninitialised lateinit.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        EventBus.getDefault().apply {
            if (!isRegistered(this@HaveGotOrderFragment)) register(this@HaveGotOrderFragment)
        }
        initRecyclerView()
        reloadData()
        initLoadMore()
    }

    private fun reloadData() {
        refreshData()
    }

    // ==================== RecyclerView 相关 ====================
    private fun initRecyclerView() {
        val ctx = context!!
        // The presenter holds this fragment as its view; requestOrders and the action callbacks
        // check isViewAttached so that no calls reach it after detachView.
        presenter = OrderPresenter(ctx).apply { attachView(this@HaveGotOrderFragment) }

        adapter = HaveGetOrderAdapter(ArrayList<OrderListEntity.PassengerBean>()).apply {
            setStatusButtonClickListener(this@HaveGotOrderFragment)
            setCallClickListener(this@HaveGotOrderFragment)
            setNavigationFromClickListener(this@HaveGotOrderFragment)
            setNavigationToClickListener(this@HaveGotOrderFragment)
            setGaiPaiClickListener(this@HaveGotOrderFragment)
            setCancelOrderClient(this@HaveGotOrderFragment)
            setZhiPaiClickListener(this@HaveGotOrderFragment)
        }

        // 空布局
        val emptyView = LayoutInflater.from(ctx).inflate(R.layout.layout_empty, null)
        emptyView.findViewById<ImageView>(R.id.ivEmpty).setImageResource(R.mipmap.public_no_have_record)
        val tvTip = emptyView.findViewById<TextView>(R.id.tv_tip).apply {
            text = "暂无订单"
            visibility = View.VISIBLE
        }
        adapter.emptyView = emptyView
        // With setHeaderAndEmpty set, the empty view can appear together with any header; it shows
        // up when page 1 comes back with no items.
        adapter.setHeaderAndEmpty(true)

        rv_have_got_order.apply {
            adapter = this@HaveGotOrderFragment.adapter
            layoutManager = LinearLayoutManager(context!!).apply { setOrientation(LinearLayoutManager.VERTICAL) }
            // Nested scrolling is off, so the list scrolls with its parent rather than on its own.
            isNestedScrollingEnabled = false
        }
    }

    // ==================== 数据刷新 & 加载更多 ====================
    fun refreshData() {
        page = 1
        requestOrders()
        // Load-more stays disabled until setRefreshing re-enables it, so a scroll to the bottom
        // cannot request page 2 while page 1 is still loading.
        adapter.setEnableLoadMore(false)
    }

    private fun requestOrders() {
        if (presenter.isViewAttached) {
            presenter.loadOrders(page, pageSize, 1)
        }
    }

    private fun initLoadMore() {
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page is advanced before the request. If the request fails, nothing shown
                // here rolls it back; only the next refreshData resets it.
                page++
                requestOrders()
            }
        }, rv_have_got_order)
    }

    // ==================== 列表更新 ====================
    override fun showPassengers(list: List<OrderListEntity.PassengerBean>) {
        // Page 1 replaces the list, so a refresh drops stale rows, while later pages are appended.
        if (page == 1) adapter.setNewData(list) else adapter.addData(list)
        // A full page keeps load-more open and a short one ends it. With pageSize 10, a page of 10
        // items allows one more request, while 7 items or 0 items call loadMoreEnd. A last page of
        // exactly 10 therefore costs one extra request that returns nothing.
        list.size.let { if (it == pageSize) adapter.loadMoreComplete() else adapter.loadMoreEnd() }
    }

    // ==================== 交互回调 ====================
    override fun onConfirmPayment(orderId: String, orderStatus: Int) {
        if (presenter.isViewAttached) presenter.startAutoReport(orderId, orderStatus)
    }

    override fun onPageChanged(position: Int) {
        SoundPlayer.getInstance(context).playEffect(context, 8)
        refreshData()
    }

    override fun setRefreshing(b: Boolean) {
        // Re-enables load-more whatever its argument is; this undoes the disable done in
        // refreshData.
        adapter.setEnableLoadMore(true)
    }

    override fun showTip(mobile: String) {
        // Opens the dialer with the number filled in rather than placing the call, so no call
        // permission is needed.
        Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)).apply {
            activity!!.startActivity(this)
        }
    }


    override fun onTabChanged(position: Int) {
        refreshData()
    }

    /**
     * When isNeedShow is false the presenter is asked for the hidden mobile. When it is true the
     * dialer opens on the fixed number below and the presenter is not asked.
     */
    override fun onCallPassenger(orderId: String, isNeedShow: Boolean) {
        // 呼叫乘客
        if (!isNeedShow)
            if (presenter.isViewAttached) presenter.loadHiddenMobile(orderId)
        if (isNeedShow){
            val intent = Intent().apply {
                action = Intent.ACTION_DIAL
                data = Uri.parse("tel:400-000-0000")
            }
            activity!!.startActivity(intent)
        }

    }

    override fun onAcceptPassenger(orderId: String, position: Int) {
        if (presenter.isViewAttached) presenter.receivePassengers(orderId, position)
    }

    override fun onArrivedDestination(orderId: String, position: Int)=
        if (presenter.isViewAttached) presenter.finishOrder(orderId, position) else Unit
    override fun onNavigateFrom(
        location: String,
        fromLat: String,
        fromLon: String
    ) {
        // Both coordinates must be non-empty before the chooser opens; the location text is never
        // used.
        if (fromLat.length > 0 && fromLon.length > 0) {
            val navigationChooserDialog = NavigationChooserDialog(fromLat, fromLon, context, R.style.MyCustomDialog).apply {
                window?.setWindowAnimations(R.style.ActivityAnim)
            }
            navigationChooserDialog.show()
        }
    }
    override fun onNavigateTo(location: String, toLat: String, toLon: String) {
        if (toLat.length > 0 && toLon.length > 0) {
            val navigationChooserDialog = NavigationChooserDialog(toLat, toLon, context, R.style.MyCustomDialog).apply {
                window?.setWindowAnimations(R.style.ActivityAnim)
            }
            navigationChooserDialog.show()
        }
    }
    override fun onOrderCompleted(position: Int) {
        refreshData()
    }
    override fun onArrivedPickup(orderId: String, position: Int) =
            if (presenter.isViewAttached) presenter.cancelOrder(orderId, position) else Unit

    override fun onDepartForPickup(orderId: String, position: Int) =
            if (presenter.isViewAttached) presenter.completeTrip(orderId, position) else Unit

    override fun onCancelOrder(orderID: String, type: String, position: Int) {
        // The type argument is ignored, and the status sent is always "3", after the user
        // confirms.
        CommonTipWithLineDialog(context!!,"确定要取消该订单吗？","确定","取消").also {
            it.setListener(object : ClickListener {
                override fun setOnClickListener(str: String) {
                    // Only the "ok" result from the dialog leads to the status update; any other
                    // string does nothing.
                    if (str == "ok") if (presenter.isViewAttached)  presenter.updateOrderStatus(orderID, "3", position)
                }

            })
        }.show()
    }

    override fun onOrderCancelled(position: Int) {
        // Refreshes just that one row in place, with no reload from the server.
        adapter.refreshItemAt(position)
    }

    override fun onReassignOrder(orderID: String, type: String, index: Int) {
        CommonTipWithLineDialog(context!!,"确定要取消该订单吗？","确定","取消").also {
            it.setListener(object : ClickListener {
                override fun setOnClickListener(str: String) {
                    if (str == "ok") if (presenter.isViewAttached)  presenter.updateOrderStatus(orderID, type, index)
                }
            })
        }.show()
    }

    override fun onAssignOrder(orderID: String, position: Int) {
        Intent(context, AssignActivity::class.java).apply {
            putExtra("orderId",orderID) }.apply { startActivity(this) }
    }

    override fun onStatusChanged(position: Int) {
        refreshData()
    }

    override fun onOrderPaid(position: Int) {
        // Reads the adapter row at position; a position outside the current data would throw here.
        val mobile: String? = adapter.data.get(position).mobile
        // 取手机号后四位播报
        val suffix = if (mobile != null && mobile.length>4){
            // Keeps the last four characters, for example "13800001234" gives "1234". A number of
            // four characters or fewer, or null, gives an empty string to play.
            mobile.substring(mobile.length-4,mobile.length)
        } else ""
        SoundPlayer.getInstance(context).playNumberSequence(context, suffix)
        refreshData()
    }

    override fun onOrderUpdated(position: Int) {
        refreshData()
        // The listener is looked up lazily, the parent fragment first and then the activity; if
        // neither implements OrderListener the notification is skipped.
        if (!::listener.isInitialized) (parentFragment as? OrderListener ?: activity as? OrderListener)?.let { listener = it }
        if (::listener.isInitialized) listener.onListChanged()
    }

    // ==================== 事件总线 ====================
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderQuantity) {
        // Every row whose order_id matches is updated, so duplicate rows all change. The event's
        // quantity and stock are stored as status and pay_status, and only changed rows are
        // redrawn.
        for (i in 0 until adapter.data.size) {
            // toInt throws NumberFormatException if the event's orderId is not numeric.
            if (adapter.data.get(i).order_id== (event.orderId).toInt()) {
                adapter.data.get(i).status=event.quantity
                adapter.data.get(i).pay_status=event.stock
                adapter.notifyItemChanged(i)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Sentinel) {
        refreshData()
    }

    // ==================== 生命周期 ====================
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here balances the guarded register in initAllMembersView. Detaching
        // afterwards makes the isViewAttached checks fail, so presenter calls stop.
        EventBus.getDefault().apply { if (isRegistered(this@HaveGotOrderFragment)) unregister(this@HaveGotOrderFragment) }
        presenter.detachView()
    }

    // ==================== 内部接口 ====================
    interface OrderListener {
        /**
         * Called after each onOrderUpdated, once the reload has been requested.
         */
        fun onListChanged()
    }
}
