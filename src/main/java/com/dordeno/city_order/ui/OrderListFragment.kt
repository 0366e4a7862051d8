/*
 * Shows a paged, pull-to-refresh list of city orders and sends each tap to a payment, pay-detail
 * or control screen, or to a grab flow, based on the order's status and business type. It is the
 * view for CityOrderPresenter: requests go out through the presenter and results come back through
 * the CityOrderOperateView callbacks, such as showOrderList, showOrderInfo and showErrorMessage.
 * pageIndex is shared by the request side and showOrderList, which replaces the list on page 1 and
 * appends on later pages. EventBus events dismiss the new-order dialog, clear
 * BaseApplication.isShowNewOrder and reload from page 1. initAllMembersView must run before
 * anything touches the presenter, adapter or dialogs, because they are created there.
 */
package com.dordeno.city_order.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.model.Blank
import com.dordeno.base_library.model.OrderCheck
import com.dordeno.base_library.model.OrderRef
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedItemClickListener
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.city_order.R
import com.dordeno.city_order.adapter.CityIndexOrderAdapter
import com.dordeno.city_order.b.PositionHolder
import com.dordeno.city_order.b.SerializableMarker
import com.dordeno.city_order.dialog.OrderConfirmListener
import com.dordeno.city_order.dialog.RealTimeOrderDialog
import com.dordeno.city_order.dialog.RefuseOrderListener
import com.dordeno.city_order.dialog.TripOrderDialog
import com.dordeno.city_order.entity.CityOrderEntity
import com.dordeno.city_order.presenter.CityOrderPresenter
import com.dordeno.city_order.view.CityOrderOperateView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the adapter's action listener and the dialogs' refuse and confirm listeners, so row
 * buttons and dialog actions call back into this fragment and then into the presenter.
 */
