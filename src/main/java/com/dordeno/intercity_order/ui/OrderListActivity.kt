/*
 * Shows a paged list of the user's orders and routes taps and long presses on its rows to other
 * screens or to deletion. The presenter loads pages and calls back into this activity through the
 * PassengerListView methods: showPassengers fills the adapter, setRefreshing ends a refresh, and
 * onOrderUpdated removes a deleted row. The fields page and type are shared state: refresh and
 * resume reset page to 1, load-more increments it, and showPassengers reads it to choose between
 * replacing and appending. initListener uses adapter and ibArrow, which initView assigns, so
 * initView must run first.
 */
package com.dordeno.intercity_order.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.adapter.OrderListAdapter
import com.dordeno.intercity_order.view.PassengerListView
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.intercity_order.presenter.OrderListPresenter
import kotlinx.android.synthetic.main.activity_order_list.*

@Route(path = "/intercity_order/OrderListActivity")
class OrderListActivity : BaseActivity(), PassengerListView {

    private lateinit var tvTitle: TextView
    private lateinit var ibArrow: ImageButton

    // Read from the "type" extra in initView and passed to the presenter on every load; any value
    // other than 0 selects the fixed today title.
    private var type = 0 // 0:约车记录 1:今日接单
    // One-based page number for the next request, so a load-more after page 1 asks for page 2.
    private var page = 1
    // A page of exactly this size is taken to mean more data may follow, as showPassengers checks.
    private val pageSize = 10
    private lateinit var adapter: OrderListAdapter
    private lateinit var presenter: OrderListPresenter


    override fun getLayoutId(): Int = R.layout.activity_order_list

    override fun initData() {
        // Starts the pull-to-refresh animation, which fires the refresh listener set in
        // initListener and so loads page 1.
        refreshLayout.autoRefresh()
    }

