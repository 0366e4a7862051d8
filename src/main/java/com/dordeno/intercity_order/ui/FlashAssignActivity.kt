/*
 * Assignment page for flash delivery orders. It repeats the flow of AssignActivity but lists
 * drivers through FlashAssignAdapter and declares no @Route path. initView must run first: it
 * reads the order id, attaches the presenter and builds the adapter that initListener and initData
 * use. After a successful assignment the list is fetched again. When the page is told to close, it
 * broadcasts SerializableMarker and finishes.
 */
package com.dordeno.intercity_order.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.entity.AssignDriverInfoEntity
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.adapter.FlashAssignAdapter
import com.dordeno.intercity_order.presenter.AssignDriverPresenter
import com.dordeno.intercity_order.support.SerializableMarker
import com.dordeno.intercity_order.view.DriverAssignView
import kotlinx.android.synthetic.main.activity_assign.*
import org.greenrobot.eventbus.EventBus

/**
 *description：闪送订单指派
 */
class FlashAssignActivity : BaseActivity(),DriverAssignView {
    /**
     * The same presenter type as the passenger page; it is attached in initView and detached in
     * onDestroy.
     */
    private lateinit var presenter: AssignDriverPresenter
    private val driverList: MutableList<AssignDriverInfoEntity> = ArrayList()
    private lateinit var adapter: FlashAssignAdapter
    private lateinit var tvTitle: TextView
    private lateinit var ibArrow: ImageButton
    /**
     * Empty unless the intent carries an orderId extra; the value is sent to loadAssignedDrivers
     * and assignDriver exactly as read.
     */
    private var orderId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_assign
    }

    override fun initData() {
        // The guard skips the fetch once the presenter is detached; showAssignSuccess also comes
        // through here to refresh the list.
        if (presenter.isViewAttached) {
            presenter!!.loadAssignedDrivers(orderId)
        }
    }

    override fun initListener() {
        adapter.setOnItemClickListener { adapter, _, i ->
            val driver = adapter.data[i] as AssignDriverInfoEntity
            // The tapped row supplies both the vehicle_number shown in the prompt and the
            // driver_id that is sent.
            CommonTipWithLineDialog(this, "确定要指派给 " + driver.vehicle_number + " 吗？", "确定", "取消").apply {
                setListener(object : ClickListener {
                    override fun setOnClickListener(str: String) {
                        // Only "ok" leads to an assignment; every other answer from the dialog
                        // does nothing.
                        when(str){
                            "ok" ->{
                                // Rechecked because a dialog that is still showing can be
                                // confirmed after the page has detached the presenter.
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
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
    }


    override fun initView() {
        if (intent.hasExtra("orderId")) {
            orderId = intent.getStringExtra("orderId")
        }
        presenter = AssignDriverPresenter(this)
        presenter!!.attachView(this)
        tvTitle = findViewById<TextView>(R.id.tv_title)
        ibArrow = findViewById<ImageButton>(R.id.ib_arrow)
        tvTitle.text = "订单指派"
        adapter = FlashAssignAdapter(driverList)
        // rv_driver resolves through the activity_assign layout import, which this page shares
        // with AssignActivity.
        rv_driver.adapter = adapter
        rv_driver.layoutManager = LinearLayoutManager(this)
        // A null parent means the root layout params of the blank page are not applied.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_blank_page, null)
        val imgNone = emptyView.findViewById<ImageView>(R.id.img_none)
        val tvNone = emptyView.findViewById<TextView>(R.id.tv_none)
        imgNone.setImageResource(R.mipmap.img_no_driver)
        tvNone.text = "暂无司机"
        adapter.emptyView = emptyView
        // When the list is empty, any header stays on screen together with the 暂无司机 view.
        adapter.setHeaderAndEmpty(true)

    }

    override fun showDriverList(driver_list: List<AssignDriverInfoEntity>) {
        // Replaces the adapter's rows; an empty result shows the empty view built in initView.
        adapter.setNewData(driver_list)
    }

    override fun showAssignSuccess() {
        // Re-runs the guarded fetch instead of editing the list, so the rows come back from the
        // presenter.
        initData()
    }

    /**
     * The event is posted before finish(), so subscribers see it while this
     * page still exists.
     */
    override fun dismissAssignDialog() {
        //发送事件后关闭页面
        EventBus.getDefault().post(SerializableMarker())
        // Finishing triggers onDestroy, which detaches the presenter.
        finish()
    }

    override fun onDestroy() {
        // Detached before the superclass teardown, so later taps and reloads hit the
        // isViewAttached guards and stop there.
        presenter.detachView()
        super.onDestroy()
    }
}
