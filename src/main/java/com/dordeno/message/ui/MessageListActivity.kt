/*
 * Hosts two message tabs, each a MessageListFragment for one type, and keeps the activity tab's
 * unread badge in step with MessageCountPresenter. initView builds the pager, tabs and badge
 * before initListener and initData use them. The presenter reports the count back through
 * showMessageCount. Selecting the activity tab while the badge shows asks the presenter to mark
 * those notifications read.
 */
package com.dordeno.message.ui

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.message.R
import com.dordeno.message.adapter.MessageTabAdapter
import com.dordeno.message.presenter.MessageCountPresenter
import com.dordeno.message.view.MessageCountView
import com.google.android.material.tabs.TabLayout

/** 消息: the service (type 1) and activity (type 2) tabs; the activity tab shows its unread count until opened. */
@Route(path = "/message/MessageListActivity")
class MessageListActivity : BaseFragmentActivity(), MessageCountView {
    private lateinit var presenter: MessageCountPresenter
    private lateinit var tabLayout: TabLayout
    private lateinit var unreadText: TextView

    override fun getLayoutId(): Int = R.layout.activity_message_list

    override fun initView() {
        presenter = MessageCountPresenter(this)
        presenter.attachView(this)
        val fragments = listOf(MessageListFragment.newInstance(1), MessageListFragment.newInstance(2))
        val adapter = MessageTabAdapter(supportFragmentManager, this, fragments)
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = adapter
        tabLayout = findViewById(R.id.tabLayout)
        tabLayout.setupWithViewPager(pager)
        // Custom tab views are set after setupWithViewPager, since that call rebuilds the tabs
        // from the adapter and would drop any views set earlier.
        for (i in 0 until adapter.count) tabLayout.getTabAt(i)!!.customView = adapter.createTabView(i)
        // The badge lives in tab 1's view, the activity tab; it stays hidden until a count above
        // zero arrives.
        unreadText = tabLayout.getTabAt(1)!!.customView!!.findViewById(R.id.tv_unread_number)
        unreadText.visibility = View.GONE
    }

    override fun initListener() {
        findViewById<View>(R.id.ib_arrow).setOnClickListener { finish() }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only a visible badge triggers the read request, so switching tabs back and forth
                // with nothing unread sends no calls.
                if (tab.position == 1 && unreadText.visibility == View.VISIBLE) presenter.markActivityNotifyRead()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initData() {
        presenter.loadMessageCount(1, 1, 2)
    }

    override fun showMessageCount(count: Int) {
        unreadText.text = count.toString()
        // A count of 0 hides the badge; a count of 4 shows "4".
        unreadText.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun hideUnreadCount() {
        unreadText.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
