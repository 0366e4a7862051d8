/*
 * Pages a fixed list of message fragments and builds the tab header view for each page. getItem
 * and getCount read the same list, so the tab count equals the fragment count. getTabView labels
 * positions 0 and 1 and hides the unread counter only for position 0.
 */
package com.dordeno.message.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dordeno.message.R
import com.dordeno.message.ui.MessageListFragment

class MessageFragmentPagerAdapter(fm: FragmentManager, private val context: Context, private val mFragments: List<MessageListFragment>) : FragmentPagerAdapter(fm) {
    /**
     * 获取Tab布局
     */
    fun getTabView(position: Int): View {
        val v = LayoutInflater.from(context).inflate(R.layout.tab_item, null)
        val tv = v.findViewById<View>(R.id.tv_item) as TextView
        val tvUnreadNumber = v.findViewById<View>(R.id.tv_unread_number) as TextView
        // Positions past 1 keep the layout's default text and counter visibility.
        when (position) {
            0 -> {
                tv.text = "服务消息"
                tvUnreadNumber.visibility = View.GONE
            }
            1 -> {
                tv.text = "活动通知"
            }
        }
        return v
    }

    override fun getItem(i: Int): Fragment {
        return mFragments[i]
    }

    override fun getCount(): Int {
        return mFragments.size
    }
}
