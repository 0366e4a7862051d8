/*
 * Shows a paged list of city orders loaded through OrderListPresenter, and turns taps, dialogs and
 * EventBus events into screen launches or presenter requests. Loading starts at page 1 with 50
 * orders per page. showOrders replaces the adapter data on page 1 and appends on later pages.
 * After each load, the first order that passes the pending-order test may open the grab dialog.
 * The shared BaseApplication flags isShowNewOrder and forceUpdate decide whether dialogs appear.
 * Most event and error handlers close open dialogs, clear isShowNewOrder and reload page 1.
 * initViews must run before any listener or lifecycle method touches the lateinit presenter,
 * adapter or grabDialog.
 */
package com.dordeno.city_order.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.dialog.ConfirmDialog
import com.dordeno.base_library.event.CancelRuleEvent
import com.dordeno.base_library.event.RefreshOrdersEvent
import com.dordeno.base_library.event.ResetOrderEvent
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.utils.ClickCallback
import com.dordeno.base_library.utils.ItemClickListener
import com.dordeno.base_library.utils.LogUtils
import com.dordeno.base_library.utils.ToastUtils
import com.dordeno.city_order.R
import com.dordeno.city_order.dialog.CountdownOrderDialog
import com.dordeno.city_order.dialog.GrabOrderDialog
import com.dordeno.city_order.dialog.OrderActionListener
import com.dordeno.city_order.dialog.OrderDialogCallback
import com.dordeno.city_order.adapter.CityIndexOrderAdapter
import com.dordeno.city_order.event.OrderPaidEvent
import com.dordeno.city_order.event.OrderStatusEvent
import com.dordeno.city_order.presenter.OrderListPresenter
import com.dordeno.city_order.entity.CityOrderEntity
import com.dordeno.city_order.view.OrderListView
import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.c.d_2
import kotlinx.android.synthetic.main.fragment_main_order_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the presenter's view, the adapter's item listener, and the countdown dialog's action
 * listener and callback, so all of their calls come back into this class.
 */
class MainOrderListFragment : BaseFragment(), OrderListView, CityIndexOrderAdapter.OrderItemListener, OrderActionListener, OrderDialogCallback {

    private lateinit var presenter: OrderListPresenter
    private lateinit var adapter: CityIndexOrderAdapter
    private lateinit var grabDialog: GrabOrderDialog
    /**
     * Replaced on every showCountdownDialog call. initViews creates a first instance, so the
     * non-null assertions below do not throw before a countdown has been shown.
     */
    private var countdownDialog: CountdownOrderDialog?= null
    /**
     * One-based page counter. Load-more increments it and reloadFirstPage resets it, and
     * showOrders reads it to choose between replacing and appending.
     */
    private var pageIndex = 1
    /**
     * Also the full-page threshold in showOrders: a reply of exactly 50 items allows another
     * load-more, while a reply of 37 ends paging.
     */
    private val pageSize = 50

    override fun getContentViewId(): Int {
        return R.layout.fragment_main_order_list
    }

    /**
     * Load-more stays disabled until onLoadFinished turns it back on, so scrolling to the bottom
     * cannot request page 2 while page 1 is still loading.
     */
    fun reloadFirstPage() {
        pageIndex = 1
        requestOrderList()
        adapter.setEnableLoadMore(false)
    }

    /**
     * The attachment check skips requests once onDestroy has detached the presenter.
     */
    private fun requestOrderList() {
        if (presenter.isViewAttached) {
            presenter.loadOrders(pageIndex, pageSize)
        }
    }

    override fun initAllMembersView(savedInstanceState: Bundle?) {
        initViews()
        finishRefresh()
        setupListeners()
    }

    private fun finishRefresh() {
        refresh_layout.a()
    }

