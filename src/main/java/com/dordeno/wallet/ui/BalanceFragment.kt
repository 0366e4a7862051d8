/*
 * Shows a paged balance list in a pull-to-refresh RecyclerView, sending requests through
 * BalancePresenter and getting results back through the BalanceView callbacks showList and
 * onError. The page counter is shared state: refresh resets it to 1, load-more raises it before
 * requesting, and the callbacks read it to choose between replacing and appending data, or lower
 * it again on failure. initAllMembersView builds the adapter in setupRecycler before setListeners,
 * because setListeners attaches listeners to that adapter.
 */
package com.dordeno.wallet.ui

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.wallet.R
import com.dordeno.wallet.adapter.BalanceInfoAdapter
import com.dordeno.wallet.presenter.BalancePresenter
import com.dordeno.wallet.entity.BalanceInfoEntity
import com.dordeno.wallet.entity.BalanceListEntity
import com.dordeno.wallet.view.BalanceView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_balance_list.*

class BalanceFragment : BaseFragment(), BalanceView {

    private lateinit var presenter: BalancePresenter
    private lateinit var adapter: BalanceInfoAdapter
    private var balanceType: Int = 0
    private var busy: Boolean = false
    private var page = 1
    // A result shorter than pageSize marks the end of the list in showList.
    private var pageSize = 20
    private var balanceList: List<BalanceListEntity> = ArrayList()


    override val contentViewId: Int get() {
        return R.layout.fragment_balance_list
    }

    override fun initAllMembersView(bundle: Bundle?) {
        // context!! throws if the fragment has no context when this runs.
        presenter = BalancePresenter(context!!)
        presenter.attachView(this)
        // Reading the arguments back keeps balanceType and busy after the fragment is recreated
        // without going through newInstance.
        arguments?.let {
            balanceType = it.getInt("balanceType", balanceType)
            busy = it.getBoolean("busy", busy)
        }
        setupRecycler()
        resetRefresh()
        setListeners()
    }

    private fun requestData() {
        // Requests are dropped once detachView has run in onDestroy.
        if (presenter.isViewAttached) {
            presenter.loadBalance(page, balanceType, pageSize, busy)
        }
    }

    private fun setListeners() {
        refresh_balance.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                page = 1
                requestData()
                // Load-more stays disabled until page 1 arrives, when showList turns it back on.
                adapter.setEnableLoadMore(false)
            }
        })
        adapter.setListener(object : BalanceInfoAdapter.BalanceInfoListener {
            override fun onItemSelected(entity: BalanceInfoEntity) {
                // clicks open no bill details while busy
                if (busy) {
                    return
                }
                val intent = Intent(activity, BillActivity::class.java)
                intent.putExtra("balanceInfo", entity)
                startActivity(intent)
            }
        }).setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // page is raised before the request, and onError lowers it again if the load
                // fails.
                page++
                requestData()
            }
        }, rv_balance)
    }

    private fun setupRecycler() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_empty, null)
        val ivEmpty = view.findViewById<View>(R.id.ivEmpty) as ImageView
        val tvTip = view.findViewById<View>(R.id.tv_tip) as TextView
        ivEmpty.setImageResource(R.mipmap.public_no_have_detailed)
        tvTip.visibility = View.GONE

        adapter = BalanceInfoAdapter(balanceList)
        adapter.setEmptyView(view)
        adapter.setHeaderAndEmpty(true)
        rv_balance.setAdapter(adapter)
        rv_balance.setLayoutManager(LinearLayoutManager(context!!))
    }

    override fun showList(list: List<BalanceListEntity>) {
        // Page 1 replaces the data and ends the refresh; later pages are appended.
        if (page == 1) {
            refresh_balance.finishRefresh()
            adapter.setNewData(list)
            adapter.setEnableLoadMore(true)
        } else {
            adapter.addData(list)
        }

        // With pageSize 20, a page of 20 items leaves load-more open, while 13 items ends loading.
        if (list.size == pageSize) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
    }

    private fun resetRefresh() {
        refresh_balance.autoRefresh()
    }

    override fun onError() {
        if (page == 1) {
            refresh_balance.finishRefresh()
        } else {
            // Lowering page lets the next load-more request the same page again.
            page--
            adapter.loadMoreFail()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * The values are set on the fields and also stored in arguments, which initAllMembersView
         * reads back.
         */
        fun newInstance(balanceType: Int, busy: Boolean): BalanceFragment {
            val fragment = BalanceFragment()
            fragment.balanceType = balanceType
            fragment.busy = busy
            val args = Bundle()
            args.putInt("balanceType", balanceType)
            args.putBoolean("busy", busy)
            fragment.arguments = args
            return fragment
        }
    }
}