    override fun initListener() {
        // The debounced listener ignores rapid repeat taps, so one tap on the arrow gives one back
        // navigation.
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
        // Load-more is switched off while a refresh is running and is switched back on in
        // setRefreshing after the presenter responds.
        refreshLayout.setOnRefreshListener {
            page = 1
            loadOrders()
            adapter.setEnableLoadMore(false)
        }
        // The page is incremented before the request, so loadOrders sends the next page number.
        adapter.setOnLoadMoreListener({
            page += 1
            loadOrders()
        }, recyclerView)
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as OrderListEntity.PassengerBean?
            bean ?: return@setOnItemClickListener
            // Routing depends on business_type, and types other than 1 to 4 open nothing.
            when (bean.business_type) {
                1 -> {
                    // Status 40 opens either payment confirmation or the order detail, the listed
                    // in-progress statuses open the control screen, and any other status opens
                    // nothing.
                    when (bean.status) {
                        40 -> {
                            // For example, status 40 with pay_status 0 opens
                            // IntercityConfirmPaymentActivity, while status 40 with pay_status 1
                            // falls through to IntercityOrderDetailActivity.
                            if (bean.pay_status == 0) {
                                val intent = Intent(
                                    this@OrderListActivity,
                                    IntercityConfirmPaymentActivity::class.java
                                )
                                // Intercity screens receive the id as a string under the key
                                // "order_id", while the ARouter routes below use "orderId".
                                intent.putExtra("order_id", "${bean.order_id}")
                                startActivity(intent)
                                return@setOnItemClickListener
                            }
                            val intent = Intent(
                                this@OrderListActivity,
                                IntercityOrderDetailActivity::class.java
                            )
                            intent.putExtra("order_id", "${bean.order_id}")
                            startActivity(intent)
                            return@setOnItemClickListener
                        }
                        0, 10, 11, 20, 30 -> {
                            val intent = Intent(
                                this@OrderListActivity,
                                IntercityOrderControlActivity::class.java
                            )
                            intent.putExtra("order_id", "${bean.order_id}")
                            startActivity(intent)
                        }
                    }
                }
                // Each status gets its own route, and every status not listed goes to the control
                // screen with the raw status passed as orderType.
                2 -> {
                    when (bean.status) {
                        60 -> {
                            // 已完成订单
                            ARouter.getInstance()
                                .build("/city_order/OrderDetailActivity")
                                .withString("orderId", "${bean.order_id}")
                                .navigation()
                        }

                        50 -> {
                            //待支付（无行程单）
                            ARouter.getInstance()
                                .build("/city_order/PayDetailActivity")
                                .withString("orderId", "${bean.order_id}")
                                .navigation()
                        }

                        40 -> {
                            //待支付（有行程单）
                            ARouter.getInstance()
                                .build("/city_order/OrderPayActivity")
                                .withString("orderId", "${bean.order_id}")
                                .navigation()
                        }

                        else -> {
                            //行中间订单
                            ARouter.getInstance()
                                .build("/city_order/TaxiOrderControlActivity")
                                .withString("orderId", "${bean.order_id}")
                                .withInt("orderType", bean.status)
                                .navigation()
                        }
                    }
                }
                3 ->{
                    // This branch switches on sub_status rather than status, and sub_status values
                    // not listed open nothing.
                    when (bean.sub_status) {
                        11->{ //同城司机接单（司机已到达目的地）--司机结束服务需要加时费（等待费 停车费等费用）
                            ARouter.getInstance().build("/flash_order_control/FlashOrderControlActivity")
                                .withString("orderId", "${bean.order_id}").navigation()
                        }
                        10->{ //司机开始服务（前往目的地）
                            ARouter.getInstance().build("/flash_order_control/FlashOrderControlActivity")
                                .withString("orderId", "${bean.order_id}").navigation()
                        }

                        20-> { //同城司机接取乘客（正在等待）
                            ARouter.getInstance().build("/flash_order_control/FlashOrderControlActivity")
                                .withString("orderId", "${bean.order_id}").navigation()
                        }

                        30->{ //同城司机开始行程
                            ARouter.getInstance().build("/flash_order_control/FlashOrderControlActivity")
                                .withString("orderId", "${bean.order_id}").navigation()
                        }
                        // Sub-statuses 0, 10, 11, 20 and 30 all open the same control screen with
                        // the same extras.
                        0->{ //司机接单 前往服务地点
                            ARouter.getInstance().build("/flash_order_control/FlashOrderControlActivity")
                                .withString("orderId", "${bean.order_id}").navigation()
                        }
                        // Here the key is "order_id", unlike the "orderId" key used for
                        // FlashConfirmPaymentActivity below.
                        40,35->{ //待支付 去支付
                            val intent = Intent(
                                this@OrderListActivity,
                                FlashOrderDetailActivity::class.java
                            )
                            intent.putExtra("order_id", "${bean.order_id}")
                            startActivity(intent)
                        }
                        22,23->{ //司机服务完成 // 待用车告知 (如果是预付款订单）
                            // An is_prepayment of 2 opens FlashConfirmPaymentActivity, and any
                            // other value opens the control screen.
                            if(bean.is_prepayment==2){
                                //预付款部分支付，提示去支付尾款
                                //待确认支付尾款
                                val intent = Intent(
                                    this@OrderListActivity,
                                    FlashConfirmPaymentActivity::class.java
                                )
                                intent.putExtra("orderId", "${bean.order_id}")
                                startActivity(intent)
                            }else{
                                //行程完成，待确认收款
                                ARouter.getInstance().build("/flash_order_control/FlashOrderControlActivity")
                                    .withString("orderId", "${bean.order_id}").navigation()
                            }
                        }
                        32,33->{ //司机发起转卖--积分支付
                            //待确认支付尾款
                            val intent = Intent(
                                this@OrderListActivity,
                                FlashConfirmPaymentActivity::class.java
                            )
                            intent.putExtra("orderId", "${bean.order_id}")
                            startActivity(intent)
                        }
                    }
                }
                // Same status routing as business_type 2, but with the taxi detail and pay routes;
                // status 40 shares OrderPayActivity.
                4->{
                    when (bean.status) {
                        60 -> {
                            // 已完成订单
                            ARouter.getInstance()
                                .build("/city_order/TaxiOrderDetailActivity")
                                .withString("orderId", "${bean.order_id}")
                                .navigation()
                        }

                        50 -> {
                            //待支付（无行程单）
                            ARouter.getInstance()
                                .build("/city_order/TaxiPayDetailActivity")
                                .withString("orderId", "${bean.order_id}")
                                .navigation()
                        }

                        40 -> {
                            //待支付（有行程单）
                            ARouter.getInstance()
                                .build("/city_order/OrderPayActivity")
                                .withString("orderId", "${bean.order_id}")
                                .navigation()
                        }

                        else -> {
                            //行中间订单
                            ARouter.getInstance()
                                .build("/city_order/TaxiOrderControlActivity")
                                .withString("orderId", "${bean.order_id}")
                                .withInt("orderType", bean.status)
                                .navigation()
                        }
                    }
                }
            }
        }
        // Only rows with status 40, 0 or 61 offer deletion, and the listener returns true for
        // every row, so a long press is consumed even when no dialog appears.
        adapter.setOnItemLongClickListener { adapter, view, position ->
            // 长按触发删除订单
            val bean = adapter.getItem(position) as OrderListEntity.PassengerBean?
            if (bean != null && (bean.status == 40 || bean.status == 0 || bean.status == 61)) {
                showDeleteConfirm(position, bean)
            }
            return@setOnItemLongClickListener true
        }
    }

    override fun initView() {
        // The presenter is attached here and detached in onDestroy, and loadOrders and cancelOrder
        // check isViewAttached so no request starts after detaching.
        presenter = OrderListPresenter(this)
        presenter.attachView(this)
        tvTitle = findViewById<TextView>(R.id.tv_title)
        ibArrow = findViewById<ImageButton>(R.id.ib_arrow)
        val manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager
        // Defaults to 0 when the launching intent has no "type" extra.
        type = intent.getIntExtra("type", 0)
        adapter = OrderListAdapter()
        recyclerView.adapter = adapter
        if (type == 0) {
            tvTitle.text = resources.getString(R.string.order_my_order)
        } else {
            tvTitle.text = "今日接单"
        }

        // Inflated with no parent and handed to the adapter, which shows it when the data list is
        // empty.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val ivEmpty = emptyView.findViewById<View>(R.id.ivEmpty) as ImageView
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_tip)
        tvEmpty.text = "暂无订单"
        tvEmpty.visibility = View.VISIBLE
        ivEmpty.setImageResource(R.mipmap.public_no_have_record)
        adapter.setEmptyView(emptyView)
        // Keeps a header visible together with the empty view.
        adapter.setHeaderAndEmpty(true)
        adapter.reset()
    }

    /**
     * 删除订单
     */
    private fun cancelOrder(position: Int, bean: OrderListEntity.PassengerBean) {
        if (presenter.isViewAttached()) {
            // The row position travels with the request so onOrderUpdated can remove that row when
            // the presenter calls back.
            presenter.updateOrderStatus(bean.order_id, position)
        }
    }

    /**
     * 加载订单列表
     */
    private fun loadOrders() {
        if (presenter.isViewAttached()) {
            presenter.loadPassengers(type, page, pageSize)
        }
    }

    /**
     * 显示删除确认弹窗
     */
    private fun showDeleteConfirm(position: Int, bean: OrderListEntity.PassengerBean) {
        // Only the "ok" string from the dialog triggers deletion, and any other string just lets
        // the dialog close without a request.
        val tipDialog = CommonTipWithLineDialog(this, "删除该订单？", "确定", "取消")
        tipDialog.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
                if (str == "ok") {
                    cancelOrder(position, bean)
                }
            }
        })
        tipDialog.show()
    }

    /**
     * 显示订单列表
     */
    override fun showPassengers(list: List<OrderListEntity.PassengerBean>) {
        // On page 1 the list is replaced, so an empty first page leaves the empty view showing;
        // later pages are appended.
        if (page == 1) {
            adapter.reset()
            adapter.setNewData(list)
        } else {
            adapter.addData(list)
        }
        // With pageSize 10, a page of 10 items calls loadMoreComplete so scrolling can request
        // page + 1, while a page of 7 or 0 items calls loadMoreEnd and stops further loads.
        if (list.size == pageSize) {
            //表示有更多的数据
            adapter.loadMoreComplete()
        } else {
            //表示没有更多的数据
            adapter.loadMoreEnd()
        }
    }

    /**
     * 订单删除成功，移除对应条目
     */
    override fun onOrderUpdated(position: Int) {
        // The position is the one captured at the long press.
        adapter.remove(position)
    }

    /**
     * 结束刷新并重新开启加载更多
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        // The argument is not read: every call finishes the refresh and turns adapter load-more
        // back on.
        refreshLayout.finishRefresh()
        adapter.setEnableLoadMore(true)
    }

    override fun onResume() {
        super.onResume()
        // Load-more is disabled on both the refresh layout and the adapter before page 1 is
        // reloaded, so the list is fetched again each time the screen resumes.
        refreshLayout.setEnableLoadMore(false)
        adapter.setEnableLoadMore(false)
        page = 1
        loadOrders()
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy makes isViewAttached false for any later loadOrders or
        // cancelOrder call.
        presenter.detachView()
        super.onDestroy()
    }
}
