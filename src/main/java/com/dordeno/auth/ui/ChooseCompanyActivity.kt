/*
 * Shows the companies passed in the "companyList" intent extra and, on a tap, posts the tapped
 * CompanyEntity on the EventBus and goes back. initView fills the list and builds the adapter,
 * which initListener then reads through !!, so initView must run first.
 */
package com.dordeno.auth.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.dordeno.auth.R
import com.dordeno.auth.adapter.CompanyAdapter
import com.dordeno.auth.entity.CompanyEntity
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.DebouncedClickListener

import kotlinx.android.synthetic.main.activity_choose_company.*
import org.greenrobot.eventbus.EventBus

class ChooseCompanyActivity: BaseActivity() {

    private var arrowButton: ImageButton? = null
    private var titleView: TextView? = null

    private val companies = mutableListOf<CompanyEntity>()
    private var companyAdapter:CompanyAdapter? = null
    override fun getLayoutId(): Int =R.layout.activity_choose_company

    override fun initData() {
    }

    override fun initListener() {

        arrowButton!!.setOnClickListener(object: DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })

        companyAdapter!!.setOnItemClickListener { adapter, _, position ->
            val entity = adapter.data[position] as CompanyEntity
            EventBus.getDefault().post(entity)
            onBackPressed()
        }
    }

    override fun initView() {
        // The extra is optional; without it the list stays empty and the adapter gets only the
        // empty view built below. When present, it is cast unchecked to List<CompanyEntity>.
        if (null!=intent.getSerializableExtra("companyList")){
            companies.addAll(intent.getSerializableExtra("companyList") as List<CompanyEntity>)
        }
        arrowButton = findViewById(R.id.ib_arrow)
        titleView = findViewById(R.id.tv_title)

        titleView!!.text = resources.getString(R.string.auth_title)

        // The empty view shows only the no-result image, because its tip text is hidden.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val ivEmpty = emptyView.findViewById<View>(R.id.ivEmpty) as ImageView
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tv_tip)
        ivEmpty.setImageResource(R.mipmap.public_no_have_result)
        tvEmpty.visibility = View.GONE

        companyAdapter = CompanyAdapter()
        companyAdapter!!.setEmptyView(emptyView)
        rv_company.layoutManager = LinearLayoutManager(this)
        rv_company.adapter = companyAdapter
        companyAdapter!!.setNewData(companies)
    }
}
