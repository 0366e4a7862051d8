/*
 * Shows the user's own lines in a list and decides what a tap on a line does. initView creates and
 * attaches the presenter and builds the adapter; it must run before initData and initListener,
 * which read those lateinit fields. initData asks the presenter for lines, and onResume repeats
 * it; results come back through showLineList, which replaces the adapter data. Taps are routed by
 * BaseApplication.in_company and the line's status to the edit screen, a toast, or a dialog
 * offering to dial customer service. onDestroy detaches the presenter.
 */
package com.dordeno.line.ui

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.line.R
import com.dordeno.line.adapter.MyRouteLineAdapter
import com.dordeno.line.entity.LineInformationEntity
import com.dordeno.line.presenter.LineListPresenter
import com.dordeno.line.view.LineListView

/**
 * 我的线路页面
 */
@Route(path = "/line/MyLineActivity")
class MyLineActivity : BaseActivity(), LineListView {
    private lateinit var presenter: LineListPresenter
    private lateinit var ibArrow: ImageButton
    private lateinit var tvTitle: TextView
    private lateinit var rvLine: RecyclerView
    private lateinit var adapter: MyRouteLineAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_my_line
    }

    override fun initData() {
        // Loads only while the presenter still holds this view.
        if (presenter.isViewAttached) {
            presenter.loadLines(2)
        }
    }

    override fun initListener() {
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })
        // 设置列表项点击监听
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            if (BaseApplication.in_company == 0) {
                // The item is cast as nullable, so a missing item at this position ends the
                // handler instead of throwing.
                val line = baseAdapter.getItem(position) as LineInformationEntity? ?: return@setOnItemClickListener

                // Any status other than -1, 0, 1 or 10 falls through with no action.
                when (line.status) {
                    -1 -> {
                        // 状态为-1，跳转到编辑页面
                        val intent = Intent(this@MyLineActivity, EditLineActivity::class.java)
                        // The whole entity travels as an extra, so the edit screen gets the tapped
                        // line itself.
                        intent.putExtra("lineInformationEntity", line)
                        startActivity(intent)
                    }
                    0, 1 -> {
                        // 状态为0或1时弹窗，联系客服
                        promptContactService()
                    }
                    10 -> {
                        // 状态为10，显示审核完成提示
                        ToastUtils2.showSystemToast("48小时审核完成")
                    }
                }
            } else {
                // When in_company is not 0, every tap shows the contact prompt, whatever the
                // line's status.
                promptContactService()
            }
        }
    }

    private fun promptContactService() {
        val dialog = CommonTipWithLineDialog(
            this,
            "暂无权限，可联系客服咨询",
            "联系客服",
            "取消"
        )
        dialog.setListener(object : ClickListener {
            override fun setOnClickListener(type: String) {
                // Only the "ok" type dials; any other type does nothing here.
                if ("ok" == type) {
                    dialServicePhone(BaseApplication.getServerMobile())
                }
            }
        })
        dialog.show()
    }

    private fun dialServicePhone(phone: String) {
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission; the
        // user still places the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))
        startActivity(intent)
    }

    override fun initView() {
        // The presenter is created and attached first, because initData checks isViewAttached
        // before loading.
        presenter = LineListPresenter(this)
        presenter.attachView(this)
        ibArrow = findViewById(R.id.ib_arrow)
        tvTitle = findViewById(R.id.tv_title)
        rvLine = findViewById(R.id.rv_my_line)
        tvTitle.text = "我的线路"
        rvLine.layoutManager = LinearLayoutManager(this)
        adapter = MyRouteLineAdapter()
        rvLine.adapter = adapter
        val blankView = LayoutInflater.from(this).inflate(R.layout.layout_blank_page, null)
        val imgNone = blankView.findViewById<View>(R.id.img_none) as ImageView
        val tvNone = blankView.findViewById<View>(R.id.tv_none) as TextView
        imgNone.setImageResource(R.mipmap.line_empty)
        tvNone.text = "暂无记录"
        // With setHeaderAndEmpty(true) the blank page is shown together with any header instead of
        // replacing it.
        adapter.emptyView = blankView
        adapter.setHeaderAndEmpty(true)
    }
    override fun showLineList(list: List<LineInformationEntity>) {
        // setNewData replaces the list rather than appending, so reloading on each resume does not
        // duplicate rows.
        adapter.setNewData(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching ends the presenter's link to this activity once it is destroyed.
        presenter.detachView()
    }

    public override fun onResume() {
        super.onResume()
        // Reloads each time the screen comes back to the front, so changes made on the edit screen
        // show on return.
        initData() // 重新获取数据
    }
}
