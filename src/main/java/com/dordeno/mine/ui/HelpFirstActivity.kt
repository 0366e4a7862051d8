/*
 * Shows the first level of help categories in a vertical list and opens HelpTwoActivity for the
 * tapped one. initView creates the CategoryPresenter and attaches this activity as its view.
 * initData builds the adapter and asks the presenter for categories, which come back through
 * showCategories. initListener dereferences categoryAdapter, so it needs initData to have run
 * first. The presenter is detached in onDestroy before the base teardown.
 */
package com.dordeno.mine.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.mine.R
import com.dordeno.mine.adapter.ProblemFirstAdapter
import com.dordeno.mine.entity.Category
import com.dordeno.mine.presenter.CategoryPresenter
import com.dordeno.mine.view.CategoryView
import kotlinx.android.synthetic.main.activity_help_first.*

class HelpFirstActivity : BaseActivity(), CategoryView {
    private lateinit var presenter: CategoryPresenter
    private var categoryAdapter: ProblemFirstAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_help_first
    }

    // Needs initView to have run first, because presenter is a lateinit that is only set there.
    override fun initData() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation= LinearLayoutManager.VERTICAL
        rv_first_problem.layoutManager=linearLayoutManager
        categoryAdapter = ProblemFirstAdapter()
        categoryAdapter!!.setIconMode(1)
        rv_first_problem.adapter=categoryAdapter
        // The empty view comes from the auth module's layout. Its tip text is hidden, so only the
        // no-result image shows when the list is empty.
        val emptyView = LayoutInflater.from(this).inflate(com.dordeno.auth.R.layout.layout_empty, null)
        val ivEmpty = emptyView.findViewById<View>(com.dordeno.auth.R.id.ivEmpty) as ImageView
        val tvEmpty = emptyView.findViewById<TextView>(com.dordeno.auth.R.id.tv_tip)
        ivEmpty.setImageResource(R.mipmap.public_no_have_result)
        tvEmpty.visibility=View.GONE
        categoryAdapter!!.setEmptyView(emptyView)

        // Categories are requested only while the view is attached, so the reply has a target.
        if (presenter.isViewAttached){
            presenter.loadCategories("")
        }
    }

    override fun initListener() {
        img_arrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                finish()
            }
        })
        // Passes title and cate_id as extras, the same two keys HelpThreeActivity reads from its
        // Intent.
        categoryAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            val category = adapter.data[position] as Category
            val intent = Intent(this@HelpFirstActivity, HelpTwoActivity::class.java)
            intent.putExtra("title", category.title)
            intent.putExtra("cate_id", category.cate_id)
            startActivity(intent)
        }
    }

    override fun initView() {
        presenter = CategoryPresenter(this)
        presenter.attachView(this)
    }

    override fun showCategories(list: MutableList<Category>) {
        categoryAdapter!!.setNewData(list)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
