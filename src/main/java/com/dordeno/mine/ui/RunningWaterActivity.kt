/*
 * Shows a paged list of running-water entries for one chosen date, together with a total amount
 * and an entry count. initData starts a refresh, and the refresh listener resets the page and asks
 * the presenter for data. The presenter answers through showRunningWater and showSummary. The page
 * counter is shared state: refresh and picking a date reset it to 1, and load-more increments it.
 * The presenter is attached in initView and detached in onDestroy.
 */
package com.dordeno.mine.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.DateTimePickerDialog
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.DateUtil
import com.dordeno.mine.R
import com.dordeno.mine.adapter.RunningWaterAdapter
import com.dordeno.mine.entity.RunningWaterEntity
import com.dordeno.mine.presenter.RunningWaterPresenter2
import com.dordeno.mine.view.RunningWaterView2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_running_water.*
import java.text.DecimalFormat

class RunningWaterActivity : BaseActivity(), RunningWaterView2 {

    private lateinit var adapter: RunningWaterAdapter

    private lateinit var presenter: RunningWaterPresenter2

    private var isHuoYun = false
    /**
     * One-based page index sent to the presenter; showRunningWater reads it to choose between
     * replacing and appending rows.
     */
    private var page = 1
    var currentDate = ""

    private lateinit var ibArrow: ImageButton
    private lateinit var tvTitle: TextView
    private lateinit var tvRight: TextView

    private fun fetchPage() {
        // Drops the request when the presenter has no attached view, such as after onDestroy has
        // detached it.
        if (!presenter.isViewAttached()) return
        presenter.loadRunningWater(page, currentDate, isHuoYun)
    }

    private fun showDateDialog() {
        val dateTimePickerDialog = DateTimePickerDialog(this)
        dateTimePickerDialog.show()
        dateTimePickerDialog.setPickerListener(object : DateTimePickerDialog.PickerListener {
            override fun onConfirm(str: String) {
                currentDate = str
                // Takes characters 5–6 as the month and 8–9 as the day, so the picked string must
                // be at least 10 characters long.
                tvRight.text = currentDate.substring(5, 7) + "月" + currentDate.substring(8, 10) + "日"
                page = 1
                // initData calls autoRefresh, which fires the refresh listener and reloads page 1
                // for the new date.
                initData()
            }

            override fun onCancel() {
            }
        })
    }

    override fun showRunningWater(list: MutableList<RunningWaterEntity>) {
        // Page 1 replaces the data and stops the refresh animation; later pages are appended.
        if (page == 1) {
            refresh.finishRefresh()
            adapter.setEnableLoadMore(true)
            adapter.setNewData(list)
        } else {
            adapter.addData(list)
        }
        // A full page of 10 means more rows may follow; fewer ends load-more, so 7 rows on page 3
        // stops further loading.
        if (list.size == 10) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_running_water
    }

    override fun initData() {
        refresh.autoRefresh()
    }

    override fun initListener() {
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                finish()
            }
        })
        layout_choose_data.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                showDateDialog()
            }
        })
        // 下拉刷新
        refresh.setOnRefreshListener { refreshLayout: RefreshLayout ->
            page = 1
            fetchPage()
            // Load-more stays off while refreshing and is turned back on when page 1 arrives in
            // showRunningWater.
            adapter.setEnableLoadMore(false)
        }
        // 上拉加载
        adapter.setOnLoadMoreListener({
            // The page is advanced before fetchPage, so the request uses the next page number.
            page++
            fetchPage()
        }, recyclerView)
    }

    override fun initView() {
        isHuoYun = intent.getBooleanExtra("isHuoYun", false)
        ibArrow = findViewById(R.id.ib_arrow)
        tvTitle = findViewById(R.id.tv_title)
        tvRight = findViewById(R.id.tv_right)
        presenter = RunningWaterPresenter2(this)
        // Attaching here lets the isViewAttached check in fetchPage pass.
        presenter.attachView(this)
        tvTitle.text = "流水"
        currentDate = DateUtil.getCurrentDate()
        tvRight.text = currentDate.substring(5, 7) + "月" + currentDate.substring(8, 10) + "日"
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        adapter = RunningWaterAdapter()
        recyclerView.adapter = adapter
        val view = LayoutInflater.from(this).inflate(R.layout.layout_empty, null)
        val ivEmpty: ImageView = view.findViewById(R.id.ivEmpty)
        val tvTip: TextView = view.findViewById(R.id.tv_tip)
        ivEmpty.setImageResource(R.mipmap.public_no_have_record)
        tvTip.text = "暂无订单"
        tvTip.visibility = View.VISIBLE
        adapter.emptyView = view
        // Shows the header and the empty view together when the list is empty.
        adapter.setHeaderAndEmpty(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    @SuppressLint("SetTextI18n")
    override fun showSummary(totalPrice: Double, totalCount: Int) {
        val tv = findViewById<TextView>(R.id.tv_total_price)
        tv.text = totalPrice.toString()
        // Zero prints "0.00"; other totals are formatted to two decimals, so 12.5 becomes "12.50".
        if (totalPrice == 0.00) {
            tv.text = "0.00"
        } else {
            val df = DecimalFormat("0.00")
            tv.text = df.format(totalPrice)
        }
        val tv1 = findViewById<TextView>(R.id.tv_total_num)
        tv1.text = "流水明细 ($totalCount)"
    }
}