class OrderListFragment : BaseFragment(), CityOrderOperateView,
    CityIndexOrderAdapter.OrderActionListener,
    RefuseOrderListener, OrderConfirmListener {

    /**
     * Created and attached in initViews; each call is guarded by isViewAttached so nothing is sent
     * after detachView.
     */
    private lateinit var presenter: CityOrderPresenter
    private lateinit var adapter: CityIndexOrderAdapter
    /**
     * Built once in initViews and then dereferenced with !! by the event handlers, onResume and
     * openOrderDetail.
     */
    private var newOrderDialog: TripOrderDialog? = null
    /**
     * Replaced by a fresh instance every time showOrderInfo runs, so the fields set there belong
     * only to the latest order.
     */
    private var countdownDialog: RealTimeOrderDialog? = null
    /**
     * 1-based page number: reloadFirstPage resets it to 1, load-more increments it, and
     * showOrderList reads it to choose between replacing and appending.
     */
    private var pageIndex = 1
    /**
     * Also the full-page test: a response with exactly 50 items leaves load-more open, while a
     * shorter one ends it.
     */
    private val pageSize = 50

    /**
     * Submits the order with the value 2 and the business type; realtimeStatus is not used here.
     */
    override fun onSlideOrder(orderId: String, businessType: Int, realtimeStatus: Int) {
        if (presenter.isViewAttached()) {
            presenter.submitOrder(orderId, 2, businessType)
        }
    }

    override fun onGrabOrder(orderId: String, realtimeStatus: Int, businessType: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Dismisses a leftover new-order prompt and refetches page 1 each time the fragment comes back
     * to the foreground.
     */
    override fun onResume() {
        if (newOrderDialog!!.isShowing) {
            newOrderDialog!!.dismiss()
        }
        reloadFirstPage()
        super.onResume()
    }

    /**
     * Dismisses both dialogs and clears the shared flag so a later list response can prompt again,
     * then reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderRef) {
        if (newOrderDialog!!.isShowing) {
            newOrderDialog!!.dismiss()
        }
        if (countdownDialog != null) {
            if (countdownDialog!!.isShowing) {
                countdownDialog!!.dismiss()
            }
        }
        BaseApplication.isShowNewOrder = false
        reloadFirstPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PositionHolder) {
        // Only the value 61 triggers a reload; any other position is ignored.
        if (event.position == 61) {
            reloadFirstPage()
        }
    }

    /**
     * Same as the OrderRef handler, except that the countdown dialog is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OrderCheck) {
        if (newOrderDialog!!.isShowing) {
            newOrderDialog!!.dismiss()
        }
        BaseApplication.isShowNewOrder = false
        reloadFirstPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SerializableMarker) {
        if (newOrderDialog!!.isShowing) {
            newOrderDialog!!.dismiss()
        }
        if (countdownDialog != null) {
            if (countdownDialog!!.isShowing) {
                countdownDialog!!.dismiss()
            }
        }
        BaseApplication.isShowNewOrder = false
        reloadFirstPage()
    }

    /**
     * Loads order details only while no countdown dialog is showing; showOrderInfo then receives
     * the result and builds the dialog.
     */
    private fun grabOrder(orderId: String) {
        if (!countdownDialog?.isShowing!!) {
            if (presenter.isViewAttached()) {
                presenter.loadOrderInfo(orderId)

            }
        }
    }


    private fun requestOrderList() {
        if (presenter.isViewAttached()) {
            presenter.loadOrders(pageIndex, pageSize)
        }
    }

    /**
     * Example: status 40 with business type 2 opens OrderPayActivity, and with any other type
     * TaxiOrderPayActivity; status 50 opens a pay-detail screen; status 11 with realtime 1 and
     * type 2 goes to grabOrder with no activity; every other case opens TaxiOrderControlActivity
     * with the realtime status passed as orderType.
     */
    private fun openOrderDetail(orderId: String, realtimeStatus: Int, orderStatus: Int, businessType: Int) {
        val intent: Intent
        if (orderStatus == 40) {
            if (businessType == 2) {
                intent = Intent(context, OrderPayActivity::class.java)
            } else {
                intent = Intent(context, TaxiOrderPayActivity::class.java)
            }
            intent.putExtra("orderId", orderId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else if (orderStatus == 50) {
            if (businessType == 2) {
                intent = Intent(context, PayDetailActivity::class.java)
            } else {
                intent = Intent(context, TaxiPayDetailActivity::class.java)
            }
            intent.putExtra("orderId", orderId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } else if (orderStatus == 11 && realtimeStatus == 1 && businessType == 2) {
            grabOrder(orderId)
        } else {
            if (businessType == 2) {
                intent = Intent(context, TaxiOrderControlActivity::class.java)
            } else {
                intent = Intent(context, TaxiOrderControlActivity::class.java)
            }
            intent.putExtra("orderId", orderId)
            intent.putExtra("orderType", realtimeStatus)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        // Runs after every branch, because this method is reached both from a list tap and from
        // the new-order dialog's confirm button.
        newOrderDialog!!.dismiss()
    }

    /**
     * Does nothing while BaseApplication.forceUpdate is set. The listener is set again on each
     * show, so confirming opens the order that triggered this prompt.
     */
    private fun showNewOrderDialog(orderEntity: CityOrderEntity) {
        if (BaseApplication.forceUpdate) return
        if (!newOrderDialog!!.isShowing && !BaseApplication.isShowNewOrder) {
            newOrderDialog!!.setListener(object : TripOrderDialog.CertainListener {
                override fun onCertain() {
                    openOrderDetail(orderEntity.order_id.toString(), orderEntity.realtime_status,orderEntity.order_status,orderEntity.business_type)
                }
            })
            newOrderDialog!!.show()
        }
    }

    /**
     * Despite its name, this starts SmartRefreshLayout's automatic refresh instead of ending one.
     */
    private fun finishRefreshing() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    private fun setListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    reloadFirstPage()
                }
            })

        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page number is raised before the request, so the response is appended by
                // showOrderList rather than replacing the list.
                pageIndex = pageIndex + 1
                requestOrderList()
            }
        }, requireView().findViewById<RecyclerView>(R.id.rv_order_list))

        adapter.setOnItemClickListener(object : DebouncedItemClickListener() {
            override fun onDebouncedItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                LogUtil.log("BWQ", i.toString() + "")
                // Every field is read from adapter data cast to CityOrderEntity, so the adapter
                // must hold only that type.
                val orderId = (quickAdapter.data[i] as CityOrderEntity).order_id.toString()
                val realtimeStatus = (quickAdapter.data[i] as CityOrderEntity).realtime_status
                val orderStatus = (quickAdapter.data[i] as CityOrderEntity).order_status
                val businessType = (quickAdapter.data[i] as CityOrderEntity).business_type
                openOrderDetail(orderId, realtimeStatus,orderStatus,businessType)
            }
        })
    }

    private fun initViews() {
        // EventBus throws if the same subscriber registers twice, which is why registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        presenter = CityOrderPresenter(context!!)
        presenter.attachView(this)
        // Starts empty; showOrderList fills it with setNewData or addData.
        adapter = CityIndexOrderAdapter(ArrayList())
        adapter.setListener(this)
        val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
        val imageView = emptyView.findViewById<ImageView>(R.id.ivEmpty)
        val textView = emptyView.findViewById<TextView>(R.id.tv_tip)
        imageView.setImageResource(R.mipmap.public_no_have_record)
        textView.text = "暂无订单"
        textView.visibility = View.VISIBLE
        adapter.setEmptyView(emptyView)
        // Lets a header and the empty view be shown together.
        adapter.setHeaderAndEmpty(true)
        requireView().findViewById<RecyclerView>(R.id.rv_order_list).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_order_list).layoutManager =
            LinearLayoutManager(context!!)
        // The dialogs are created last, and other members use them with !!.
        newOrderDialog = TripOrderDialog(context!!)
        countdownDialog = RealTimeOrderDialog(context!!, 1000L)
    }

    // 提示取消需要支付的取消费
    override fun showOperateResult(cost: String, orderId: String, orderType: Int) {
        // The fee text is built straight from the cost string sent by the presenter, with no
        // formatting.
        val tipText = "取消需要支付" + cost + "元取消费"
        val commonTipWithLineDialog =
            CommonTipWithLineDialog(context!!, tipText, "暂不取消", "确认取消")
        commonTipWithLineDialog.setListener(object : ClickListener {
            override fun setOnClickListener(msg: String) {
                // A "cancel" message continues to showCountdownText, which submits completeOrder
                // with 1; any other message goes to ToastUtils.cancel().
                if (msg == "cancel") {
                    if (presenter.isViewAttached()) {
                        showCountdownText(orderId, orderType)
                    }
                } else {
                    ToastUtils.cancel()
                }
            }
        })
        commonTipWithLineDialog.show()
    }

    /**
     * The status value is ignored; any status result simply reloads page 1.
     */
    override fun showOrderStatus(status: Int) {
        reloadFirstPage()
    }

    /**
     * Order ids arrive from the adapter as Int and are sent to the presenter as String.
     */
    override fun onChangeOrder(orderId: Int, orderType: Int) {
        if (presenter.isViewAttached()) {
            presenter.loadCancelCost(orderId.toString(), orderType)
        }
    }

    /**
     * Completes the order with the value 2, while showCountdownText uses 1 for the same order.
     */
    override fun onCancelOrder(orderId: Int, orderType: Int) {
        if (presenter.isViewAttached()) {
            presenter.completeOrder(orderId.toString(), 2, orderType)
        }
    }

    /**
     * Shows the message, posts a Blank event, dismisses both dialogs and clears the flag, but does
     * not reload the list.
     */
    override fun showToast3(msg: String) {
        ToastUtils2.showSystemToast(msg)
        EventBus.getDefault().post(Blank())
        countdownDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        if (newOrderDialog != null) {
            if (newOrderDialog!!.isShowing) {
                newOrderDialog!!.dismiss()
            }
        }
        BaseApplication.isShowNewOrder = false
    }

    /**
     * Only resets the countdown dialog's slide control; the refresh layout is not touched here.
     */
    override fun hideRefresh() {
        countdownDialog?.resetSlideToggle()
    }

    override fun showDialogMessage(mobile: String) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        startActivity(Intent("android.intent.action.DIAL", Uri.parse("tel:$mobile")))
    }

    override fun showErrorMessage(msg: String) {
        ToastUtils2.showSystemToast(msg)
        EventBus.getDefault().post(Blank())
        countdownDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        if (newOrderDialog != null) {
            if (newOrderDialog!!.isShowing) {
                newOrderDialog!!.dismiss()
            }
        }
        BaseApplication.isShowNewOrder = false
    }

    /**
     * Clears the flag and opens the control screen for this order before closing the countdown
     * dialog.
     */
    override fun showDelayedMessage(orderId: String, orderType: Int) {
        BaseApplication.isShowNewOrder = false
        val actIntent = Intent(context, TaxiOrderControlActivity::class.java)
        actIntent.putExtra("orderId", orderId)
        actIntent.putExtra("orderType", orderType)
        actIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(actIntent)
        countdownDialog!!.dismiss()
    }

    /**
     * Stops the refresh animation and turns load-more back on after reloadFirstPage turned it off.
     */
    override fun finishRefresh(b: Boolean) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        adapter.setEnableLoadMore(true)
    }


    override val contentViewId: Int
        get() = R.layout.fragment_main_order_list

    /**
     * Example: page 1 with 50 items replaces the data and calls loadMoreComplete; page 3 with 12
     * items appends and calls loadMoreEnd.
     */
    override fun showOrderList(list: List<CityOrderEntity>) {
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

        // The test reads as realtime_status 1, or realtime_status 2 with order_status at least 10
        // and not 11; for example realtime 2 with status 20 matches, while status 11 does not.
        for (entity in list) {
            // 对第一个符合条件的订单弹出新订单提示
            if (!BaseApplication.isShowNewOrder &&
                (entity.realtime_status == 1 ||
                    entity.realtime_status == 2 && entity.order_status >= 10 && entity.order_status != 11)
            ) {
                showNewOrderDialog(entity)
                break
            }
        }
    }

    /**
     * initViews must come first, since setListeners uses the adapter and the view it creates.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        initViews()
        finishRefreshing()
        setListeners()
    }

    /**
     * Turning load-more off while page 1 reloads stops a scroll from raising pageIndex in the
     * middle of the reload; finishRefresh turns it back on.
     */
    fun reloadFirstPage() {
        pageIndex = 1
        requestOrderList()
        adapter.setEnableLoadMore(false)
    }

    /**
     * Detaches the presenter and unregisters from EventBus, undoing what initViews set up.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (presenter.isViewAttached()) {
            presenter.detachView()
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    override fun showOrderInfo(cityOrderInfoEntity: CityOrderInfoEntity) {
        // A non-zero invitation_driver_id turns on take-order mode; apart from that mode, both
        // branches set the dialog up the same way.
        if (cityOrderInfoEntity.invitation_driver_id != 0) {
            countdownDialog =
                RealTimeOrderDialog(context!!, 1000.toLong())
            (countdownDialog as RealTimeOrderDialog?)!!.setOrderInfo(cityOrderInfoEntity)
            (countdownDialog as RealTimeOrderDialog?)!!.setRefuseOrderListener(this)
            (countdownDialog as RealTimeOrderDialog?)!!.setTakeOrderMode(true)
            (countdownDialog as RealTimeOrderDialog?)!!.setAgreeOrderListener(this)
        } else {
            countdownDialog =
                RealTimeOrderDialog(context!!, 1000.toLong())
            (countdownDialog as RealTimeOrderDialog?)!!.setOrderInfo(cityOrderInfoEntity)
            (countdownDialog as RealTimeOrderDialog?)!!.setRefuseOrderListener(this)
            (countdownDialog as RealTimeOrderDialog?)!!.setTakeOrderMode(false)
            (countdownDialog as RealTimeOrderDialog?)!!.setAgreeOrderListener(this)
        }
        countdownDialog!!.show()
    }

    /**
     * Completes the order with the value 1; reached from the "cancel" choice in the cancel-fee
     * dialog.
     */
    override fun showCountdownText(orderId: String, orderType: Int) {
        if (presenter.isViewAttached()) {
            presenter.completeOrder(orderId, 1, orderType)
        }
    }

    override fun onRefuseOrder(orderId: String) {

    }

    /**
     * Asks the presenter for the hidden mobile number; showDialogMessage then dials the result.
     */
    override fun onContact(orderId: Int) {
        if (presenter.isViewAttached()) {
            presenter.loadHideMobile(orderId.toString())
        }
    }
}
