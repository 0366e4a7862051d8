/*
 * Shows, as a vertical list, the categories loaded for the category id and title passed in the
 * launching intent, and opens HelpThreeActivity for a tapped entry. initView reads the extras and
 * attaches a CategoryPresenter. initData builds the list and asks the presenter for the categories
 * of cateId, and showCategories fills the adapter with the result. The presenter is detached in
 * onDestroy.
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
import kotlinx.android.synthetic.main.activity_help_two.*

class HelpTwoActivity : BaseActivity(), CategoryView {
    // Read from the "cate_id" extra in initView and passed to loadCategories; it stays empty until
    // initView runs.
    private var cateId: String = ""
    // lateinit, so initView must run before initData and onDestroy, or accessing it throws
    // UninitializedPropertyAccessException.
    private lateinit var presenter: CategoryPresenter
    // Created in initData and dereferenced with !! in initListener and showCategories, so initData
    // must run before either of them.
    private var adapter: ProblemFirstAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_help_two
    }

    override fun initData() {
        val manager = LinearLayoutManager(this)
        manager!!.orientation = LinearLayoutManager.VERTICAL
        rv_first_problem!!.layoutManager = manager
        adapter = ProblemFirstAdapter()
        adapter!!.setIconMode(2)
        rv_first_problem!!.adapter = adapter
        // The adapter shows this view while its list is empty; hiding the tip text leaves only the
        // image.
        val emptyView = LayoutInflater.from(this).inflate(com.dordeno.auth.R.layout.layout_empty, null)
        val ivEmpty = emptyView.findViewById<View>(com.dordeno.auth.R.id.ivEmpty) as ImageView
        val tvEmpty = emptyView.findViewById<TextView>(com.dordeno.auth.R.id.tv_tip)
        ivEmpty!!.setImageResource(R.mipmap.public_no_have_result)
        tvEmpty!!.visibility = View.GONE
        adapter!!.emptyView = emptyView
        // Categories are requested only while the view is attached, and the list comes back
        // through showCategories.
        if (presenter.isViewAttached) {
            presenter.loadCategories(cateId)
        }
    }

    override fun initListener() {
        img_arrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                finish()
            }
        })
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // The row's item supplies title and cate_id, forwarded under the same extra keys
                // this screen reads in initView.
                val item = adapter.getData().get(position) as Category
                val intent = Intent(this@HelpTwoActivity, HelpThreeActivity::class.java);
                intent.putExtra("title", item.title)
                intent.putExtra("cate_id", item.cate_id)
                startActivity(intent)
            }
        })
    }

    override fun initView() {
        cateId = intent.getStringExtra("cate_id")
        tv_title!!.text = intent.getStringExtra("title")
        presenter = CategoryPresenter(this)
        presenter.attachView(this)
    }

    override fun showCategories(data: MutableList<Category>) {
        // setNewData replaces the whole list, and an empty list brings up the empty view.
        adapter!!.setNewData(data)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
