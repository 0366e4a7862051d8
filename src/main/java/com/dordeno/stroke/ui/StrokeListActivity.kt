/*
 * Shows a driver's trip rules as a paged, pull-to-refresh list, where each row can be deleted,
 * shared as an image or opened for editing. Requests go to StrokePresenter, and results come back
 * through the StrokeView callbacks, which update the adapter. pageNum is the shared state: refresh
 * and onResume reset it to 1, load-more increments it, and showStrokes reads it to choose between
 * replacing and appending rows. Sharing takes two steps: the dialog picks a channel and the
 * presenter downloads the image, then showDownloadedFile hands the decoded bitmap to
 * WXShareHelper.
 */
package com.dordeno.stroke.ui

import android.content.Intent
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.dialog.ShareDialog
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.WXShareHelper
import com.dordeno.base_library.view.SpaceItemDecoration
import com.dordeno.stroke.R
import com.dordeno.stroke.adapter.StrokeAdapter
import com.dordeno.stroke.adapter.StrokeAdapter.ShowDialogListener
import com.dordeno.stroke.presenter.StrokePresenter
import com.dordeno.stroke.view.StrokeView
import com.dordeno.stroke.entity.DeleteSuccessEvent
import com.dordeno.stroke.entity.StrokeEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_stroke_list.*

import org.greenrobot.eventbus.EventBus

import java.io.File

@Route(path = "/stroke/StrokeListActivity")
class StrokeListActivity : BaseActivity(), StrokeView, ShowDialogListener {
    private lateinit var tvTitle: TextView
    private lateinit var ibArrow: ImageButton
    private lateinit var presenter: StrokePresenter
    private lateinit var adapter: StrokeAdapter
    /**
     * Holds the page requested most recently; only refresh and onResume set it back to 1.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 10
    override fun getLayoutId(): Int {
        return R.layout.activity_stroke_list
    }

    /**
     * true puts the layout into its refreshing state; false ends it once a page has arrived.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            refresh_layout.autoRefresh()
        } else {
            refresh_layout.finishRefresh()
        }
    }

    /**
     * Shows the refresh indicator only for page 1. It relies on initView having created the
     * lateinit presenter.
     */
    override fun initData() {
        if (presenter.isViewAttached) {
            if (pageNum == 1) {
                setRefreshing(true)
            }
            presenter.loadStrokes(pageNum, pageSize)
        }
    }