    private fun setupListeners() {
        refresh_layout!!.a(object : d_2 {
            override fun a(it: j) {
                reloadFirstPage()
            }
        })
        adapter.setOnLoadMoreListener({
            // The page is advanced before the request, so showOrders sees pageIndex greater than 1
            // and appends.
            pageIndex++
            requestOrderList()
        }, rv_order_list)
        adapter.setOnItemClickListener(object : ItemClickListener() {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                LogUtils.log("BWQ", position.toString())
                // position indexes straight into the adapter data, and the cast expects every item
                // to be a CityOrderEntity.
                val orderEntity = adapter.data[position] as CityOrderEntity
                routeOrder(orderEntity.order_id.toString(), orderEntity.realtime_status, orderEntity.order_status, orderEntity.business_type)
            }
        })
    }

    /**
     * Any change reloads from page 1; listSize itself is not used.
     */
    override fun onOrderListChanged(listSize: Int) {
        reloadFirstPage()
    }

    override fun dialPhone(phone: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onOrderSelected(orderId: String) {}

    /**
     * Uses the same presenter call as acceptOrderById, but with action code 2 instead of 1.
     */
    override fun acceptOrder(orderId: Int, businessType: Int) {
        if (presenter.isViewAttached) {
            presenter.postOrderAction(orderId.toString(), 2, businessType)
        }
    }

    override fun finishOrder(orderId: Int, businessType: Int) {
        if (presenter.isViewAttached) {
            presenter.finishOrderRequest(orderId.toString(), businessType)
        }
    }

    override fun cancelOrder(orderId: Int) {
        if (presenter.isViewAttached) {
            presenter.cancelOrderRequest(orderId.toString())
        }
    }

    override fun showCancelOrderDialog(cancelCost: String, orderId: String, businessType: Int) {
        // The callback string picks the branch: "cancel" posts action code 1 through
        // acceptOrderById, and every other value goes to the utility call.
        val dialog = ConfirmDialog(requireContext(), "取消需要支付" + cancelCost + "元取消费", "暂不取消", "确认取消")
        dialog.setClickCallback(object : ClickCallback {
            override fun setOnClickListener(s: String) {
                if (s == "cancel") {
                    if (presenter.isViewAttached) {
                        acceptOrderById(orderId, businessType)
                    }
                } else {
                    com.blankj.utilcode.util.d_2.a()
                }
            }
        })
        dialog.show()
    }

    /**
     * Sends the confirm request only while the countdown dialog is not on screen.
     */
    private fun confirmOrderAction(orderId: String) {
        if (!countdownDialog!!.isShowing) {
            if (presenter.isViewAttached) {
                presenter.confirmOrder(orderId)
            }
        }
    }

    /**
     * Returns without showing anything under a forced update, or when a grab dialog or another
     * new-order prompt is already up. The grab listener is set anew on each call, so confirming
     * routes the latest order.
     */
    private fun showOrderDialog(order: CityOrderEntity) {
        if (BaseApplication.forceUpdate) {
            return
        }
        if (grabDialog.isShowing || BaseApplication.isShowNewOrder) {
            return
        }
        grabDialog.setGrabListener(object : GrabOrderDialog.GrabConfirmListener {
            override fun onGrabConfirmed() {
                routeOrder(order.order_id.toString(), order.realtime_status, order.order_status, order.business_type)
            }
        })
        grabDialog.show()
    }

    /**
     * Example: status 40 with type 2 opens OrderPayActivity; status 50 with type 3 opens
     * TaxiPayDetailActivity; status 11 with realtime 1 and type 2 only confirms; any other case
     * opens a control screen and passes realtimeStatus as "orderType".
     */
    private fun routeOrder(orderId: String, realtimeStatus: Int, orderStatus: Int, businessType: Int) {
        // Business type 2 opens the general order screens, any other type the taxi ones.
        if (orderStatus == 40) {
            val intent = if (businessType == 2) {
                Intent(context, OrderPayActivity::class.java)
            } else {
                Intent(context, TaxiOrderPayActivity::class.java)
            }
            intent.putExtra("orderId", orderId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else if (orderStatus == 50) {
            val intent = if (businessType == 2) {
                Intent(context, PayDetailActivity::class.java)
            } else {
                Intent(context, TaxiPayDetailActivity::class.java)
            }
            intent.putExtra("orderId", orderId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else if (orderStatus == 11 && realtimeStatus == 1 && businessType == 2) {
            confirmOrderAction(orderId)
        } else {
            val intent = if (businessType == 2) {
                Intent(context, OrderControlActivity::class.java)
            } else {
                Intent(context, TaxiOrderControlActivity::class.java)
            }
            intent.putExtra("orderId", orderId)
            intent.putExtra("orderType", realtimeStatus)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        // Runs after every branch, including routing that started from a list tap, so a grab
        // dialog left open is closed.
        grabDialog.dismiss()
    }

    override fun showCountdownDialog(cityOrderInfoEntity: CityOrderInfoEntity) {
        // A fresh dialog is built each time. The invitation mode is on whenever
        // invitation_driver_id is non-zero.
        countdownDialog = CountdownOrderDialog(requireContext(), 1000).apply {
            setOrderInfo(cityOrderInfoEntity)
            setActionListener(this@MainOrderListFragment)
            setInvitation(cityOrderInfoEntity.invitation_driver_id != 0)
            setCallback(this@MainOrderListFragment)
        }
        countdownDialog!!.show()
    }

    override fun dismissCountdownDialog() {
        // Only stops the countdown and leaves the dialog on screen.
        countdownDialog?.cancelCountdown()
    }

    override fun acceptOrderById(orderId: String, businessType: Int) {
        if (presenter.isViewAttached) {
            presenter.postOrderAction(orderId, 1, businessType)
        }
    }

    override fun handleOrderAction(orderId: String, orderType: Int, status: Int) {
        if (presenter.isViewAttached) {
            presenter.submitOrderRequest(orderId, 2, orderType)
        }
    }

    /**
     * Always opens OrderControlActivity, never the taxi variant, and stores businessType under
     * "orderType", whereas routeOrder stores realtimeStatus under that key.
     */
    override fun openOrderControl(orderId: String, businessType: Int) {
        BaseApplication.isShowNewOrder = false
        val intent = Intent(context, OrderControlActivity::class.java).apply {
            putExtra("orderId", orderId)
            putExtra("orderType", businessType)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
        countdownDialog!!.dismiss()
    }

    /**
     * The paid and cancel-rule events get identical handling: close both dialogs, clear the
     * new-order flag, reload page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderPaidEvent) {
        if (grabDialog.isShowing) {
            grabDialog.dismiss()
        }
        if (countdownDialog?.isShowing == true) {
            countdownDialog?.dismiss()
        }
        BaseApplication.isShowNewOrder = false
        reloadFirstPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CancelRuleEvent) {
        if (grabDialog.isShowing) {
            grabDialog.dismiss()
        }
        if (countdownDialog?.isShowing == true) {
            countdownDialog?.dismiss()
        }
        BaseApplication.isShowNewOrder = false
        reloadFirstPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderStatusEvent) {
        // Only status 61 triggers a reload; every other status is ignored.
        if (event.status == 61) {
            reloadFirstPage()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ResetOrderEvent) {
        if (grabDialog.isShowing) {
            grabDialog.dismiss()
        }
        BaseApplication.isShowNewOrder = false
        reloadFirstPage()
    }

    override fun showOrders(orders: MutableList<CityOrderEntity>) {
        if (pageIndex == 1) {
            adapter.setNewData(orders)
        } else {
            adapter.addData(orders)
        }
        // Example: 50 items mean more pages may follow; 12 items mark the list as ended.
        if (orders.size == pageSize) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
        // The scan stops at the first matching order, or as soon as the new-order flag is set.
        // Realtime 1 matches any status. Realtime 2 matches status 10 or higher except 11, so
        // status 20 matches and status 11 is skipped. The loop breaks even when showOrderDialog
        // returns without showing.
        for (order in orders) {
            if (BaseApplication.isShowNewOrder) {
                break
            }
            if (order.realtime_status == 1 || (order.realtime_status == 2 && order.order_status >= 10 && order.order_status != 11)) {
                showOrderDialog(order)
                break
            }
        }
    }

    override fun onOrderUpdated(orderId: String, orderType: Int, status: Int) {}

    /**
     * Both error callbacks behave the same: show the message, post RefreshOrdersEvent for other
     * subscribers, close both dialogs and clear the new-order flag.
     */
    override fun onOrderError(msg: String) {
        ToastUtils.show(msg)
        EventBus.getDefault().post(RefreshOrdersEvent())
        if (countdownDialog?.isShowing == true) {
            countdownDialog?.dismiss()
        }
        if (grabDialog.isShowing) {
            grabDialog.dismiss()
        }
        BaseApplication.isShowNewOrder = false
    }

    override fun onOrderRequestError(msg: String) {
        ToastUtils.show(msg)
        EventBus.getDefault().post(RefreshOrdersEvent())
        if (countdownDialog?.isShowing == true) {
            countdownDialog?.dismiss()
        }
        if (grabDialog.isShowing) {
            grabDialog.dismiss()
        }
        BaseApplication.isShowNewOrder = false
    }

    /**
     * Turns load-more back on after reloadFirstPage disabled it. The loadMoreComplete or
     * loadMoreEnd state set in showOrders still decides whether more loads happen.
     */
    override fun onLoadFinished(hasMore: Boolean) {
        refresh_layout.c()
        adapter.setEnableLoadMore(true)
    }

    /**
     * Detaching and unregistering happen here rather than in onDestroyView. The guards keep a
     * second call harmless.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (presenter.isViewAttached) {
            presenter.detachView()
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Every return to the foreground closes the grab dialog and reloads page 1, and showOrders may
     * then open it again for a pending order.
     */
    override fun onResume() {
        if (grabDialog.isShowing) {
            grabDialog.dismiss()
        }
        reloadFirstPage()
        super.onResume()
    }

    private fun initViews() {
        // EventBus throws when a subscriber registers twice, so the check guards against repeated
        // initialisation.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val context = requireContext()
        presenter = OrderListPresenter(context).apply {
            attachView(this@MainOrderListFragment)
        }
        adapter = CityIndexOrderAdapter(ArrayList()).apply {
            setItemListener(this@MainOrderListFragment)
        }
        // The empty view is inflated with no parent, and setHeaderAndEmpty keeps it visible
        // together with any header.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
        val ivEmpty = emptyView.findViewById<ImageView>(R.id.ivEmpty)
        val tvTip = emptyView.findViewById<TextView>(R.id.tv_tip)
        ivEmpty.setImageResource(R.mipmap.public_no_have_record)
        tvTip.text = "暂无订单"
        tvTip.visibility = View.VISIBLE
        adapter.setEmptyView(emptyView)
        adapter.setHeaderAndEmpty(true)
        rv_order_list.apply {
            adapter = this@MainOrderListFragment.adapter
            layoutManager = LinearLayoutManager(context)
        }
        grabDialog = GrabOrderDialog(context)
        // Gives confirmOrderAction and openOrderControl a non-null dialog before
        // showCountdownDialog first runs.
        countdownDialog = CountdownOrderDialog(context, 1000)
    }
}
