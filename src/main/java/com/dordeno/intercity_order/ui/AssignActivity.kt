/*
 * Lets the user pick a driver for one order and assign the order to them. initView reads the order
 * id, attaches an AssignDriverPresenter and sets up the list. initData then asks the presenter for
 * drivers, which arrive through showDriverList. Tapping a row opens a confirm dialog, and its "ok"
 * answer triggers assignDriver. The DriverAssignView callbacks either reload the list
 * (showAssignSuccess) or broadcast SerializableMarker and close the page (dismissAssignDialog).
 * initView must run before initListener and initData, because both read lateinit fields that only
 * initView sets.
 */
package com.dordeno.intercity_order.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.entity.AssignDriverInfoEntity
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.adapter.AssignAdapter
import com.dordeno.intercity_order.presenter.AssignDriverPresenter
import com.dordeno.intercity_order.support.SerializableMarker
import com.dordeno.intercity_order.view.DriverAssignView
import kotlinx.android.synthetic.main.activity_assign.*
import org.greenrobot.eventbus.EventBus

/**
 *说明：指派订单页面
 */
@Route(path = "/intercity_order/AssignActivity")
class AssignActivity : BaseActivity(),DriverAssignView {
    /**
     * Created and attached in initView and detached in onDestroy. Each load or assign request made
     * through it is guarded by isViewAttached.
     */
    private lateinit var presenter: AssignDriverPresenter
    /**
     * This list is handed to the adapter when the adapter is built. Later results arrive through
     * setNewData instead of edits to this list.
     */
    private val driverList: MutableList<AssignDriverInfoEntity> = ArrayList()
    private lateinit var adapter: AssignAdapter
    private lateinit var tvTitle: TextView
    private lateinit var ibArrow: ImageButton
    /**
     * Stays empty when the intent has no orderId extra, and is then passed to the presenter
     * unchanged.
     */
    private var orderId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_assign
    }

    override fun initData() {
        // Also reached from showAssignSuccess, so after a successful assignment the drivers for
        // the same orderId are fetched again.
        if (presenter.isViewAttached) {
            presenter!!.loadAssignedDrivers(orderId)
        }
    }

    override fun initListener() {
        adapter.setOnItemClickListener { adapter, _, i ->
            val driver = adapter.data[i] as AssignDriverInfoEntity
            // The driver is read from the adapter's data at tap time. The prompt therefore shows
            // that row's vehicle_number, and the request uses that row's driver_id.
            CommonTipWithLineDialog(this, "确定要指派给 " + driver.vehicle_number + " 吗？", "确定", "取消").apply {
                setListener(object : ClickListener {
                    override fun setOnClickListener(str: String) {
                        // Only the "ok" string starts an assignment; any other value the dialog
                        // reports is ignored.
                        when(str){
                            "ok" ->{
                                // Checked again here because the dialog can still be confirmed
                                // after onDestroy has detached the presenter.
                                if (presenter.isViewAttached) {
                                    presenter.assignDriver(orderId, driver.driver_id)
                                }
                            }
                        }
                    }
                })

            }.show()

        }
        //返回按钮
        ibArrow!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
    }


    override fun initView() {
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
        }
        // The presenter is built before the list and listeners are set up, so initData and the
        // dialog callback find it ready.
        presenter = AssignDriverPresenter(this)
        presenter!!.attachView(this)
        tvTitle = findViewById<TextView>(R.id.tv_title)
        ibArrow = findViewById<ImageButton>(R.id.ib_arrow)
        tvTitle.text = "订单指派"
        adapter = AssignAdapter(driverList)
        rv_driver.adapter = adapter
        rv_driver.layoutManager = LinearLayoutManager(this)
        // Inflated without a parent, so the layout params on the blank page's root are not
        // applied.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_blank_page, null)
        val imgNone = emptyView.findViewById<ImageView>(R.id.img_none)
        val tvNone = emptyView.findViewById<TextView>(R.id.tv_none)
        imgNone.setImageResource(R.mipmap.img_no_driver)
        tvNone.text = "暂无司机"
        adapter!!.emptyView = emptyView
        // Keeps any header visible together with the empty view when no drivers come back.
        adapter!!.setHeaderAndEmpty(true)

    }

    override fun showDriverList(list: List<AssignDriverInfoEntity>) {
        // Replaces the rows with the presenter's result. An empty list switches the adapter to the
        // 暂无司机 empty view set up in initView.
        adapter!!.setNewData(list)
    }

    override fun showAssignSuccess() {
        initData()
    }

    /**
     * Posts SerializableMarker first, so subscribers receive it before this page finishes.
     */
    override fun dismissAssignDialog() {
        //发送事件后关闭页面
        EventBus.getDefault().post(SerializableMarker())
        // finish leads to onDestroy, where the presenter is detached.
        finish()
    }

    override fun onDestroy() {
        // Detached before the superclass teardown, so the isViewAttached guards stop further
        // requests from this page.
        presenter.detachView()
        super.onDestroy()
    }
}
