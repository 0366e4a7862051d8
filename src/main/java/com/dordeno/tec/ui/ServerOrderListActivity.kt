/*
 * Shows a paged list of payment records with pull-to-refresh and load-more. initView creates the
 * presenter and adapter, and initListener and initData use them, so those lateinit fields must be
 * set first. The presenter reports back through showPaymentRecords and showEmpty. The shared page
 * counter decides what happens to each result: refresh sets it to 1, which replaces the list, and
 * load-more increments it, which appends. The presenter is attached in initView and detached in
 * onDestroy.
 */
package com.dordeno.tec.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.tec.R
import com.dordeno.tec.adapter.ServerOrderAdapter
import com.dordeno.tec.entity.PaymentRecordEntity
import com.dordeno.tec.presenter.PaymentRecordPresenter
import com.dordeno.tec.view.PaymentRecordView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_server_order_list.*

class ServerOrderListActivity : BaseActivity(), PaymentRecordView {
    // The page number is 1-based. Page 1 results replace the adapter data, and later pages are
    // appended to it.
    private var page = 1
    // A page that holds exactly pageSize items means more may follow. A shorter page ends
    // load-more.
    private var pageSize = 20
    private lateinit var presenter: PaymentRecordPresenter
    private lateinit var adapter: ServerOrderAdapter
    private lateinit var list: MutableList<PaymentRecordEntity>
    private lateinit var tvTitle: TextView
    private lateinit var ibArrow: ImageButton
    
    // The request is skipped once the presenter is no longer attached, for example after onDestroy
    // has detached it.
    private fun loadOrders(isRefresh: Boolean) {
        if (presenter.isViewAttached()) {
            presenter.loadPaymentRecords(page, pageSize, isRefresh)
        }
    }
    
    override fun showPaymentRecords(list: List<PaymentRecordEntity>) {
        if (list.isNotEmpty()) {
            // Replacing the data on page 1 keeps a refresh from duplicating rows that are already
            // shown.
            if (page == 1) {
                adapter.setNewData(list)
            } else {
                adapter.addData(list)
            }
            
            // With pageSize 20, a page of 20 records leaves load-more active, while a page of 13
            // calls loadMoreEnd.
            if (list.size == pageSize) {
                adapter.loadMoreComplete()
            } else {
                adapter.loadMoreEnd()
            }
        } else {
            adapter.loadMoreEnd()
        }
    }
    
    override fun showEmpty() {
        // This stops the refresh animation and turns load-more back on after the refresh listener
        // switched it off.
        refresh_layout.finishRefresh()
        adapter.setEnableLoadMore(true)
    }

    override fun getLayoutId(): Int = R.layout.activity_server_order_list

    override fun initData() {
        refresh_layout.autoRefresh()
        loadOrders(true)
    }

    override fun initListener() {
        ibArrow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resetting to page 1 makes showPaymentRecords replace the list instead of
                // appending to it.
                page = 1
                loadOrders(true)
                // Load-more is switched off while a refresh runs so the two requests do not
                // overlap, and showEmpty switches it back on.
                adapter.setEnableLoadMore(false)
            }
        })
        
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The page is advanced before the request, so the result arrives with page above 1
                // and is appended.
                page++
                loadOrders(false)
            }
        }, rv_server_order_list)
    }

    override fun initView() {
        tvTitle=findViewById(R.id.tv_title)
        ibArrow=findViewById(R.id.ib_arrow)

        tvTitle.text="支付记录"

        // 初始化presenter
        presenter = PaymentRecordPresenter(this)
        // Attaching makes isViewAttached true, which loadOrders checks before every request.
        presenter.attachView(this)

        rv_server_order_list.layoutManager = LinearLayoutManager(this)
        list = ArrayList()
        adapter = ServerOrderAdapter(list)
        rv_server_order_list.adapter = adapter

        // This empty-state view shows only the image, because its tip text is hidden below.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_empty,null)
        val ivEmpty=view.findViewById(R.id.ivEmpty) as ImageView
        val txt=view.findViewById(R.id.tv_tip) as TextView
        ivEmpty.setImageResource(R.mipmap.public_no_have_detailed)
        txt.visibility=View.GONE

        adapter.setEmptyView(view)
        adapter.setHeaderAndEmpty(true)

    }
    
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
