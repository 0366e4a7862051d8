/*
 * Runs the driver's city-order home screen: it shows earnings, the completed-order count and
 * verification status from the passed entities, switches the on-duty state, hosts an order list
 * and pops a dialog for incoming orders. An OrderDraft event queues an order id, the presenter
 * loads its details, and showOrderDetail builds a real-time or appointment dialog. The dialog's
 * grab, slide, refuse and time-up callbacks come back here and go on to the presenter, whose
 * results close the dialogs, lower the shared new-order flag and reload the list. On resume, push
 * payloads are stored in the local order table and rebroadcast as EventBus events, and the on-duty
 * and verification state live in BaseApplication, where other code reads them.
 */
package com.dordeno.main.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.auth.widget.AuthStatusView
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.entity.CityInfoEntity
import com.dordeno.base_library.entity.CityOrderInfoEntity
import com.dordeno.base_library.entity.DriverUserEntity
import com.dordeno.base_library.entity.HandoverDriverEntity
import com.dordeno.base_library.entity.OrderListItem
import com.dordeno.base_library.entity.PublicInfoEntity
import com.dordeno.base_library.entity.PushEntity
import com.dordeno.base_library.model.Blank
import com.dordeno.base_library.model.Dormant
import com.dordeno.base_library.model.Idle
import com.dordeno.base_library.model.Marker2
import com.dordeno.base_library.model.OrderCheck
import com.dordeno.base_library.model.OrderDraft
import com.dordeno.base_library.model.OrderRef
import com.dordeno.base_library.model.Pending
import com.dordeno.base_library.model.Placeholder
import com.dordeno.base_library.model.Vacant
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.DensityUtils
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.city_order.b.SerializableMarker
import com.dordeno.city_order.dialog.AppointmentOrderDialog
import com.dordeno.city_order.dialog.OrderConfirmListener
import com.dordeno.city_order.dialog.RealTimeOrderDialog
import com.dordeno.city_order.dialog.RefuseOrderListener
import com.dordeno.city_order.dialog.TimeUpListener
import com.dordeno.city_order.ui.OrderListFragment
import com.dordeno.main.R
import com.dordeno.main.contract.HandoverView
import com.dordeno.main.dialog.HandoverDialog
import com.dordeno.main.entity.ReportEntity
import com.dordeno.main.order.HandoverPresenter
import com.dordeno.stroke.entity.SubmitSuccessEvent
import org.greenrobot.greendao.query.WhereCondition
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the presenter's view contract and the three dialog callback interfaces, so one object
 * receives both network results and dialog actions; every dialog built here is given this as its
 * time-up, refuse and agree listener.
 */
class CityMainFragment : BaseFragment(), HandoverView, TimeUpListener, OrderConfirmListener, RefuseOrderListener {


    /**
     * Holds one shared instance, so later navigation reuses the same fragment object. The static
     * reference keeps the fragment reachable after its view is gone, which is why the lint warning
     * is suppressed, and onDestroy clears it.
     */
    companion object Factory {
        @SuppressLint("StaticFieldLeak")
        private var app: CityMainFragment? = null

        fun getInstance(): CityMainFragment? {
            return app
        }

        fun setInstance(application: CityMainFragment?) {
            app = application
        }

        /**
         * 获取实例并传参
         */
        fun newInstance(
            driverUser: DriverUserEntity,
            publicInfo: PublicInfoEntity,
            cityInfo: CityInfoEntity,
            pushEntity: PushEntity
        ): CityMainFragment {
            // The first call creates the fragment; later calls keep the same object and only swap
            // its arguments bundle. The fields are copied from that bundle in onCreate, so a
            // swapped bundle reaches the fields only when onCreate runs again.
            if (getInstance() == null) {
                val bundle = Bundle()
                bundle.putSerializable("driverUser", driverUser)
                bundle.putSerializable("publicInfo", publicInfo)
                bundle.putSerializable("cityInfo", cityInfo)
                bundle.putSerializable("pushEntity", pushEntity)
                setInstance(CityMainFragment())
                getInstance()!!.arguments = bundle
            } else {
                val bundle = Bundle()
                bundle.putSerializable("driverUser", driverUser)
                bundle.putSerializable("publicInfo", publicInfo)
                bundle.putSerializable("cityInfo", cityInfo)
                bundle.putSerializable("pushEntity", pushEntity)
                getInstance()!!.arguments = bundle

            }
            return getInstance()!!
        }
    }

    /**
     * Set from arguments in onCreate or from saved state in onActivityCreated; reading one before
     * either has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var driverUser: DriverUserEntity
    lateinit var publicInfo: PublicInfoEntity
    lateinit var cityInfo: CityInfoEntity
    lateinit var pushEntity: PushEntity
    private lateinit var presenter: HandoverPresenter
    /**
     * Copied from driverUser.technology_is_effective in refreshView; the button handlers branch on
     * -1, 0, 1 and 10 and ignore any other value.
     */
    private var technologyStatus: Int = 0

    // 订单列表子Fragment
    private lateinit var orderFragment: OrderListFragment

    // 市内订单倒计时
    private var cityOrderCountdown = 0L

    // 预约订单倒计时
    private var appointmentCountdown = 0L

    // 市内扫码订单倒计时
    private var scanQrCountdown = 0L

