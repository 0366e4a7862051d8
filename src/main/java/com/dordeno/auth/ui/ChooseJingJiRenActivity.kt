/*
 * Screen that lists the AgentEntity items passed in under the extra "agentList" and lets the user
 * pick one. A tapped agent is posted on the default EventBus and the screen then goes back, so
 * whoever listens for AgentEntity events gets the choice. initView fills agents and builds the
 * adapter that initListener later uses. It also sets up an empty-state image, with its tip hidden,
 * for when no agents were passed.
 */
package com.dordeno.auth.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.dordeno.auth.R
import com.dordeno.auth.adapter.JingJiRenAdapter
import com.dordeno.auth.entity.AgentEntity
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.DebouncedClickListener

import kotlinx.android.synthetic.main.activity_choose_jingjiren.*

import org.greenrobot.eventbus.EventBus

class ChooseJingJiRenActivity : BaseActivity() {
    private var backButton: ImageButton? = null
    private var titleView: TextView? = null
    private var adapter: JingJiRenAdapter? = null
    private val agents = mutableListOf<AgentEntity>()

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_jingjiren
    }

    override fun initData() {

    }

    override fun initListener() {
        backButton!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })

        // The tapped item is posted before going back, so subscribers get it while this screen is
        // still finishing. The cast expects the adapter data to hold AgentEntity items.
        adapter!!.setOnItemClickListener { adapter, view, position ->
            EventBus.getDefault().post(adapter.data[position] as AgentEntity)
            onBackPressed()
        }
    }

    override fun initView() {
        if (intent.getSerializableExtra("agentList") != null) {
            // Without this extra, agents stays empty and the adapter shows the empty view.
            agents.addAll(intent.getSerializableExtra("agentList") as List<AgentEntity>)
        }
        backButton = findViewById<ImageButton>(R.id.ib_arrow)
        titleView = findViewById<TextView>(R.id.tv_title)
        titleView!!.text = resources.getString(R.string.auth_title)
        // The empty view is inflated with no parent, and only its image is shown because the tip
        // is hidden.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val image = emptyView.findViewById<View>(R.id.ivEmpty) as ImageView
        val tipView = emptyView.findViewById<TextView>(R.id.tv_tip)
        image.setImageResource(R.mipmap.public_no_have_result)
        tipView.visibility = View.GONE
        adapter = JingJiRenAdapter()
        adapter!!.setEmptyView(emptyView)
        val mLayoutManager = LinearLayoutManager(this)
        rv_company.layoutManager = mLayoutManager
        rv_company.adapter = adapter
        // The data is set only after the adapter has been attached to rv_company.
        adapter!!.setNewData(agents)
    }
}
