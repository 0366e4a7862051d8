/*
 * Shows partners passed in through the "partnerList" intent extra and returns the tapped one by
 * posting it on the default EventBus, then closes. initView fills the list, binds the views and
 * builds the adapter with an empty-state view, and initListener wires the back button and item
 * taps. Both listeners use lateinit fields set in initView, so initView must run first or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package com.dordeno.auth.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dordeno.auth.R
import com.dordeno.auth.adapter.PartnerAdapter
import com.dordeno.auth.entity.PartnerEntity
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.DebouncedClickListener

import org.greenrobot.eventbus.EventBus

class ChoosePartnerActivity : BaseActivity() {

    private lateinit var partnerAdapter: PartnerAdapter
    /**
     * Filled once from the intent extra and handed to the adapter; it stays empty when no extra
     * was passed.
     */
    private val partners = mutableListOf<PartnerEntity>()

    private lateinit var backButton: ImageButton
    private lateinit var titleView: TextView

    override fun getLayoutId() = R.layout.activity_choose_partner

    override fun initData() {
    }

    override fun initListener() {
        backButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
        // position indexes the adapter's own data, so the cast holds because setNewData below
        // supplies only PartnerEntity items.
        partnerAdapter.setOnItemClickListener { adapter, view, position ->
            // Hand the chosen partner back over the event bus, then close
            val partnerEntity = adapter.data[position] as PartnerEntity
            EventBus.getDefault().post(partnerEntity)
            onBackPressed()
        }
    }

    override fun initView() {
        // The extra is cast to List<PartnerEntity> unchecked; when it is missing the list stays
        // empty and the adapter shows the empty view.
        if (intent.getSerializableExtra("partnerList") != null) {
            partners.addAll(intent.getSerializableExtra("partnerList") as List<PartnerEntity>)
        }
        backButton = findViewById(R.id.ib_arrow)
        titleView = findViewById(R.id.tv_title)
        titleView.text = resources.getString(R.string.auth_title)
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val emptyDataLogo = emptyView.findViewById<View>(R.id.ivEmpty) as ImageView
        val emptyDataText = emptyView.findViewById<TextView>(R.id.tv_tip)
        emptyDataLogo.setImageResource(R.mipmap.public_no_have_result)
        // The empty state shows only the logo, with the tip text hidden.
        emptyDataText.visibility = View.GONE
        partnerAdapter = PartnerAdapter()
        partnerAdapter.setEmptyView(emptyView)
        val mLayoutManager = LinearLayoutManager(this)
        val rvPartner = findViewById<RecyclerView>(R.id.rv_partner)
        rvPartner.layoutManager = mLayoutManager
        rvPartner.adapter = partnerAdapter
        partnerAdapter.setNewData(partners)
    }
}