    // 打车订单倒计时
    private var taxiOrderCountdown = 0L

    // 打车扫码订单倒计时
    private var taxiScanQrCountdown = 0L

    // 实时订单弹窗
    private var newOrderDialog: RealTimeOrderDialog? = null

    // 预约订单弹窗
    private var appointmentDialog: AppointmentOrderDialog? = null

    // 日志标签
    private val logTag = "bwq"

    // 待处理订单 ID 列表
    private val pendingOrderIds = mutableListOf<String>()

    /**
     * 记录订单ID并触发加载
     */
    private fun addPendingOrder(orderId: String) {
        // Duplicates are dropped while the id is still pending. For example, two OrderDraft events
        // for "A" request details once; after onTimeUp or onRefuseOrder removes "A", a later event
        // for it is requested again.
        if (pendingOrderIds.any { it == orderId }) return
        pendingOrderIds.add(orderId)
        showNewOrderTip(orderId)
    }


    private fun loadData() {
        // Only reached from the on-duty button when the driver is already on duty; the attached
        // check keeps calls away from a presenter whose view was detached in onDestroy.
        if (presenter.isViewAttached) {
            presenter.loadHandoverStatus()
        }
    }

    /**
     * push参数处理
     */
    private fun handlePushEntity() {
        // haveAdd marks the payload as consumed and is set before any branch runs. onResume calls
        // this on every resume, so a payload is handled at most once, even when a duplicate check
        // below returns early.
        if (pushEntity.haveAdd == 0) {
            if (!pushEntity.map.isEmpty()) {
                pushEntity.haveAdd = 1
                // Every branch that stores an order first queries this table for the same order_id
                // and returns from the whole method when a row exists, so repeated pushes for one
                // order add a single row.
                val dao = BaseApplication.instance!!.daoSession!!.orderListItemDao
                // Routing is on module_name and then on action; an unknown name or action falls
                // through with no effect. The cancelrule branch posts OrderRef, which this
                // fragment also subscribes to, so that push closes any open order dialog.
                when (pushEntity.map["module_name"]) {
                    // 市内订单相关
                    "cityorder" -> when (pushEntity.map["action"]) {
                        // 取消规则推送
                        "cancelrule" ->
                            EventBus.getDefault().post(OrderRef(pushEntity.map["order_id"]!!))
                    }
                    // 行程相关
                    "trip" -> when (pushEntity.map["action"]) {
                        //行程开始
                        "start" -> {
                            LogUtil.log(logTag, "行程开始")
                            EventBus.getDefault().post(Vacant())
                        }
                        //行程结束
                        "over" -> {
                            LogUtil.log(logTag, "行程结束")
                            EventBus.getDefault().post(Idle())
                        }
                    }
                    // 订单详情相关
                    "order_detail" -> when (pushEntity.map["action"]) {
                        "dstribution_order" -> {
                            // 去重后插入
                            if (dao.queryBuilder().where(WhereCondition.StringCondition("order_id = ?", pushEntity.map["order_id"])).build().list()
                                    ?.size  ?: 0 > 0) {
                                return
                            }
                            // The row gets the current time in both time slots, the push's
                            // order_id and title, and type code 1; dispatch_success below differs
                            // only in using code 2.
                            val maps = OrderListItem(
                                System.currentTimeMillis(),
                                pushEntity.map["order_id"],
                                1,
                                System.currentTimeMillis(),
                                pushEntity.map["title"]
                            )
                            dao.insert(maps)
                            // Dormant is posted only after a new row was inserted, never for a
                            // duplicate, because the duplicate check returns first.
                            EventBus.getDefault().post(Dormant())
                        }
                        "dispatch_success" -> {
                            // 去重后插入
                            if (dao.queryBuilder().where(WhereCondition.StringCondition("order_id = ?", pushEntity.map["order_id"])).build().list()
                                    ?.size  ?: 0 > 0) {
                                return
                            }
                            val maps = OrderListItem(
                                System.currentTimeMillis(),
                                pushEntity.map["order_id"],
                                2,
                                System.currentTimeMillis(),
                                pushEntity.map["title"]
                            )
                            dao.insert(maps)
                            EventBus.getDefault().post(Dormant())
                        }
                        "city_appointment_order" -> {
                            if (dao.queryBuilder().where(WhereCondition.StringCondition("order_id = ?", pushEntity.map["order_id"])).build().list()
                                    ?.size  ?: 0 > 0) {
                                return
                            }
                            LogUtil.log(logTag, "市内预约订单，orderId:${pushEntity.map["order_id"]}")
                            // The appointment and real-time city branches take the row text from
                            // content instead of title and use type codes 6 and 5; the
                            // scan-to-order branch below also uses 5.
                            val maps = OrderListItem(
                                System.currentTimeMillis(),
                                pushEntity.map["order_id"] as String?,
                                6,
                                System.currentTimeMillis(),
                                pushEntity.map["content"] as String?
                            )
                            dao.insert(maps)
                            EventBus.getDefault().post(Dormant())
                        }

                        "city_real_time_order" -> {
                            // 市内实时订单（去重后插入）
                            if (dao.queryBuilder()
                                    .where(WhereCondition.StringCondition("order_id = ?", pushEntity.map["order_id"]))
                                    .build().list()?.size  ?: 0 > 0) {
                                return
                            }
                            LogUtil.log(logTag, "市内实时订单，orderId:${pushEntity.map["order_id"]}")
                            val maps = OrderListItem(
                                System.currentTimeMillis(),
                                pushEntity.map["order_id"] as String?,
                                5,
                                System.currentTimeMillis(),
                                pushEntity.map["content"] as String?
                            )
                            dao.insert(maps)
                            EventBus.getDefault().post(Dormant())
                        }

                        "city_real_time_push_order" -> {
                            // 市内扫码下单订单（去重后插入）
                            if (dao.queryBuilder()
                                    .where(WhereCondition.StringCondition("order_id = ?", pushEntity.map["order_id"]))
                                    .build().list()?.size  ?: 0 > 0) {
                                return
                            }
                            LogUtil.log(logTag, "市内扫码下单订单，orderId:${pushEntity.map["order_id"]}")
                            val maps = OrderListItem(
                                System.currentTimeMillis(),
                                pushEntity.map["order_id"] as String?,
                                5,
                                System.currentTimeMillis(),
                                pushEntity.map["content"] as String?
                            )
                            dao.insert(maps)
                            EventBus.getDefault().post(Dormant())
                        }

                        "appointment_order" -> {
                            // 去重后按 frame 类型插入
                            if (dao.queryBuilder().where(WhereCondition.StringCondition("order_id = ?", pushEntity.map["order_id"])).build().list()
                                    ?.size  ?: 0 > 0) {
                                return
                            }
                            // frame picks the row shape: "1" stores the order id with code 4, "2"
                            // uses the constructor without an order id and code 3, and any other
                            // value stores nothing and posts nothing, after the duplicate check
                            // has already run.
                            when (pushEntity.map["frame"]) {
                                "1" -> {
                                    val maps = OrderListItem(
                                        System.currentTimeMillis(),
                                        pushEntity.map["order_id"] as String?,
                                        4,
                                        System.currentTimeMillis(),
                                        pushEntity.map["content"] as String?
                                    )
                                    dao.insert(maps)
                                    EventBus.getDefault().post(Dormant())
                                }
                                "2" -> {
                                    val maps = OrderListItem(
                                        System.currentTimeMillis(),
                                        3,
                                        System.currentTimeMillis(),
                                        pushEntity.map["content"] as String?
                                    )
                                    dao.insert(maps)
                                    EventBus.getDefault().post(Dormant())
                                }
                            }
                        }

                        "passenger_order_cancel_success" -> {
                            // Cancellation pushes are only logged: no row is removed and no event
                            // is posted.
                            LogUtil.log(logTag, "订单被取消,orderId:${pushEntity.map["order_id"]}")
                        }
                    }
                }
            }
        }
    }