    override fun initListener() {
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                this@StrokeListActivity.onBackPressed()
            }
        })
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Rows are cast to StrokeEntity; the captured entity and position are used later
                // by the delete confirmation callback.
                var entity = adapter!!.data[position] as StrokeEntity
                when (view!!.id) {
                    R.id.item_layout_delete -> {
                        val dialog =
                            CommonTipWithLineDialog(this@StrokeListActivity, "确认删除此行程", "确认", "取消")
                        dialog.setListener(object : ClickListener {
                            override fun setOnClickListener(str: String) {
                                // The dialog reports the pressed button as a string, and only "ok"
                                // deletes, so cancelling leaves the row untouched.
                                if (str.equals("ok")) {
                                    requestDeleteRule(entity.rule_id, position)
                                }
                            }
                        })
                        dialog.show()
                    }
                    R.id.item_layout_share -> {
                        // A null or empty image url means there is nothing to share, so a toast is
                        // shown instead of the share dialog.
                        if (entity.share_trip_img_url == null || TextUtils.isEmpty(entity.share_trip_img_url)) {
                            ToastUtils.showShort("图片生成失败，请您稍后重试!!")
                        } else {
                            showShareDialog(entity.share_trip_img_url!!)
                        }
                    }
                    R.id.item_layout_edit -> {
                        val intent = Intent(this@StrokeListActivity, SubmitStrokeActivity::class.java)
                        // Editing passes the entity with isEdit=true; the create button below
                        // starts the same activity with no extras.
                        intent.putExtra("strokeEntity", entity)
                        intent.putExtra("isEdit", true)
                        startActivity(intent)
                    }
                }
            }
        })
        refresh_layout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Refresh restarts at page 1 and disables load-more until showStrokes re-enables
                // it, so reaching the list end cannot request page 2 while page 1 is still
                // loading.
                if (presenter.isViewAttached) {
                    pageNum = 1
                    adapter.setEnableLoadMore(false)
                    presenter.loadStrokes(pageNum, pageSize)
                }
            }
        })
        btn_sentence.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                val intent = Intent(this@StrokeListActivity, SubmitStrokeActivity::class.java)
                startActivity(intent)
            }
        })
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                if (presenter.isViewAttached) {
                    // The counter advances before the request, so showStrokes sees pageNum > 1 and
                    // appends instead of replacing.
                    pageNum++
                    presenter.loadStrokes(pageNum, pageSize)
                }
            }
        }, recycler_view)
    }

    override fun initView() {
        presenter = StrokePresenter(this)
        presenter.attachView(this)
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = resources.getString(R.string.stroke_has_stroke)
        ibArrow = findViewById(R.id.ib_arrow)
        var layoutManager = LinearLayoutManager(this)
        recycler_view.layoutManager = layoutManager
        adapter = StrokeAdapter()
        recycler_view.adapter = adapter
        recycler_view.addItemDecoration(SpaceItemDecoration(15))
        val view = LayoutInflater.from(this).inflate(R.layout.layout_blank_page, null)
        val img_none = view.findViewById<View>(R.id.img_none) as ImageView
        val tv_none = view.findViewById<View>(R.id.tv_none) as TextView
        img_none.setImageResource(R.mipmap.public_no_have_record)
        tv_none.text = "暂无记录"
        tv_none.visibility = View.VISIBLE
        // Builds the blank-page view once; with setHeaderAndEmpty(true), the adapter shows it
        // alongside any header whenever the list is empty.
        adapter.emptyView = view
        adapter.setHeaderAndEmpty(true)
        adapter.setDialogListener(this)
    }

    /**
     * 删除行程
     */
    private fun requestDeleteRule(rule_id: Int, position: Int) {
        if (presenter.isViewAttached) {
            // Passes position through so that showPageCount removes the same row once the delete
            // succeeds.
            presenter.deleteStroke(rule_id, position)
        }
    }

    /**
     * 下载图片
     */
    private fun downloadImage(url: String, saveDir: String, shareScene: Int) {
        if (presenter.isViewAttached) {
            // The presenter answers through showDownloadedFile, carrying shareScene unchanged.
            presenter.downloadFile(url, saveDir, shareScene)
        }
    }

    /**
     * 图片分享
     */
    private fun showShareDialog(url: String) {
        var shareDialog = ShareDialog(this, R.style.ActionSheetDialogStyle, false)
        shareDialog.setImageUrl(url)
        shareDialog.setShowQrCode(false)
        shareDialog.setListener(object : ShareDialog.ShareListener {
            override fun onChannelSelected(channel: Int) {
                val dir = makeDir("ads")
                // The channel number becomes the share scene; values other than 1 and 2 do
                // nothing. The image is saved under the directory from makeDir("ads").
                when (channel) {
                    1 -> {
                        downloadImage(url, dir.absolutePath, 1)
                    }
                    2 -> {
                        downloadImage(url, dir.absolutePath, 2)
                    }
                }
            }
        })
        shareDialog.show()
    }

    override fun showDownloadedFile(filePath: String, shareScene: Int) {
        if (File(filePath).exists()) {
            val bitmap = BitmapFactory.decodeFile(filePath)
            WXShareHelper.shareImage(this, shareScene, bitmap, "share")
        }
    }

    /**
     * After a successful delete, this removes the row locally instead of reloading, then posts
     * DeleteSuccessEvent on the default EventBus for other subscribers.
     */
    override fun showPageCount(position: Int) {
        adapter.remove(position)
        EventBus.getDefault().post(DeleteSuccessEvent())
    }

    override fun showStrokes(list: List<StrokeEntity>) {
        if (pageNum == 1) {
            adapter.setNewData(list)
            adapter.setEnableLoadMore(true)
        } else {
            adapter.addData(list)
        }
        // A page of exactly 10 items (the pageSize) means more may follow, so load-more stays
        // open. For example, 7 items on page 2 end paging.
        if (list.size == 10) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every request in this class checks isViewAttached, so none starts after the view is
        // detached.
        if (presenter.isViewAttached) {
            presenter.detachView()
        }
    }

    /**
     * Reloads from page 1 whenever the activity returns to the foreground, so rules added or
     * edited in SubmitStrokeActivity appear without a manual refresh.
     */
    override fun onResume() {
        super.onResume()
        pageNum = 1
        adapter.setEnableLoadMore(false)
        initData()
    }

    override fun onDialogClick() {
        showOneButtonDialog("设置为自动，系统将每天自动为您发布行程，同一时间将同时发布近三天内的行程", "我知道了")
    }
}
