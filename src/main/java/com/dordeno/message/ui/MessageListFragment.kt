/*
 * Shows one paged list of messages whose type comes from the fragment arguments, with a presenter
 * that reports results back through the MessageListView callbacks. Pull-to-refresh resets page to
 * 1 and load-more increments it. showMessages replaces or appends depending on page, and
 * showLoadMoreFailed steps page back. initAllMembersView must run initAdapter before the auto
 * refresh, because the presenter and adapter are created there.
 */
package com.dordeno.message.ui

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.utils.ItemClickListener
import com.dordeno.message.R
import com.dordeno.message.adapter.MessageAdapter
import com.dordeno.message.entity.MessageEntity
import com.dordeno.message.presenter.MessageListPresenter
import com.dordeno.message.view.MessageListView
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_message_list.*
import java.util.ArrayList

class MessageListFragment : BaseFragment(), MessageListView {
    private lateinit var presenter: MessageListPresenter
    private lateinit var adapter: MessageAdapter
    /**
     * Defaults to 1 when the arguments lack "type"; only type 2 makes items clickable.
     */
    private var listType = 1
    /**
     * 1-based page index, shared by the refresh and load-more listeners and read by showMessages
     * to choose replace or append.
     */
    private var page = 1
    /**
     * A page of exactly this many items means more may follow; fewer ends load-more.
     */
    private var pageSize = 10
    private var messages: MutableList<MessageEntity> = ArrayList()

    override val contentViewId: Int get() {
        return R.layout.fragment_message_list
    }

    private fun refreshIfViewAttached() {
        if (presenter.isViewAttached) {
            refresh_layout!!.autoRefresh()
        }
    }

    override fun initAllMembersView(savedInstanceState: Bundle?) {
        listType = arguments!!.getInt("type", 1)
        initAdapter()
        // The presenter and adapter must exist before the refresh and the listeners use them.
        refreshIfViewAttached()
        setupListeners()
    }

    private fun setupListeners() {
        refresh_layout!!.setOnRefreshListener(OnRefreshListener { refreshLayout ->
            page = 1
            loadData(true)
            // Load-more is disabled while a refresh runs; finishLoading turns it back on.
            adapter.setEnableLoadMore(false)
        })
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Advances before loading, e.g. from page 1 to 2; showLoadMoreFailed undoes this if
            // the fetch fails.
            page++
            loadData(false)
        }, recycler_view)
        adapter.onItemClickListener = object : ItemClickListener() {
            override fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only list type 2 opens a web page, and only for items with a non-null url.
                if (listType == 2) {
                    val m = adapter.getItem(position) as MessageEntity?
                    if (m != null && m.url != null) {
                        ARouter.getInstance().build("/base_library/CommonWebActivity")
                                .withString("url", m.url)
                                .withInt("is_share", m.is_share)
                                .withString("title", m.title)
                                .withString("body", m.body)
                                .withString("share_img", m.share_img)
                                .navigation()
                    }
                }
            }
        }
    }

    private fun initAdapter() {
        presenter = MessageListPresenter(context!!)
        presenter.attachView(this)
        val layoutManager = LinearLayoutManager(activity)
        recycler_view!!.layoutManager = layoutManager
        messages = ArrayList()
        adapter = MessageAdapter(listType, activity!!, messages)

        // Empty-state view with its tip text hidden, shown by the adapter when the list has no
        // items.
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_empty, null)
        val ivEmpty = view.findViewById<View>(R.id.ivEmpty) as ImageView
        val tvTip: TextView = view.findViewById(R.id.tv_tip)
        ivEmpty.setImageResource(R.mipmap.public_no_have_mssage)
        tvTip.visibility = View.GONE
        adapter.setEmptyView(view)
        recycler_view.adapter = adapter
    }

    private fun loadData(isRefresh: Boolean) {
        presenter.loadMessageList(page, pageSize, listType, isRefresh)
    }

    override fun showMessages(list: List<MessageEntity>) {
        // Page 1 means a refresh, so the list is replaced; later pages are appended.
        if (page == 1) {
            adapter.setNewData(list)
        } else {
            adapter.addData(list)
        }
        // With pageSize 10, a page of 10 items allows another load-more, while 7 items mark the
        // end.
        if (list.size == pageSize) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
    }

    override fun finishLoading() {
        refresh_layout?.finishRefresh()
        adapter.setEnableLoadMore(true)
    }

    override fun showLoadMoreFailed() {
        // The failed page is asked for again when the user taps the retry row.
        page--
        adapter.loadMoreFail()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the presenter's link to this fragment.
        presenter.detachView()
    }

    companion object {
        /**
         * Stores the type in the arguments so initAllMembersView can read it back.
         */
        fun newInstance(type: Int): MessageListFragment {
            val rTask = MessageListFragment()
            val args = Bundle()
            args.putInt("type", type)
            rTask.arguments = args
            return rTask
        }
    }
}
