/*
 * Shows a driver's city orders as a pull-to-refresh, paged list that a popup menu filters by
 * status. A refresh or a filter choice resets to page one and asks OrderListPresenter for
 * listType, orderStatus, pageNum and pageSize; reaching the list end bumps pageNum and asks again.
 * Results arrive through showOrderList and finishRefresh, where page one replaces the adapter data
 * and later pages append. The presenter is attached in initView and detached in onDestroy, and
 * tapping a row opens OrderDetailActivity.
 */
package com.dordeno.city_order.ui

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.DebouncedItemClickListener
import com.dordeno.base_library.util.LogUtil
import com.dordeno.city_order.R
import com.dordeno.city_order.adapter.OrderListAdapter
import com.dordeno.city_order.entity.CityOrderEntity
import com.dordeno.city_order.presenter.OrderListPresenter
import com.dordeno.city_order.view.CityOrderListView

@Route(path = "/city_order/CityMineOrderListActivity")
class CityMineOrderListActivity : BaseActivity(), CityOrderListView {

    // 1: today's orders, 2: my orders
    private var listType: Int = 2
    // 0: all, 1: waiting for payment, 2: finished
    private var orderStatus: Int = 0
    /**
     * 1-based index of the page being requested: resetAndLoad sets it to 1 and load-more adds one
     * before loading. showOrderList compares it with 1 to choose between replacing and appending.
     */
    private var pageNum = 1
    /**
     * Also the full-page threshold: exactly 10 orders in a response is taken to mean more may
     * follow.
     */
    private val pageSize = 10

    private lateinit var presenter: OrderListPresenter
    /**
     * Assigned in initView, but initListener registers callbacks on it, so initView has to run
     * first or the lateinit access throws.
     */
    private lateinit var orderAdapter: OrderListAdapter


    override fun getLayoutId(): Int {
        return R.layout.activity_city_mine_order_list
    }

    override fun initData() {
        // autoRefresh plays the refresh animation and fires the OnRefreshListener, so the first
        // page is loaded through resetAndLoad rather than by a direct call here.
        val refreshLayout = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.autoRefresh()
    }

