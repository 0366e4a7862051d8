/*
 * Shows the certification status of the driver and of the vehicle, and opens the matching
 * certification screen when a row is tapped. initView creates a CertificationStatusPresenter and
 * attaches this activity as its view. initData then asks the presenter to load, and the result
 * comes back through showCertificationStatus, which restyles each row's badge and message and
 * records the submit code that a tap on that row later forwards. presenter and ibArrow are
 * lateinit and are set only in initView, so initView has to run before initData and initListener.
 */
package com.dordeno.auth.ui

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.auth.R
import com.dordeno.auth.entity.CertificationStatusEntity
import com.dordeno.auth.presenter.CertificationStatusPresenter
import com.dordeno.auth.view.CertificationStatusView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.DebouncedClickListener
import kotlinx.android.synthetic.main.activity_auth_status.*

/**
 * 认证管理界面
 *
 */
@Route(path = "/auth/AuthStatusActivity")
class AuthStatusActivity : BaseActivity(), CertificationStatusView {


    // Passed as the "submit" extra. showCertificationStatus sets -1 (resubmit) for rejected, 1
    // (read-only) for under review, 10 for incomplete, 20 for expired or expiring, and 1 for valid.
    // A tap before the status arrives sends the initial 1.
    private var driverSubmitCode = 1// 司机提交的状态
    // Same scheme as driverSubmitCode, except that there is no 20. Any vehicleTimeStatus other
    // than 0 leaves the previous value.
    private var vehicleSubmitCode = 1// 车辆提交的状态

