/*
 * Feeds a fixed list of MessageListFragment pages to a ViewPager and builds the custom view for
 * each tab; page count and order come straight from the list passed in.
 */
package com.dordeno.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.dordeno.message.R
import com.dordeno.message.ui.MessageListFragment

//消息Fragment adapter
class MessageTabAdapter(
        fm: FragmentManager,
        private val context: Context,
        private var mFragments: List<MessageListFragment>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    fun createTabView(position: Int): View {
        // Inflated with a null parent, so the root's layout params from the XML are not applied
        // here.
        val view = LayoutInflater.from(context).inflate(R.layout.tab_item, null)
        val tvItem = view.findViewById<View>(R.id.tv_item) as TextView
        val tvUnreadNumber = view.findViewById<View>(R.id.tv_unread_number) as TextView
        // Position 0 gets the service label with its unread badge hidden; position 1 keeps the
        // badge at the layout's default visibility; other positions keep every layout default.
        when (position) {
            0 -> {
                tvItem.text = "服务消息"
                tvUnreadNumber.visibility = View.GONE
            }
            1 -> tvItem.text = "活动通知"
        }
        return view
    }

    override fun getCount(): Int {
        return mFragments.size
    }

}