    override fun initListener() {

        val refreshLayout = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                resetAndLoad()
            }
        })

        findViewById<android.widget.ImageButton>(R.id.ib_arrow).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: android.view.View) {
                this@CityMineOrderListActivity.onBackPressed()
            }
        })

        val filterLayout = findViewById<android.widget.RelativeLayout>(R.id.ll_filter)
        filterLayout.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: android.view.View) {
                showFilterMenu(findViewById<android.widget.RelativeLayout>(R.id.ll_filter))
            }
        })

        val rvOrderList = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_order_list)
        // pageNum moves to the next page before loading: after the first page it is 1, so this
        // request asks for page 2.
        orderAdapter.setOnLoadMoreListener(object : com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                pageNum++
                loadOrders()
            }
        }, rvOrderList)

        orderAdapter.setOnItemClickListener(object : DebouncedItemClickListener() {
            override fun onDebouncedItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: android.view.View, position: Int) {
                LogUtil.log("BWQ", position.toString())
                // The cast holds because this class only gives the adapter CityOrderEntity lists
                // through setNewData and addData. order_id is turned into a String because
                // openOrderDetail passes it as a String extra.
                val order = adapter.data[position] as CityOrderEntity
                openOrderDetail(order.order_id.toString())
            }
        })
    }

    override fun initView() {
        presenter = OrderListPresenter(this)
        presenter.attachView(this)

        // With no type extra, the default of 2 keeps the my-orders list. A type other than 1 or 2
        // leaves the layout's own title but is still sent to the presenter.
        if (intent.hasExtra("type")) {
            listType = intent.getIntExtra("type", 0)
        }

        if (listType == 1) {
            findViewById<android.widget.TextView>(R.id.tv_title).setText(resources.getString(R.string.order_today_order))
        } else if (listType == 2) {
            findViewById<android.widget.TextView>(R.id.tv_title).setText(resources.getString(R.string.order_mine_order))
        }

        // Starts with no data, so the empty view with its no-orders tip shows until orders arrive;
        // setHeaderAndEmpty(true) lets it appear together with any header.
        orderAdapter = OrderListAdapter(ArrayList())
        val emptyView = android.view.LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val ivEmpty = emptyView.findViewById<android.widget.ImageView>(R.id.ivEmpty)
        val tvEmptyTip = emptyView.findViewById<android.widget.TextView>(R.id.tv_tip)
        ivEmpty.setImageResource(R.mipmap.public_no_have_record)
        tvEmptyTip.setText("暂无订单")
        tvEmptyTip.visibility = android.view.View.VISIBLE
        orderAdapter.setEmptyView(emptyView)
        orderAdapter.setHeaderAndEmpty(true)

        val rvOrderList = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_order_list)
        rvOrderList.adapter = orderAdapter
        rvOrderList.layoutManager = LinearLayoutManager(this)
    }

    private fun loadOrders() {
        // Requests are sent only while presenter.isViewAttached() is true; onDestroy calls
        // detachView.
        if (presenter.isViewAttached()) {
            presenter.loadOrderList(listType, orderStatus, pageNum, pageSize)
        }
    }

    private fun openOrderDetail(orderId: String) {
        val intent = android.content.Intent(this, OrderDetailActivity::class.java)
        intent.putExtra("orderId", orderId)
        startActivity(intent)
    }

    /**
     * The current orderStatus decides which of the three entries is drawn in colorMain and fake
     * bold, while the other two use colorTextSmall. A status outside 0 to 2 leaves the layout's
     * own styling.
     */
    private fun showFilterMenu(anchorView: android.view.View) {
        val popupView = android.view.LayoutInflater.from(this).inflate(R.layout.menu_order_filter, null, false)
        val tvAll = popupView.findViewById<android.widget.TextView>(R.id.tv_all_order)
        val tvWaitPay = popupView.findViewById<android.widget.TextView>(R.id.tv_wait_pay_order)
        val tvFinish = popupView.findViewById<android.widget.TextView>(R.id.tv_finish_order)

        if (orderStatus == 0) {
            tvAll.setTextColor(resources.getColor(R.color.colorMain))
            tvAll.paint.setFakeBoldText(true)
            tvWaitPay.setTextColor(resources.getColor(R.color.colorTextSmall))
            tvWaitPay.paint.setFakeBoldText(false)
            tvFinish.setTextColor(resources.getColor(R.color.colorTextSmall))
            tvFinish.paint.setFakeBoldText(false)
        } else if (orderStatus == 1) {
            tvAll.setTextColor(resources.getColor(R.color.colorTextSmall))
            tvAll.paint.setFakeBoldText(false)
            tvWaitPay.setTextColor(resources.getColor(R.color.colorMain))
            tvWaitPay.paint.setFakeBoldText(true)
            tvFinish.setTextColor(resources.getColor(R.color.colorTextSmall))
            tvFinish.paint.setFakeBoldText(false)
        } else if (orderStatus == 2) {
            tvAll.setTextColor(resources.getColor(R.color.colorTextSmall))
            tvAll.paint.setFakeBoldText(false)
            tvWaitPay.setTextColor(resources.getColor(R.color.colorTextSmall))
            tvWaitPay.paint.setFakeBoldText(false)
            tvFinish.setTextColor(resources.getColor(R.color.colorMain))
            tvFinish.paint.setFakeBoldText(true)
        }

        // The final true makes the popup focusable, and the transparent ColorDrawable gives it a
        // background, so touches outside can close it; it opens below the anchor, shifted 50
        // pixels right.
        val popupWindow = android.widget.PopupWindow(popupView,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
            true)
        popupView.startAnimation(android.view.animation.AnimationUtils.loadAnimation(this, R.anim.anim_pop))
        popupWindow.isTouchable = true
        popupWindow.setTouchInterceptor(NoTouchInterceptor)
        popupWindow.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(0))
        popupWindow.showAsDropDown(anchorView, 50, 0)

        // Each entry sets its status, closes the popup and restarts from page one, so results for
        // a new filter are never appended to pages fetched under the old one.
        tvAll.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: android.view.View) {
                orderStatus = 0
                popupWindow.dismiss()
                resetAndLoad()
            }
        })
        tvWaitPay.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: android.view.View) {
                orderStatus = 1
                popupWindow.dismiss()
                resetAndLoad()
            }
        })
        tvFinish.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: android.view.View) {
                orderStatus = 2
                popupWindow.dismiss()
                resetAndLoad()
            }
        })
    }

    private fun resetAndLoad() {
        pageNum = 1
        loadOrders()
    }

    override fun finishRefresh(success: Boolean) {
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        // Load-more is turned off here, and only showOrderList turns it back on, when pageNum is
        // 1.
        orderAdapter.setEnableLoadMore(false)
    }

    /**
     * With pageSize 10, a first page of 10 orders replaces the data and calls loadMoreComplete, so
     * scrolling can ask for page 2. If page 2 brings 4, they are appended and loadMoreEnd marks
     * the list finished. An empty first page also ends loading and shows the empty view.
     */
    override fun showOrderList(orders: List<CityOrderEntity>) {
        if (pageNum == 1) {
            orderAdapter.setNewData(orders)
            orderAdapter.setEnableLoadMore(true)
        } else {
            orderAdapter.addData(orders)
        }

        if (orders.size == pageSize) {
            orderAdapter.loadMoreComplete()
        } else {
            orderAdapter.loadMoreEnd()
        }
    }

    /**
     * Returns false, so no touch is consumed here and every event still reaches the popup's own
     * views.
     */
    private object NoTouchInterceptor : android.view.View.OnTouchListener {
        override fun onTouch(v: android.view.View?, event: android.view.MotionEvent?): Boolean {
            return false
        }
    }

    /**
     * Detaches the view before the activity is torn down, which loadOrders checks before each
     * request.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