    /**
     * 请求新订单详情
     */
    private fun showNewOrderTip(orderId: String) {
        // The request is skipped while either dialog is showing, and the order is no longer pending,
        // so a later push of it is shown. The !! relies on
        // initAllMembersView having created both dialogs before any OrderDraft event arrives.
        if (newOrderDialog!!.isShowing || appointmentDialog!!.isShowing) {
            pendingOrderIds.remove(orderId)
            return
        }
        // 只有存在待抢订单记录时才请求详情
        if (pendingOrderIds.isNotEmpty()) {
            // The details come back asynchronously through showOrderDetail, which builds and shows
            // the matching dialog.
            if (presenter.isViewAttached) {
                presenter.loadOrderInfo(orderId)
            }
        }

    }

    /**
     * 初始化 Presenter 与子 Fragment
     */
    private fun initPresenterAndFragments() {
        // Created and attached before bindButtonListeners runs, since every click handler reads
        // presenter; isViewAttached stays true only until onDestroy detaches it.
        presenter = HandoverPresenter(context!!)
        presenter.attachView(this)

        GlideImageLoader.loadResourceImage(
            context!!,
            R.drawable.main_ani,
            requireView().findViewById<ImageView>(R.id.iv_working)
        )

        // orderFragment must already be assigned, as initAllMembersView does first; it fills
        // layout_list, which refreshView hides unless verification passed.
        this.childFragmentManager.beginTransaction()
            .replace(R.id.layout_list, orderFragment)
            .commit()
    }

    /**
     * 底部按钮点击事件
     */
    private fun bindButtonListeners() {
        // Each button checks, in order, verification (authStatus 1), a bound car (car_join 1) and
        // then the service-fee state; the first failing check shows its message and stops.
        requireView().findViewById<View>(R.id.btn_mode).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (BaseApplication.instance!!.authStatus == 1) {
                    if (cityInfo.examine_info!!.car_join == 1) {
                        // Example: technologyStatus -1 or 0 with is_show_workon_service_trip()
                        // true offers the pay dialog and with false offers the call-support
                        // dialog; 1 opens the mode screen; 10 shows the under-review toast; other
                        // values do nothing.
                        when (technologyStatus) {
                            -1 -> {
                                // 服务过期
                                if (BaseApplication.is_show_workon_service_trip()) {
                                    showPayConfirmDialog(
                                        "技术服务费过期"
                                    )
                                } else {
                                    showContactServiceDialog(
                                        "技术服务费过期，如有疑问请联系客服"
                                    )
                                }
                            }
                            0 -> {
                                // 未支付
                                if (BaseApplication.is_show_workon_service_trip()) {
                                    showPayConfirmDialog(
                                        "温馨提示：购买技术服务产品后可接单"
                                    )
                                } else {
                                    showContactServiceDialog(
                                        "未支付技术服务费，如有疑问请联系客服"
                                    )
                                }
                            }
                            1 -> {
                                // 模式切换
                                ARouter.getInstance().build("/mode/CityModeActivity").navigation()
                            }
                            10 -> ToastUtils2.showSystemToast("技术服务费审核中")
                        }
                    } else {
                        showToast("请先绑定车辆")
                    }
                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })

        requireView().findViewById<View>(R.id.btn_work_on).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (BaseApplication.instance!!.authStatus == 1) {
                    if (cityInfo.examine_info!!.car_join == 1) {
                        // Going on duty needs fee status 1 and then the location permission; when
                        // already on duty the click calls loadData instead, which asks the
                        // presenter for the handover status.
                        if (!BaseApplication.instance!!.workOn) {
                            when (technologyStatus) {
                                -1 -> {
                                    // 服务过期
                                    if (BaseApplication.is_show_workon_service_trip()) {
                                        showPayConfirmDialog(
                                            "技术服务费过期"
                                        )
                                    } else {
                                        showContactServiceDialog(
                                            "技术服务费过期，如有疑问请联系客服"
                                        )
                                    }
                                }
                                0 -> {
                                    // 未支付
                                    if (BaseApplication.is_show_workon_service_trip()) {
                                        showPayConfirmDialog(
                                            "温馨提示：购买技术服务产品后可接单"
                                        )
                                    } else {
                                        showContactServiceDialog(
                                            "未支付技术服务费，如有疑问请联系客服"
                                        )
                                    }
                                }
                                1 -> {
                                    // 上班
                                    checkLocationPermission()
                                }
                                10 -> ToastUtils2.showSystemToast("技术服务费审核中")
                            }
                        } else {
                            loadData()
                        }
                    } else {
                        showToast("请先绑定车辆")
                    }
                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })

        requireView().findViewById<View>(R.id.ll_today_order).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                if (BaseApplication.instance!!.authStatus == 1) {
                    if (cityInfo.examine_info!!.car_join == 1) {
                        ARouter.getInstance().build("/intercity_order/OrderListActivity").withInt("type", 3).navigation()
                    } else {
                        showToast("请先绑定车辆")
                    }
                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })
    }

    /**
     * 认证状态栏刷新
     */
    fun refreshView() {
        // 流水
        if ((view?.findViewById<TextView>(R.id.tv_running_watter)) == null) {
            // Returning here leaves technologyStatus, the countdowns and workOn at their previous
            // values, since they are only copied below; this covers calls that come before the
            // layout exists or after it is gone.
            return
        }
        requireView().findViewById<TextView>(R.id.tv_running_watter).text = cityInfo.paid
        // 认证状态
        requireView().findViewById<AuthStatusView>(R.id.auth_status).applyCityExamineInfo(
            cityInfo.examine_info!!,
            driverUser.identity
        )
        requireView().findViewById<TextView>(R.id.tv_have_get_order).text = cityInfo.complete_count.toString()
        // 技术服务费是否过期 0 未支付 1 已支付 -1已经过期
        technologyStatus = driverUser.technology_is_effective

        // 大类 city（市内订单）
        cityOrderCountdown = cityInfo.city_order_countdown
        // showOrderDetail reads these countdowns when it builds a dialog, so each dialog uses the
        // values from the most recent refreshView.
        appointmentCountdown = cityInfo.city_order_appointment_countdown
        scanQrCountdown = cityInfo.city_scanqr_order_countdown

        // 大类 taxi（打车订单）
        taxiOrderCountdown = cityInfo.taxi_order_countdown
        taxiScanQrCountdown = cityInfo.taxi_scanqr_order_countdown

        // 刷新当前状态
        if (driverUser.is_sign_up == 1) {
            // is_sign_up 1 sets the shared workOn flag, shows the working row and labels the
            // button as the off-duty action. The button weight is 1 here and 2 in the off-duty
            // branch, which changes its share of the bottom row; the margins are the same in both
            // branches.
            BaseApplication.instance!!.workOn = true
            requireView().findViewById<RelativeLayout>(R.id.rl_working).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btn_work_on).visibility = View.VISIBLE
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            params.setMargins(
                0,
                DensityUtils.dp2px(context!!, 10f),
                DensityUtils.dp2px(context!!, 5f),
                DensityUtils.dp2px(context!!, 10f)
            )
            requireView().findViewById<Button>(R.id.btn_work_on).layoutParams =
                params
            requireView().findViewById<Button>(R.id.btn_work_on).background =
                context!!.resources.getDrawable(R.drawable.btn_main_send_stroke_background)
            requireView().findViewById<Button>(R.id.btn_work_on).text =
                resources.getString(R.string.click_work_off)
            requireView().findViewById<Button>(R.id.btn_work_on).isEnabled = true
            requireView().findViewById<Button>(R.id.btn_work_on).setTextColor(context!!.resources.getColor(R.color.colorWhite))
            requireView().findViewById<TextView>(R.id.tv_status).text =
                resources.getString(R.string.in_get_order)
        } else {
            BaseApplication.instance!!.workOn = false
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2f)
            params.setMargins(
                0,
                DensityUtils.dp2px(context!!, 10f),
                DensityUtils.dp2px(context!!, 5f),
                DensityUtils.dp2px(context!!, 10f)
            )
            requireView().findViewById<Button>(R.id.btn_work_on).layoutParams =
                params
            requireView().findViewById<Button>(R.id.btn_work_on).background =
                context!!.resources.getDrawable(R.drawable.btn_continue)
            requireView().findViewById<RelativeLayout>(R.id.rl_working).visibility =
                View.GONE
            requireView().findViewById<Button>(R.id.btn_work_on).text =
                resources.getString(R.string.click_work_on)


        }
        // Read after applyCityExamineInfo has updated the status view, so it reflects the current
        // examine_info; the buttons, the list reloads and the list visibility below all test this
        // value against 1.
        BaseApplication.instance!!.authStatus =
            requireView().findViewById<AuthStatusView>(R.id.auth_status).getAuthStatus()

        // 已通过认证时才显示订单列表及相关内容
        if (BaseApplication.instance!!.authStatus == 1) {
            requireView().findViewById<FrameLayout>(R.id.layout_list).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_have).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.layout_list).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_have).visibility = View.GONE
        }
    }

    /**
     * 显示联系客服弹框
     */
    private fun showContactServiceDialog(msg: String) {
        // Only the "ok" callback value opens the dialer with serverMobile; ACTION_DIAL only fills
        // in the number and places no call, so no call permission is needed.
        val dialog = CommonTipWithLineDialog(context!!, msg, "联系客服", "取消")
        dialog.setListener(
            object : ClickListener {
                override fun setOnClickListener(str: String) {
                    if (str == "ok") {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + BaseApplication.serverMobile))
                        startActivity(intent)
                    }
                }
            })
        dialog.show()
    }

    /**
     * 技术服务费支付确认弹框
     */
    private fun showPayConfirmDialog(msg: String) {
        // Confirming goes to the fee payment screen through PayTecClickListener; any other choice
        // just closes the dialog.
        val dialog = CommonTipWithLineDialog(context!!, msg, "去支付", "稍后")
        dialog.setListener(PayTecClickListener())
        dialog.show()
    }

    /**
     * 检查定位权限，通过后通知 Presenter
     */
    private fun checkLocationPermission() {
        (activity as BaseFragmentActivity).checkPermissions(
            object : BaseFragmentActivity.CheckPermListener {
                // Runs only after the host activity reports the fine-location permission as
                // granted; the cast above requires the host to be a BaseFragmentActivity.
                override fun superPermission() {
                    if (presenter.isViewAttached) {
                        presenter.loadReport()
                    }
                }
            },
            R.string.permission_location,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }


    /**
     * 订单详情回调，根据 business_type 和 status + realtime_status 决定弹窗展示逻辑
     */
    override fun showOrderDetail(order: CityOrderInfoEntity) {
        // realtime_status 1 builds a new RealTimeOrderDialog and replaces the field. For example,
        // business_type 2 with invitation_driver_id 0 uses cityOrderCountdown and normal mode,
        // while business_type 3 with an invitation driver uses taxiScanQrCountdown and take-order
        // mode. Any realtime_status other than 1 or 2 shows nothing.
        when (order.realtime_status) {
            1 -> {
                if (order.invitation_driver_id == 0) {
                    val countdown = if (order.business_type == 2) cityOrderCountdown else taxiOrderCountdown
                    newOrderDialog = RealTimeOrderDialog(context!!, countdown)
                    newOrderDialog!!.setTimeUpListener(this)
                    newOrderDialog!!.setOrderInfo(order)
                    newOrderDialog!!.setTakeOrderMode(false)
                    newOrderDialog!!.setRefuseOrderListener(this)
                    newOrderDialog!!.setAgreeOrderListener(this)
                } else {
                    val countdown = if (order.business_type == 2) scanQrCountdown else taxiScanQrCountdown
                    newOrderDialog = RealTimeOrderDialog(context!!, countdown)
                    newOrderDialog!!.setTimeUpListener(this)
                    newOrderDialog!!.setOrderInfo(order)
                    newOrderDialog!!.setTakeOrderMode(true)
                    newOrderDialog!!.setRefuseOrderListener(this)
                    newOrderDialog!!.setAgreeOrderListener(this)
                }
                // The shared new-order flag is raised whenever a dialog is shown; close paths such
                // as showMessage, submitHandover and the Blank event lower it again.
                BaseApplication.setShowNewOrder(true)
                newOrderDialog!!.show()
            }
            2 -> {
                // Appointment orders show a dialog only for status 1 (third constructor argument
                // 0) or status 11 (argument 1, always appointmentCountdown); any other status
                // returns before show and the flag stays as it was.
                when (order.status) {
                    1 -> {
                        if (order.invitation_driver_id == 0) {
                            // Non-city appointment orders use taxiOrderCountdown, as there is no
                            // separate taxi appointment countdown field.
                            val countdown = if (order.business_type == 2) appointmentCountdown else taxiOrderCountdown
                            appointmentDialog = AppointmentOrderDialog(context!!, countdown, 0)
                            appointmentDialog!!.setTimeUpListener(this)
                            appointmentDialog!!.setOrderInfo(order)
                            appointmentDialog!!.setAppointment(false)
                            appointmentDialog!!.setAgreeOrderListener(this)
                            appointmentDialog!!.setRefuseOrderListener(this)
                        } else {
                            val countdown = if (order.business_type == 2) scanQrCountdown else taxiScanQrCountdown
                            appointmentDialog = AppointmentOrderDialog(context!!, countdown, 0)
                            appointmentDialog!!.setTimeUpListener(this)
                            appointmentDialog!!.setOrderInfo(order)
                            appointmentDialog!!.setAppointment(true)
                            appointmentDialog!!.setAgreeOrderListener(this)
                            appointmentDialog!!.setRefuseOrderListener(this)
                        }
                    }
                    11 -> {
                        appointmentDialog = AppointmentOrderDialog(context!!, appointmentCountdown, 1)
                        appointmentDialog!!.setTimeUpListener(this)
                        appointmentDialog!!.setOrderInfo(order)
                        appointmentDialog!!.setAppointment(false)
                        appointmentDialog!!.setAgreeOrderListener(this)
                        appointmentDialog!!.setRefuseOrderListener(this)
                    }
                    else -> return
                }
                appointmentDialog!!.show()
                BaseApplication.setShowNewOrder(true)
            }
        }
    }

    /**
     * 抢单成功后跳转订单控制页（business_type 为 2 时进入市内订单控制页，否则进入打车订单控制页）
     */
    override fun submitHandover(orderId: String, vehicleOrder: Int, businessType: Int) {
        // After a successful handover the list reloads, the flag drops and both dialogs close
        // before the order control screen opens with the order id and order type; the navigation
        // intent carries FLAG_ACTIVITY_NEW_TASK.
        orderFragment.reloadFirstPage()
        BaseApplication.setShowNewOrder(false)
        newOrderDialog?.dismiss()
        appointmentDialog?.dismiss()
        if (businessType == 2) {
            ARouter.getInstance()
                .build("/city_order/TaxiOrderControlActivity")
                .withString("orderId", orderId)
                .withInt("orderType", vehicleOrder)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
        } else {
            ARouter.getInstance()
                .build("/city_order/TaxiOrderControlActivity")
                .withString("orderId", orderId)
                .withInt("orderType", vehicleOrder)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
        }
    }

    /**
     * 预约单处理成功，刷新列表并关闭预约弹窗
     */
    override fun submitDelivery(orderId: String, vehicleOrder: Int, businessType: Int) {
        // Only the appointment dialog is closed here; the real-time dialog is left as it is.
        orderFragment.reloadFirstPage()
        BaseApplication.setShowNewOrder(false)
        appointmentDialog?.dismiss()
    }

    /**
     * 切换为上班状态
     */
    override fun showProgress() {
        // Mirrors the on-duty branch of refreshView: workOn becomes true, the button takes weight
        // 1 and the off-duty label, the working row appears, and sound effect 4 plays.
        requireView().findViewById<Button>(R.id.btn_work_on).background = resources.getDrawable(
            R.drawable.selector_btn_main_cd
        )
        BaseApplication.instance!!.workOn = true
        val params1 = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        params1.setMargins(
            0,
            DensityUtils.dp2px(context!!, 10f),
            DensityUtils.dp2px(context!!, 5f),
            DensityUtils.dp2px(context!!, 10f)
        )
        requireView().findViewById<Button>(R.id.btn_work_on).layoutParams = params1
        requireView().findViewById<Button>(R.id.btn_work_on).background = context!!.resources.getDrawable(
            R.drawable.btn_main_send_stroke_background
        )
        requireView().findViewById<RelativeLayout>(R.id.rl_working).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_work_on).text = resources.getString(R.string.click_work_off)
        requireView().findViewById<Button>(R.id.btn_work_on).isEnabled = true
        requireView().findViewById<Button>(R.id.btn_work_on).setTextColor(context!!.resources.getColor(R.color.colorWhite))
        SoundPlayer.getInstance(context!!).playEffect(context, 4)
    }

    /**
     * 抢单回调
     */
    override fun onGrabOrder(orderId: String, vehicleOrder: Int, businessType: Int) {
        // Grab and slide both end in processOrder; this passes 1 as the second argument, and
        // onSlideOrder passes 2.
        if (presenter.isViewAttached) {
            presenter.processOrder(orderId, 1, vehicleOrder, businessType)
        }
    }

    /**
     * 显示交接司机列表弹窗
     */
    override fun showDrivers(drivers: List<HandoverDriverEntity>) {
        val dialog = HandoverDialog(context!!)
        dialog.setDrivers(drivers)
        dialog.setListener(object : HandoverDialog.OnDriverChosenListener {
            override fun onDriverChosen(driverEntity: HandoverDriverEntity) {
                // The chosen driver's id is passed back to the presenter; the handover dialog only
                // lists the drivers it was given.
                presenter.removeDriver(driverEntity.driver_id)
            }
        })
        dialog.show()
    }

    override fun showLoadError() {
        presenter.removeDriver("")
    }

    /**
     * 显示联系电话拨打弹窗
     */
    override fun showReport(data: ReportEntity) {
        // As with the support dialog, only "ok" dials, here using the mobile number from the
        // report.
        val dialog = CommonTipWithLineDialog(context!!, data.msg, "联系", "取消")
        dialog.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
                if (str == "ok") {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.mobile))
                    startActivity(intent)
                }
            }
        })
        dialog.show()
    }

    /**
     * Presenter 层返回 message 的处理，显示提示并刷新列表
     */
    override fun showMessage(msg: String) {
        // Closes whichever dialog is visible and lowers the flag; the list reloads only when
        // verified, because refreshView hides it otherwise.
        ToastUtils2.showSystemToast(msg)
        if (newOrderDialog?.isShowing == true) newOrderDialog?.dismiss()
        if (appointmentDialog?.isShowing == true) appointmentDialog?.dismiss()
        BaseApplication.setShowNewOrder(false)
        if (BaseApplication.instance!!.authStatus == 1) {
            orderFragment.reloadFirstPage()
        }
    }

    /**
     * 重置弹窗滑动开关
     */
    override fun showEmptyHandover() {
        // Unlike showMessage, this leaves the dialogs open and only resets their slide controls,
        // so the same dialog can take another attempt.
        newOrderDialog?.resetSlideToggle()
        appointmentDialog?.resetSlideToggle()
        BaseApplication.setShowNewOrder(false)
    }

    /**
     * Presenter 层返回 message 的处理，显示提示、关闭弹窗并刷新列表
     */
    override fun showToast6(msg: String) {
        // Same steps as showMessage.
        ToastUtils2.showSystemToast(msg)
        if (newOrderDialog?.isShowing == true) newOrderDialog?.dismiss()
        if (appointmentDialog?.isShowing == true) appointmentDialog?.dismiss()
        BaseApplication.setShowNewOrder(false)
        if (BaseApplication.instance!!.authStatus == 1) {
            orderFragment.reloadFirstPage()
        }
    }

    /**
     * 切换为下班状态并清空本地订单缓存
     */
    override fun dismissProgress() {
        // Also reached through the Marker2 event. Deleting every row from the local order table
        // means later pushes for old order ids pass the duplicate check in handlePushEntity again.
        BaseApplication.instance!!.workOn = false
        val params =
            LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2f)
        params.setMargins(
            0,
            DensityUtils.dp2px(context!!, 10f),
            DensityUtils.dp2px(context!!, 5f),
            DensityUtils.dp2px(context!!, 10f)
        )
        requireView().findViewById<Button>(R.id.btn_work_on).layoutParams = params
        requireView().findViewById<Button>(R.id.btn_work_on).background = context!!.resources.getDrawable(
            R.drawable.main_work_on_btn_select_bg
        )
        requireView().findViewById<RelativeLayout>(R.id.rl_working).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btn_work_on).text = resources.getString(R.string.click_work_on)
        requireView().findViewById<Button>(R.id.btn_work_on).isEnabled = true
        requireView().findViewById<Button>(R.id.btn_work_on).setTextColor(context!!.resources.getColor(R.color.colorWhite))
        SoundPlayer.getInstance(context!!).playEffect(context, 1)
        BaseApplication.instance!!.daoSession!!.orderListItemDao.deleteAll()
    }

    override val contentViewId: Int get() {
        return R.layout.fragment_city_main
    }

    override fun initAllMembersView(savedInstanceState: Bundle?) {
        // The isRegistered check stops a reused singleton from registering twice when its view is
        // rebuilt; EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // 初始化订单 Fragment
        orderFragment = OrderListFragment()

        // 市内实时订单弹窗（订单内容后续通过 showOrderDetail → setOrderInfo() 注入）
        newOrderDialog = RealTimeOrderDialog(context!!, cityOrderCountdown)
        // These dialogs are built before refreshView copies the countdowns from cityInfo, so a
        // fresh instance passes 0. showNewOrderTip reads both with !!, and showOrderDetail
        // replaces each one with a dialog built from the loaded countdowns.
        newOrderDialog!!.setTimeUpListener(this)
        newOrderDialog!!.setRefuseOrderListener(this)
        newOrderDialog!!.setAgreeOrderListener(this)

        // 预约订单弹窗
        appointmentDialog = AppointmentOrderDialog(context!!, appointmentCountdown, 0)
        appointmentDialog!!.setTimeUpListener(this)
        appointmentDialog!!.setRefuseOrderListener(this)
        appointmentDialog!!.setAgreeOrderListener(this)

        // The order matters: presenter and child list first, then refreshView, which needs the
        // inflated view and sets technologyStatus, then the listeners that read it.
        initPresenterAndFragments()
        refreshView()
        bindButtonListeners()
    }

    /**
     * 滑动抢单回调
     */
    override fun onSlideOrder(orderId: String, vehicleOrder: Int, businessType: Int) {
        if (presenter.isViewAttached) {
            presenter.processOrder(orderId, 2, vehicleOrder, businessType)
        }
    }

    /**
     * 倒计时结束回调，从等待列表移除并关闭弹窗
     */
    override fun onTimeUp(orderId: String) {
        // The flag is lowered only when the id was pending, so a time-up for an order not queued
        // here still closes the dialogs but leaves the flag set.
        if (pendingOrderIds.contains(orderId)) {
            BaseApplication.setShowNewOrder(false)
            pendingOrderIds.remove(orderId)
        }
        if (newOrderDialog?.isShowing == true) newOrderDialog?.dismiss()
        if (appointmentDialog?.isShowing == true) appointmentDialog?.dismiss()
    }

    /**
     * 拒单回调，从等待列表移除并关闭弹窗
     */
    override fun onRefuseOrder(orderId: String) {
        // Handled the same way as onTimeUp; the refusal is not sent to the presenter from here.
        if (pendingOrderIds.contains(orderId)) {
            BaseApplication.setShowNewOrder(false)
            pendingOrderIds.remove(orderId)
        }
        if (newOrderDialog?.isShowing == true) newOrderDialog?.dismiss()
        if (appointmentDialog?.isShowing == true) appointmentDialog?.dismiss()
    }

    /**
     * Activity 被系统销毁后恢复数据
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The three entities come from the saved bundle but pushEntity comes from arguments; if
        // any of the three is missing, the fields keep whatever onCreate assigned.
        if (savedInstanceState != null) {
            val driverUser = savedInstanceState.getSerializable("driverUser")
            val publicInfo = savedInstanceState.getSerializable("publicInfo")
            val cityInfo = savedInstanceState.getSerializable("cityInfo")
            val pushEntity = arguments!!.getSerializable("pushEntity")
            if (driverUser != null && publicInfo != null && cityInfo != null) {
                this.driverUser = driverUser as DriverUserEntity
                this.publicInfo = publicInfo as PublicInfoEntity
                this.cityInfo = cityInfo as CityInfoEntity
                this.pushEntity = pushEntity as PushEntity
            }
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All four fields are set together, and only when the first three keys are present;
        // otherwise they stay unassigned until onActivityCreated restores them from saved state.
        if (arguments != null) {
            val driverUser = arguments!!.getSerializable("driverUser")
            val publicInfo = arguments!!.getSerializable("publicInfo")
            val cityInfo = arguments!!.getSerializable("cityInfo")
            val pushEntity = arguments!!.getSerializable("pushEntity")
            if (driverUser != null && publicInfo != null && cityInfo != null) {
                this.driverUser = driverUser as DriverUserEntity
                this.publicInfo = publicInfo as PublicInfoEntity
                this.cityInfo = cityInfo as CityInfoEntity
                this.pushEntity = pushEntity as PushEntity
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After detaching, isViewAttached is false, so late callbacks and clicks no longer reach
        // the presenter; the singleton is cleared only when it still points at this object.
        presenter.detachView()
        BaseApplication.setShowNewOrder(false)
        if (getInstance() === this) setInstance(null)

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 收到订单事件（OrderRef），关闭当前弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(message: OrderRef) {
        // OrderRef is also posted by the cancelrule branch of handlePushEntity, so that push
        // closes any open order dialog.
        newOrderDialog?.let { if (it.isShowing) it.dismiss() }
        appointmentDialog?.let { if (it.isShowing) it.dismiss() }
    }

    /**
     * 提交成功后更新审核状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: SubmitSuccessEvent) {
        // Only the local copy changes; the status view shows it on the next refreshView, for
        // example on resume.
        cityInfo.examine_info!!.examine_status = 10
    }

    /**
     * 关闭弹窗，已认证时刷新订单列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: Blank) {
        // Same closing and reloading as showMessage, but without a toast.
        newOrderDialog?.let { if (it.isShowing) it.dismiss() }
        appointmentDialog?.let { if (it.isShowing) it.dismiss() }
        BaseApplication.setShowNewOrder(false)
        if (BaseApplication.instance!!.authStatus == 1) {
            orderFragment.reloadFirstPage()
        }
    }

    /**
     * 关闭当前弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    fun onEvent(message: OrderCheck) {
        newOrderDialog?.let { if (it.isShowing) it.dismiss() }
        appointmentDialog?.let { if (it.isShowing) it.dismiss() }
    }




    /**
     * 切换为下班状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: Marker2) {
        // Runs the same off-duty switch as the presenter callback, including clearing the local
        // order table.
        dismissProgress()
    }


    /**
     * 已认证时刷新订单列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: Pending) {
        // Skipped when not verified, because the list container is hidden then.
        if (BaseApplication.instance!!.authStatus == 1) {
            orderFragment.reloadFirstPage()
        }
    }

    /**
     * 关闭当前弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: SerializableMarker) {
        // Closes the dialogs without touching the flag or the pending list.
        newOrderDialog?.let { if (it.isShowing) it.dismiss() }
        appointmentDialog?.let { if (it.isShowing) it.dismiss() }
    }

    /**
     * 记录新订单并请求订单详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: OrderDraft) {
        // Entry point for new orders: the id is queued, and its details are requested unless a
        // dialog is already showing.
        addPendingOrder(message.orderId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: Placeholder) {
        // 读取该字段不会正常返回
        message.label
    }

    override fun onResume() {
        super.onResume()
        // refreshView runs first, so the UI, fee status and countdowns are current before any
        // unconsumed push payload is processed.
        refreshView()
        handlePushEntity()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The keys match those read in onCreate and onActivityCreated; all four lateinit fields
        // must be assigned by now, or reading them here throws.
        outState.putSerializable("driverUser", driverUser)
        outState.putSerializable("publicInfo", publicInfo)
        outState.putSerializable("cityInfo", cityInfo)
        outState.putSerializable("pushEntity", pushEntity)
    }
}