    //返回按钮
    private lateinit var ibArrow: ImageButton
    //标题
    private lateinit var tvTitle: TextView
    // This is created in initView. initData and onDestroy both read it, and reading an unset
    // lateinit throws.
    private lateinit var presenter: CertificationStatusPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_auth_status
    }

    override fun initData() {
        // The load starts only while the presenter has this activity attached, which initView
        // arranges. Its result reaches the screen through showCertificationStatus.
        if (presenter.isViewAttached) {
            presenter.loadCertificationStatus()
        }
    }

    override fun initListener() {
        ibArrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })
        //点击人员认证
        rl_driver_auth.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                val intent = Intent(this@AuthStatusActivity, PersonInfoAuthActivity::class.java)
                // The code is read when the row is tapped, not when the listener is set, so the
                // tap forwards whatever showCertificationStatus last stored. The vehicle row works
                // the same way.
                intent.putExtra("submit", driverSubmitCode)
                intent.putExtra("identity", BaseApplication.identity)
                startActivity(intent)
            }
        })
        //点击车辆认证
        rl_car_auth.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                val intent = Intent(this@AuthStatusActivity, CarInfoAuthActivity::class.java)
                intent.putExtra("submit", vehicleSubmitCode)
                intent.putExtra("identity", BaseApplication.identity)
                startActivity(intent)
            }
        })
    }

    override fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        tvTitle.text = resources.getString(R.string.auth_title)
        ibArrow = findViewById(R.id.ib_arrow)//返回按钮
        presenter = CertificationStatusPresenter(this)
        // attachView has to come before initData, because initData checks isViewAttached and loads
        // nothing without it.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the attachment made in initView.
        presenter.detachView()
    }
    //Presenter返回数据界面修改
    override fun showCertificationStatus(data: CertificationStatusEntity) {
        /*
        1：未通过
        2：审核中
        3：完善资料
        其他：按有效期状态显示
         */
        when (data.driverStatus) {
            // Status 1 shows the orange rejected badge and hides the message, so the next tap on
            // this row passes -1.
            1 -> {
                tv_personal_status.text = "未通过"
                tv_personal_message.visibility = View.INVISIBLE
                tv_personal_status.visibility = View.VISIBLE
                tv_personal_status.setTextColor(resources.getColor(R.color.colorOrange))
                tv_personal_status.background = resources.getDrawable(R.drawable.auth_tv_refuse_bg)
                driverSubmitCode = -1
            }
            2 -> {
                tv_personal_status.text = "审核中"
                tv_personal_message.visibility = View.INVISIBLE
                tv_personal_status.visibility = View.VISIBLE
                tv_personal_status.setTextColor(resources.getColor(R.color.colorMain))
                tv_personal_status.background = resources.getDrawable(R.drawable.auth_tv_review_bg)
                driverSubmitCode = 1
            }
            // Status 3 swaps which view is visible: the badge is cleared and hidden, and the
            // orange message asks for more details.
            3 -> {
                tv_personal_status.text = ""
                tv_personal_status.visibility = View.INVISIBLE
                tv_personal_message.text = "完善资料"
                tv_personal_message.visibility = View.VISIBLE
                tv_personal_message.setTextColor(resources.getColor(R.color.colorOrange))
                driverSubmitCode = 10
            }
            else -> {
                // Any other status, including 0 or an unknown code, hides the badge and leaves the
                // message to driverTimeStatus.
                tv_personal_status.text = ""
                tv_personal_status.visibility = View.INVISIBLE
                // Only 0, 1 and 2 are matched. Any other value leaves the message view and
                // driverSubmitCode as an earlier call left them. For example, driverStatus 4 with
                // driverTimeStatus 2 hides the badge, shows the expiring notice in colorMain and
                // sets the code to 20.
                when (data.driverTimeStatus) {
                    0 -> {
                        tv_personal_message.text = ""
                        tv_personal_message.visibility = View.INVISIBLE
                        driverSubmitCode = 1
                    }
                    1 -> {
                        tv_personal_message.text = "已过期"
                        tv_personal_message.visibility = View.VISIBLE
                        tv_personal_message.setTextColor(resources.getColor(R.color.colorOrange))
                        driverSubmitCode = 20
                    }
                    2 -> {
                        tv_personal_message.text = "即将过期"
                        tv_personal_message.visibility = View.VISIBLE
                        tv_personal_message.setTextColor(resources.getColor(R.color.colorMain))
                        driverSubmitCode = 20
                    }
                }
            }
        }

        // The vehicle row follows the driver logic with its own views and code. Badge backgrounds
        // are set only in cases 1 and 2, and the other cases hide the badge, so an old background
        // remains but is not seen.
        when (data.vehicleStatus) {
            1 -> {
                tv_vehicle_status.text = "未通过"
                tv_vehicle_message.visibility = View.INVISIBLE
                tv_vehicle_status.visibility = View.VISIBLE
                tv_vehicle_status.setTextColor(resources.getColor(R.color.colorOrange))
                tv_vehicle_status.background = resources.getDrawable(R.drawable.auth_tv_refuse_bg)
                vehicleSubmitCode = -1
            }
            2 -> {
                tv_vehicle_status.text = "审核中"
                tv_vehicle_message.visibility = View.INVISIBLE
                tv_vehicle_status.visibility = View.VISIBLE
                tv_vehicle_status.setTextColor(resources.getColor(R.color.colorMain))
                tv_vehicle_status.background = resources.getDrawable(R.drawable.auth_tv_review_bg)
                vehicleSubmitCode = 1
            }
            3 -> {
                tv_vehicle_status.text = ""
                tv_vehicle_status.visibility = View.INVISIBLE
                tv_vehicle_message.text = "完善资料"
                tv_vehicle_message.visibility = View.VISIBLE
                tv_vehicle_message.setTextColor(resources.getColor(R.color.colorOrange))
                vehicleSubmitCode = 10
            }
            else -> {
                tv_vehicle_status.text = ""
                tv_vehicle_status.visibility = View.INVISIBLE
                // A nonzero vehicleTimeStatus hides the badge but leaves tv_vehicle_message with
                // whatever text and visibility it had, such as an earlier 完善资料 notice.
                when (data.vehicleTimeStatus) {
                    0 -> {
                        tv_vehicle_message.text = ""
                        tv_vehicle_message.visibility = View.INVISIBLE
                        vehicleSubmitCode = 1
                    }
                }
            }
        }
    }
}
