/*
 * Runs the intercity driver home screen. Two child order lists share one container and are
 * switched by a tab bar that also has a pinned copy, and every action button is checked against
 * auth status, a bound vehicle and technologyEffective. Orders loaded by OrderPresenter after an
 * OrderNote event are queued in passengerOrders. showNextOrderDialog shows the head of the queue
 * in a travel or delivery dialog, and each presenter outcome dismisses both dialogs, drops the
 * head and shows the next. Push payloads become greenDAO OrderListItem rows on resume. The four
 * entities must be set from arguments or saved state before the view is built.
 */
package com.dordeno.main.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.auth.widget.AuthStatusView
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseFragment
import com.dordeno.base_library.base.BaseFragmentActivity
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.entity.DriverUserEntity
import com.dordeno.base_library.entity.HandoverDriverEntity
import com.dordeno.base_library.entity.IntercityInfoEntity
import com.dordeno.base_library.entity.OrderListItem
import com.dordeno.base_library.entity.PublicInfoEntity
import com.dordeno.base_library.entity.PushEntity
import com.dordeno.base_library.model.Dormant
import com.dordeno.base_library.model.Filler
import com.dordeno.base_library.model.Idle
import com.dordeno.base_library.model.OrderNote
import com.dordeno.base_library.model.OrderRef
import com.dordeno.base_library.model.Pending
import com.dordeno.base_library.model.Sentinel
import com.dordeno.base_library.model.Vacant
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.DensityUtils
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.SoundPlayer
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.base_library.view.MovableFloatingActionButton
import com.dordeno.intercity_order.dialog.FlashOrderDialog
import com.dordeno.intercity_order.dialog.GetOrderDialog
import com.dordeno.intercity_order.entity.PassengerTransportOrder
import com.dordeno.intercity_order.ui.HaveFlashOrderFragment
import com.dordeno.intercity_order.ui.HaveGotOrderFragment
import com.dordeno.main.R
import com.dordeno.main.contract.PassengerOrderView
import com.dordeno.main.dialog.HandoverDialog
import com.dordeno.main.entity.ReportEntity
import com.dordeno.main.order.OrderPresenter
import com.dordeno.stroke.entity.DeleteSuccessEvent
import com.dordeno.stroke.entity.SubmitSuccessEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.greendao.query.WhereCondition

/**
 * Implements the presenter's view callbacks and the listeners of both order dialogs and both child
 * lists. Every dialog outcome, presenter result and list event therefore comes back into this one
 * class, which owns the order queue.
 */
@Suppress("DEPRECATION")
class IntercityMainFragment : BaseFragment(), PassengerOrderView, HaveGotOrderFragment.OrderListener,
    GetOrderDialog.RefuseOrderListener, GetOrderDialog.AgreeOrderListener, GetOrderDialog.TimeUpListener,
    HaveFlashOrderFragment.Listener, FlashOrderDialog.AgreeOrderListener, FlashOrderDialog.TimeUpListener,
    FlashOrderDialog.RefuseOrderListener {

    /**
     * Dialog for queued orders with business_type 1. A placeholder is created in
     * initAllMembersView so showNextOrderDialog can dereference it with !!. It is then replaced by
     * a freshly configured instance each time an order is shown.
     */
    private var travelOrderDialog: GetOrderDialog? = null
    /**
     * Counterpart of travelOrderDialog for business_type 3 orders. It follows the same
     * placeholder-then-replace lifecycle.
     */
    private var deliveryOrderDialog: FlashOrderDialog? = null
    /**
     * Created in initAllMembersView with this fragment as its listener. Because it is lateinit,
     * event handlers and initChildFragments must not run before that method.
     */
    private lateinit var haveFlashOrderFragment: HaveFlashOrderFragment
    /**
     * The other child list in layout_list. Only one of the two children is meant to be visible at
     * a time, controlled by hide/show transactions.
     */
    private lateinit var haveGotOrderFragment: HaveGotOrderFragment
    /**
     * Created and attached in initChildFragments and detached in onDestroy. Most calls are guarded
     * by isViewAttached, so requests made after detaching are ignored.
     */
    private lateinit var presenter: OrderPresenter
    /**
     * Holds the most recent child transaction. It is reassigned to a new beginTransaction() before
     * every use, because a committed transaction cannot be reused.
     */
    private lateinit var fragmentTransaction: FragmentTransaction
    /**
     * Tracks which child list is visible. It is null until initChildFragments picks a default, and
     * it keeps its value across a Sentinel-triggered re-init so the chosen tab is restored.
     */
    private var currentFragment: Fragment? = null

    /**
     * Countdown for a delivery order without an invitation. It and the two scan countdowns below
     * start at 0 and are copied from intercityInfoEntity in updateUi before any order dialog is
     * built.
     */
    private var newDeliveryOrderCountdown: Long = 0
    private var travelScanQrCountdown: Long = 0
    private var deliveryScanQrCountdown: Long = 0
    /**
     * Copied from driverUser.technology_is_effective in updateUi. The click handlers branch on -1,
     * 0, 1 and 10, and any other value makes those buttons do nothing. onAgree turns an agree into
     * a refuse when it is 10.
     */
    private var technologyEffective = 0
    /**
     * Read by updateUi and by the scroll listener. It is assigned in onCreate or onActivityCreated
     * only when driverUser, publicInfo and intercityInfoEntity are all present.
     */
    lateinit var driverUser: DriverUserEntity
    lateinit var publicInfo: PublicInfoEntity
    /**
     * Supplies trip_count, passenger_order_count, the countdowns, itinerary_type and examine_info.
     * The click gates read examine_info!!.car_join, so examine_info must be non-null by then.
     */
    lateinit var intercityInfoEntity: IntercityInfoEntity
    /**
     * Push payload processed by handlePushEntity. Its haveAdd flag is mutated so the same payload
     * is handled only once.
     */
    lateinit var pushEntity: PushEntity
    /**
     * Pixel value of 82dp, set in initChildFragments. Once the scroll offset reaches it, the
     * inline tab bar is replaced by its pinned copy. It is readable from outside but only written
     * here.
     */
    var scrollThreshold = 0
        private set
    private val logTag = "bwq"


    /**
     * Countdown for a travel order without an invitation: 3 * 60 * 1000 = 180000 until updateUi
     * overwrites it. The delivery placeholder dialog in initAllMembersView is also built with this
     * value.
     */
    private var newOrderCountdown: Long = 3 * 60 * 1000L
    /**
     * FIFO queue of orders waiting for a popup. Index 0 is the order being shown. showOrderInfo
     * appends, and every outcome callback removes index 0 before showing the next.
     */
    private val passengerOrders = mutableListOf<PassengerTransportOrder>()


    /**
     * Highlights the intercity tab in both the inline and pinned bars and greys out the flash tab.
     * It only restyles the tabs; the child fragment is switched separately by replaceFragment or
     * initChildFragments.
     */
    private fun showIntercityTab() {
        requireView().findViewById<View>(R.id.intenrcity_line).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.intenrcity_line_top).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_intenrcity).setTextColor(resources.getColor(R.color.colorMain))
        requireView().findViewById<TextView>(R.id.tv_intenrcity_top).setTextColor(resources.getColor(R.color.colorMain))

        requireView().findViewById<View>(R.id.flash_line).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.flash_line_top).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_flash).setTextColor(resources.getColor(R.color.main_bottom))
        requireView().findViewById<TextView>(R.id.tv_flash_top).setTextColor(resources.getColor(R.color.main_bottom))
    }

    /**
     * The null checks through view? let this run before the view exists without requireView()
     * throwing.
     */
    private fun updateTagLayoutVisibility() {
        if (view?.findViewById<LinearLayout>(R.id.layout_tag) != null
            && view?.findViewById<LinearLayout>(R.id.layout_tag_top) != null
        ) {
            // With both services open, the inline bar is shown unless the pinned bar is already
            // visible, so both are never on screen together. With one or no service open, both
            // bars are hidden because there is nothing to switch between.
            if (BaseApplication.opened_travel == 1 && BaseApplication.opened_delivery == 1) {
                if (requireView().findViewById<LinearLayout>(R.id.layout_tag_top).visibility == View.VISIBLE) {
                    requireView().findViewById<LinearLayout>(R.id.layout_tag).visibility = View.GONE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.layout_tag).visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.layout_tag).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_tag_top).visibility = View.GONE
            }
        }
    }

    /**
     * Tip dialog whose confirm button opens the dialer with BaseApplication.serverMobile. The
     * listener receives "ok" for confirm and ignores any other string. ACTION_DIAL only pre-fills
     * the number, so no call permission is used.
     */
    private fun showContactServiceDialog(title: String) {
        val dialog = CommonTipWithLineDialog(requireContext(), title, "联系客服", "取消")
        dialog.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
                if (str == "ok") {
                    val dialPhoneIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + BaseApplication.serverMobile))
                    startActivity(dialPhoneIntent)
                }
            }
        })
        dialog.show()
    }

    /**
     * Shows the head of passengerOrders without removing it; removal is left to the outcome
     * callbacks. If a dialog of the needed type is already showing, nothing is rebuilt and the
     * head waits for the current one to finish.
     */
    private fun showNextOrderDialog() {
        if (passengerOrders.size > 0) {
            Log.d("Main", "getOrder:${passengerOrders.size}")
            if (passengerOrders[0].business_type == 1) {
                // The !! relies on the placeholder dialog created in initAllMembersView.
                if (!travelOrderDialog!!.isShowing) {
                    Log.d("Main", "弹框前")
                    // invitation_driver_id picks the variant. 0 builds the dialog with
                    // newOrderCountdown and setShowAccept(false). Any other id uses
                    // travelScanQrCountdown and setShowAccept(true). For example, an order with
                    // invitation_driver_id 0 after updateUi copied 180000 gets a 180000 countdown.
                    travelOrderDialog = if (passengerOrders[0].invitation_driver_id == 0) {
                        GetOrderDialog(requireContext(), newOrderCountdown).apply {
                            setAgreeListener(this@IntercityMainFragment)
                            setRefuseListener(this@IntercityMainFragment)
                            setShowAccept(false)
                            setTimeUpListener(this@IntercityMainFragment)
                        }
                    } else {
                        GetOrderDialog(requireContext(), travelScanQrCountdown).apply {
                            setAgreeListener(this@IntercityMainFragment)
                            setRefuseListener(this@IntercityMainFragment)
                            setShowAccept(true)
                            setTimeUpListener(this@IntercityMainFragment)
                        }
                    }
                    // setOrder must come before show() so the dialog opens with this order's data.
                    travelOrderDialog!!.setOrder(passengerOrders[0])
                    travelOrderDialog!!.show()
                }
                Log.d("Main", "弹框后")
            } else if (passengerOrders[0].business_type == 3) {
                // Same flow for delivery orders, using newDeliveryOrderCountdown or
                // deliveryScanQrCountdown and setAppointment instead of setShowAccept.
                if (!deliveryOrderDialog!!.isShowing) {
                    Log.d("Main", "弹框前")
                    deliveryOrderDialog = if (passengerOrders[0].invitation_driver_id == 0) {
                        FlashOrderDialog(requireContext(), newDeliveryOrderCountdown).apply {
                            setAgreeListener(this@IntercityMainFragment)
                            setRefuseListener(this@IntercityMainFragment)
                            setAppointment(false)
                            setTimeUpListener(this@IntercityMainFragment)
                        }
                    } else {
                        FlashOrderDialog(requireContext(), deliveryScanQrCountdown).apply {
                            setAgreeListener(this@IntercityMainFragment)
                            setRefuseListener(this@IntercityMainFragment)
                            setAppointment(true)
                            setTimeUpListener(this@IntercityMainFragment)
                        }
                    }
                    deliveryOrderDialog!!.setOrder(passengerOrders[0])
                    deliveryOrderDialog!!.show()
                }
                Log.d("Main", "弹框后")
            }

            //删除记录
            val daoSession = BaseApplication.instance!!.daoSession!!
            val orderListItemDao = daoSession.orderListItemDao
            val builder = orderListItemDao.queryBuilder()

            // StringCondition puts the text into the SQL WHERE clause as written, with the
            // order_id appended directly.
            builder.where(WhereCondition.StringCondition("order_id = " + passengerOrders[0].order_id))
            val deleteList = builder.build().list()
            // Deletes row by row through the key of each match. Zero matches simply leaves the
            // table unchanged.
            for (item in deleteList) {
                orderListItemDao.deleteByKey(item.id)
            }

        }
    }

    /**
     * Same tip dialog style as showContactServiceDialog, but the button callbacks are handled by
     * PayTecServerListener.
     */
    private fun showPayDialog(title: String) {
        val dialog = CommonTipWithLineDialog(requireContext(), title, "去支付", "稍后")
        dialog.setListener(PayTecServerListener())
        dialog.show()

    }

    /**
     * Work-on path for a driver who passed every check. The host activity must be a
     * BaseFragmentActivity or the cast throws. The callback posts a Dormant event and asks the
     * presenter to load the report; nothing else here changes work state.
     */
    private fun requestLocationPermission() {
        (activity as BaseFragmentActivity).checkPermissions(object : BaseFragmentActivity.CheckPermListener {
            override fun superPermission() {
                EventBus.getDefault().post(Dormant())
                if (presenter.isViewAttached) {
                    presenter.loadReport()
                }
            }
        }, R.string.permission_location, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Switches the visible child from fragment to target. Example: the flash tab calls
     * replaceFragment(haveGotOrderFragment, haveFlashOrderFragment). Because initChildFragments
     * already added both, the hide/show branch runs.
     */
    private fun replaceFragment(fragment: Fragment, target: Fragment) {
        // After this check currentFragment always ends up equal to target.
        if (currentFragment == null || currentFragment !== target) {
            currentFragment = target
        }
        // Passing the same instance twice only updates currentFragment and opens no transaction.
        if (fragment == target) return
        fragmentTransaction = childFragmentManager.beginTransaction()
        // A target that is not yet added is added to layout_list with commit(). An added target is
        // just shown, using commitAllowingStateLoss so it does not throw if state was already
        // saved.
        if (!target.isAdded) { // 先判断是否被add过
            fragmentTransaction.hide(fragment)
                .add(R.id.layout_list, target)
                .commit() // 隐藏当前的fragment，add下一个
        } else {
            fragmentTransaction.hide(fragment)
                .show(target)
                .commitAllowingStateLoss() // 隐藏当前的fragment，显示下一个
        }
    }

    /**
     * Work-off entry point: it only queries handover status. workOn and the button are reset later
     * in dismissProgress, not here.
     */
    private fun cancelWork() {
        if (presenter.isViewAttached) {
            presenter.loadHandoverStatus()
        }
    }

    /**
     * Called on every onResume. The haveAdd flag makes each PushEntity map processed at most once,
     * and an empty map is skipped without setting the flag. Dispatch is on map["module_name"] and
     * then map["action"]; unknown names or actions do nothing.
     */
    private fun handlePushEntity() {
        Log.e(logTag, pushEntity.toString())
        Log.e(logTag, pushEntity.map.toString())
        Log.e(logTag, pushEntity.haveAdd.toString())
        if (pushEntity.haveAdd == 0) {
            if (pushEntity.map.isNotEmpty()) {
                // The flag is set before any processing, so an exception partway through will not
                // lead to a retry on the next resume.
                pushEntity.haveAdd = 1
                val map = pushEntity.map
                val daoSession = BaseApplication.instance!!.daoSession!!
                val orderListItemDao = daoSession.orderListItemDao
                val builder = orderListItemDao.queryBuilder()
                when (map["module_name"]) {
                    "order_detail" -> {
                        when (map["action"]) {
                            "city_real_time_push_order" -> {
                                LogUtil.log(
                                    logTag,
                                    "市内扫码下单订单，orderId:" + map["order_id"]
                                )
                                // Each insert case first looks up existing rows with the same
                                // order_id, bound through the ? placeholder. Repeated pushes for
                                // one order therefore create only one row.
                                builder.where(WhereCondition.StringCondition("order_id = ?", map["order_id"]))
                                val ponds = builder.build().list()
                                // An existing row means the push was already stored, so nothing is
                                // inserted and no event is posted.
                                if (ponds != null && ponds.size > 0) {

                                } else {
                                    // System.currentTimeMillis() is passed in two positions of the
                                    // row. The numeric argument differs per action: 5 here, 4 or 3
                                    // for appointment_order, 1 for dstribution_order, 2 for
                                    // dispatch_success and 6 for city_appointment_order.
                                    orderListItemDao.insert(
                                        OrderListItem(
                                            System.currentTimeMillis(),
                                            map["order_id"],
                                            5,
                                            System.currentTimeMillis(),
                                            map["content"]
                                        )
                                    )
                                    // Dormant is posted only after a new row was inserted, so
                                    // duplicates trigger nothing.
                                    EventBus.getDefault().post(Dormant())
                                }

                            }
                            "passenger_order_cancel_success" -> {
                                // A cancellation push is only logged; no row is removed and no
                                // event is posted.
                                LogUtil.log(
                                    logTag,
                                    "订单被取消,orderId:" + map["order_id"]
                                )
                            }
                            "appointment_order" -> {
                                builder.where(WhereCondition.StringCondition("order_id = ?", map["order_id"]))
                                val ponds = builder.build().list()
                                if (ponds != null && ponds.size > 0) {

                                } else {
                                    // frame chooses the row shape. "1" stores a row with order_id.
                                    // "2" uses the four-argument constructor without order_id. Any
                                    // other value, including a missing frame, inserts nothing and
                                    // posts nothing.
                                    when (map["frame"]) {
                                        "1" -> {
                                            orderListItemDao.insert(
                                                OrderListItem(
                                                    System.currentTimeMillis(),
                                                    map["order_id"],
                                                    4,
                                                    System.currentTimeMillis(),
                                                    map["content"]
                                                )
                                            )
                                            EventBus.getDefault().post(Dormant())
                                        }
                                        "2" -> {
                                            orderListItemDao.insert(
                                                OrderListItem(
                                                    System.currentTimeMillis(),
                                                    3,
                                                    System.currentTimeMillis(),
                                                    map["content"]
                                                )
                                            )
                                            EventBus.getDefault().post(Dormant())
                                        }
                                    }
                                }

                            }
                            "dstribution_order" -> {
                                // Same dedupe-and-insert pattern, but the row text comes from
                                // map["title"] rather than map["content"].
                                builder.where(WhereCondition.StringCondition("order_id = ?", map["order_id"]))
                                val ponds = builder.build().list()
                                if (ponds != null && ponds.size > 0) {

                                } else {
                                    orderListItemDao.insert(
                                        OrderListItem(
                                            System.currentTimeMillis(),
                                            map["order_id"],
                                            1,
                                            System.currentTimeMillis(),
                                            map["title"]
                                        )
                                    )
                                    EventBus.getDefault().post(Dormant())
                                }
                            }
                            "dispatch_success" -> {
                                // Uses map["title"] for the row text, like dstribution_order.
                                builder.where(WhereCondition.StringCondition("order_id = ?", map["order_id"]))
                                val ponds = builder.build().list()
                                if (ponds != null && ponds.size > 0) {

                                } else {
                                    orderListItemDao.insert(
                                        OrderListItem(
                                            System.currentTimeMillis(),
                                            map["order_id"],
                                            2,
                                            System.currentTimeMillis(),
                                            map["title"]
                                        )
                                    )
                                    EventBus.getDefault().post(Dormant())
                                }
                            }

                            "city_real_time_order" -> {
                                LogUtil.log(
                                    logTag,
                                    "市内实时订单，orderId:" + map["order_id"]
                                )
                                builder.where(WhereCondition.StringCondition("order_id = ?", map["order_id"]))
                                val ponds = builder.build().list()
                                if (ponds != null && ponds.size > 0) {

                                } else {
                                    orderListItemDao.insert(
                                        OrderListItem(
                                            System.currentTimeMillis(),
                                            map["order_id"],
                                            5,
                                            System.currentTimeMillis(),
                                            map["content"]
                                        )
                                    )
                                    EventBus.getDefault().post(Dormant())
                                }

                            }
                            "city_appointment_order" -> {
                                LogUtil.log(
                                    logTag,
                                    "市内预约订单，orderId:" + map["order_id"]
                                )
                                builder.where(WhereCondition.StringCondition("order_id = ?", map["order_id"]))
                                val ponds = builder.build().list()
                                if (ponds != null && ponds.size > 0) {

                                } else {
                                    orderListItemDao.insert(
                                        OrderListItem(
                                            System.currentTimeMillis(),
                                            map["order_id"],
                                            6,
                                            System.currentTimeMillis(),
                                            map["content"]
                                        )
                                    )
                                    EventBus.getDefault().post(Dormant())
                                }
                            }
                        }
                    }
                    "trip" -> {
                        // Trip pushes only post events. Vacant and Idle are handled by this
                        // fragment below and switch tv_status between in_sentence and
                        // in_get_order.
                        when (map["action"]) {
                            "start" -> {
                                LogUtil.log(logTag, "行程开始")
                                EventBus.getDefault().post(Vacant())
                            }
                            "over" -> {
                                LogUtil.log(logTag, "行程结束")
                                EventBus.getDefault().post(Idle())
                            }
                        }
                    }
                    "cityorder" -> {
                        when (map["action"]) {
                            "cancelrule" -> {
                                // The !! throws if the push has no order_id.
                                EventBus.getDefault().post(OrderRef(map["order_id"]!!))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Five of these controls share one gate. authStatus must be 1, then examine_info.car_join must
     * be 1, then technologyEffective decides. For -1 and 0 a pay dialog opens when
     * is_show_workon_service_trip() is true, otherwise a contact-service dialog. 1 performs the
     * control's own action, 10 shows a toast, and other values do nothing.
     */
    private fun setupClickListeners() {
        requireView().findViewById<LinearLayout>(R.id.ll_have_stroke).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                // authStatus is written by updateUi, which initAllMembersView calls before
                // attaching these listeners.
                if (BaseApplication.instance!!.authStatus == 1) {
                    if (intercityInfoEntity.examine_info!!.car_join == 1) {
                        when (technologyEffective) {
                            -1 -> {
                                if (BaseApplication.is_show_workon_service_trip()) {
                                    showPayDialog("技术服务费过期")
                                } else {
                                    showContactServiceDialog("技术服务费过期，如有疑问请联系客服")
                                }
                            }
                            0 -> {
                                if (BaseApplication.is_show_workon_service_trip()) {
                                    showPayDialog("温馨提示：购买技术服务产品后可接单")
                                } else {
                                    showContactServiceDialog("未支付技术服务费，如有疑问请联系客服")
                                }
                            }
                            1 -> {
                                // Only reached when technologyEffective is 1; opens the trip list
                                // route.
                                ARouter.getInstance().build("/stroke/StrokeListActivity").navigation()
                            }
                            10 -> {
                                ToastUtils2.showSystemToast("技术服务费审核中")
                            }
                        }

                    } else {
                        showToast("请先绑定车辆")
                    }

                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })

        // Toggles work state. The fee checks apply only while the driver is not working. When
        // workOn is already true, cancelWork runs without any fee check.
        requireView().findViewById<Button>(R.id.btn_work_on).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                if (BaseApplication.instance!!.authStatus == 1) {
                    if (intercityInfoEntity.examine_info!!.car_join == 1) {
                        if (!BaseApplication.instance!!.workOn) {
                            when (technologyEffective) {
                                -1 -> {
                                    if (BaseApplication.is_show_workon_service_trip()) {
                                        showPayDialog("技术服务费过期")
                                    } else {
                                        showContactServiceDialog("技术服务费过期，如有疑问请联系客服")
                                    }
                                }
                                0 -> {
                                    if (BaseApplication.is_show_workon_service_trip()) {
                                        showPayDialog("温馨提示：购买技术服务产品后可接单")
                                    } else {
                                        showContactServiceDialog("未支付技术服务费，如有疑问请联系客服")
                                    }
                                }
                                1 -> {
                                    // Going to work goes through the location permission request;
                                    // see requestLocationPermission.
                                    requestLocationPermission()
                                }
                                10 -> {
                                    ToastUtils2.showSystemToast("技术服务费审核中")
                                }
                            }
                        } else {
                            // Work-off path; see cancelWork.
                            cancelWork()
                        }
                    } else {
                        ToastUtils2.showSystemToast("请先绑定车辆")
                    }

                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_have_get_order).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                if (BaseApplication.instance!!.authStatus == 1) {
                    if (intercityInfoEntity.examine_info!!.car_join == 1) {
                        when (technologyEffective) {
                            -1 -> {
                                if (BaseApplication.is_show_workon_service_trip()) {
                                    showPayDialog("技术服务费过期")
                                } else {
                                    showContactServiceDialog("技术服务费过期，如有疑问请联系客服")
                                }
                            }
                            0 -> {
                                if (BaseApplication.is_show_workon_service_trip()) {
                                    showPayDialog("温馨提示：购买技术服务产品后可接单")
                                } else {
                                    showContactServiceDialog("未支付技术服务费，如有疑问请联系客服")
                                }
                            }
                            1 -> {
                                // Opens the order list with extra "type" set to 3.
                                ARouter.getInstance().build("/intercity_order/OrderListActivity").withInt("type", 3).navigation()
                            }
                            10 -> {
                                ToastUtils2.showSystemToast("技术服务费审核中")
                            }
                        }

                    } else {
                        showToast("请先绑定车辆")
                    }

                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })

        // btn_send_stroke and fab_send_stroke below run the same check and open the same submit
        // route.
        requireView().findViewById<Button>(R.id.btn_send_stroke).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                if (BaseApplication.instance!!.authStatus == 1) {
                    if (intercityInfoEntity.examine_info!!.car_join == 1) {
                        when (technologyEffective) {
                            -1 -> {
                                if (BaseApplication.is_show_workon_service_trip()) {
                                    showPayDialog("技术服务费过期")
                                } else {
                                    showContactServiceDialog("技术服务费过期，如有疑问请联系客服")
                                }
                            }
                            0 -> {
                                if (BaseApplication.is_show_workon_service_trip()) {
                                    showPayDialog("温馨提示：购买技术服务产品后可接单")
                                } else {
                                    showContactServiceDialog("未支付技术服务费，如有疑问请联系客服")
                                }
                            }
                            1 -> {
                                ARouter.getInstance().build("/stroke/SubmitStrokeActivity")
                                    .navigation()

                            }
                            10 -> {
                                ToastUtils2.showSystemToast("技术服务费审核中")
                            }
                        }

                    } else {
                        showToast("请先绑定车辆")
                    }

                } else {
                    ToastUtils2.showSystemToast("请先完成认证")
                }
            }
        })

        requireView().findViewById<MovableFloatingActionButton>(R.id.fab_send_stroke)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(view: View) {
                    if (BaseApplication.instance!!.authStatus == 1) {
                        if (intercityInfoEntity.examine_info!!.car_join == 1) {
                            when (technologyEffective) {
                                -1 -> {
                                    if (BaseApplication.is_show_workon_service_trip()) {
                                        showPayDialog("技术服务费过期")
                                    } else {
                                        showContactServiceDialog("技术服务费过期，如有疑问请联系客服")
                                    }
                                }
                                0 -> {
                                    if (BaseApplication.is_show_workon_service_trip()) {
                                        showPayDialog("温馨提示：购买技术服务产品后可接单")
                                    } else {
                                        showContactServiceDialog("未支付技术服务费，如有疑问请联系客服")
                                    }
                                }
                                1 -> {
                                    ARouter.getInstance().build("/stroke/SubmitStrokeActivity")
                                        .navigation()
                                }
                                10 -> {
                                    ToastUtils2.showSystemToast("技术服务费审核中")
                                }
                            }
                        } else {
                            showToast("请先绑定车辆")
                        }

                    } else {
                        ToastUtils2.showSystemToast("请先完成认证")
                    }
                }
            })

        // Each of the four tab controls (inline and pinned) restyles the tabs first and then swaps
        // children. Setting currentFragment here duplicates what replaceFragment does itself.
        requireView().findViewById<LinearLayout>(R.id.layout_intercity).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                showIntercityTab()
                currentFragment = haveGotOrderFragment
                replaceFragment(haveFlashOrderFragment, haveGotOrderFragment)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.layout_intercity_top).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                showIntercityTab()
                currentFragment = haveGotOrderFragment
                replaceFragment(haveFlashOrderFragment, haveGotOrderFragment)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.layout_flash).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                showFlashTab()
                currentFragment = haveFlashOrderFragment
                replaceFragment(haveGotOrderFragment, haveFlashOrderFragment)
            }
        })

        requireView().findViewById<LinearLayout>(R.id.layout_flash_top).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                showFlashTab()
                currentFragment = haveFlashOrderFragment
                replaceFragment(haveGotOrderFragment, haveFlashOrderFragment)
            }
        })

        // Swaps inline and pinned tab bars as the page scrolls, only when driverUser has both
        // services open. Example: with scrollThreshold 246, scrollY 300 hides layout_tag and shows
        // layout_tag_top, and scrollY 100 does the reverse. This check reads driverUser's flags,
        // while updateTagLayoutVisibility reads BaseApplication's.
        requireView().findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (driverUser.opened_travel == 1 && driverUser.opened_delivery == 1) {
                    if (scrollY >= scrollThreshold) {
                        requireView().findViewById<LinearLayout>(R.id.layout_tag).visibility = View.GONE
                        requireView().findViewById<LinearLayout>(R.id.layout_tag_top).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.layout_tag).visibility = View.VISIBLE
                        requireView().findViewById<LinearLayout>(R.id.layout_tag_top).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Builds the presenter and child layout. It is called from initAllMembersView and again on
     * each Sentinel event, and every call creates and attaches a new OrderPresenter. The children
     * are added only if not yet added, and in the same transaction one is hidden and the other
     * shown, so both never appear together.
     */
    private fun initChildFragments() {
        presenter = OrderPresenter(requireContext())
        presenter.attachView(this)

        GlideImageLoader.loadResourceImage(
            requireContext(),
            R.drawable.main_ani,
            requireView().findViewById<ImageView>(R.id.iv_working)
        )

        // context!! throws just like requireContext() would if the fragment were detached.
        scrollThreshold = DensityUtils.dp2px(context!!, 82f)
        // 添加与切换在同一个事务中完成
        fragmentTransaction = childFragmentManager.beginTransaction()
        if (!haveFlashOrderFragment.isAdded) {
            fragmentTransaction.add(R.id.layout_list, haveFlashOrderFragment)
        }

        if (!haveGotOrderFragment.isAdded) {
            fragmentTransaction.add(R.id.layout_list, haveGotOrderFragment)
        }

        // With both services open, the previously chosen tab is kept, so a re-init does not jump
        // back. If nothing was chosen yet, the intercity list is the default.
        if (BaseApplication.opened_travel == 1 && BaseApplication.opened_delivery == 1) {
            if (currentFragment == null) {
                currentFragment = haveGotOrderFragment
            }
            if (currentFragment == haveGotOrderFragment) {
                showIntercityTab()
                fragmentTransaction.hide(haveFlashOrderFragment)
                    .show(haveGotOrderFragment)
                    .commit()
            } else {
                showFlashTab()
                fragmentTransaction.hide(haveGotOrderFragment)
                    .show(haveFlashOrderFragment)
                    .commit()
            }
        } else if (BaseApplication.opened_travel == 1) {
            if (currentFragment == null) {
                currentFragment = haveGotOrderFragment
            }
            showIntercityTab()
            fragmentTransaction.hide(haveFlashOrderFragment)
                .show(haveGotOrderFragment)
                .commit()
        } else if (BaseApplication.opened_delivery == 1) {
            if (currentFragment == null) {
                currentFragment = haveFlashOrderFragment
            }
            showFlashTab()
            fragmentTransaction.hide(haveGotOrderFragment)
                .show(haveFlashOrderFragment)
                .commit()
        }

        // Run last so the tab bars reflect the service flags after the tab has been chosen.
        updateTagLayoutVisibility()
    }

    /**
     * Mirror of showIntercityTab: highlights flash in both bars and greys out intercity.
     */
    private fun showFlashTab() {
        requireView().findViewById<View>(R.id.flash_line).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.flash_line_top).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_flash).setTextColor(resources.getColor(R.color.colorMain))
        requireView().findViewById<TextView>(R.id.tv_flash_top).setTextColor(resources.getColor(R.color.colorMain))

        requireView().findViewById<View>(R.id.intenrcity_line).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.intenrcity_line_top).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_intenrcity).setTextColor(resources.getColor(R.color.main_bottom))
        requireView().findViewById<TextView>(R.id.tv_intenrcity_top).setTextColor(resources.getColor(R.color.main_bottom))
    }

    /**
     * Dialog agree callback. When technologyEffective is 10, a toast is shown, both dialogs are
     * dismissed and the agree is turned into onRefuse with the same status. Otherwise status 1
     * calls confirmOrder and any other status calls cancelOrder, for example status 2 leads to
     * cancelOrder(orderId, 2).
     */
    override fun onAgree(orderId: String, status: Int) {
        if (technologyEffective == 10) {
            ToastUtils2.showSystemToast("技术服务费审核期间不可接单")
            travelOrderDialog?.dismiss()
            deliveryOrderDialog?.dismiss()
            onRefuse(orderId, status)
            return
        }
        if (presenter.isViewAttached) {
            if (status == 1) {
                presenter.confirmOrder(orderId, status)
            } else {
                presenter.cancelOrder(orderId, status)
            }
        }
    }

    /**
     * The first dialog's "ok" opens MyLineActivity. Any other callback string opens a second
     * dialog showing serverMobile, whose "ok" opens the dialer.
     */
    override fun showCancelDone() {
        val dialog = CommonTipWithLineDialog(requireContext(), "司机线路已关闭", "重新提交", "联系客服")
        dialog.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
                if (str == "ok") {
                    ARouter.getInstance().build("/line/MyLineActivity").navigation()
                } else {
                    val dialog1 = CommonTipWithLineDialog(
                        requireContext(),
                        "客服电话 " + BaseApplication.serverMobile, "确认", "取消"
                    )
                    dialog1.setListener(object : ClickListener {
                        override fun setOnClickListener(str: String) {
                            if (str == "ok") {
                                val dialPhoneIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + BaseApplication.serverMobile))
                                startActivity(dialPhoneIntent)
                            }
                        }
                    })
                    dialog1.show()
                }
            }
        })
        dialog.show()
    }

    /**
     * Puts the screen into working state. workOn is set to true, btn_work_on gets weight 1 so it
     * shares the row, rl_working appears, the label becomes click_work_off and sound effect 4
     * plays. The second background assignment replaces the first.
     */
    override fun showProgress() {
        requireView().findViewById<Button>(R.id.btn_work_on).background = resources.getDrawable(R.drawable.selector_btn_main_cd)
        BaseApplication.instance!!.workOn = true
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        params.setMargins(
            0,
            DensityUtils.dp2px(requireContext(), 10f),
            DensityUtils.dp2px(requireContext(), 5f),
            DensityUtils.dp2px(requireContext(), 10f)
        )
        requireView().findViewById<Button>(R.id.btn_work_on).layoutParams = params
        requireView().findViewById<Button>(R.id.btn_work_on).background = requireContext()
            .resources.getDrawable(R.drawable.btn_main_send_stroke_background)
        requireView().findViewById<RelativeLayout>(R.id.rl_working).visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.btn_work_on).text = resources.getString(R.string.click_work_off)
        requireView().findViewById<Button>(R.id.btn_work_on).isEnabled = true
        requireView().findViewById<Button>(R.id.btn_work_on).setTextColor(requireContext().resources.getColor(R.color.colorWhite))
        SoundPlayer.getInstance(requireContext()).playEffect(context, 4)
    }

    /**
     * The driver chosen in HandoverDialog is passed by driver_id to unbindDriver.
     */
    override fun showDrivers(drivers: List<HandoverDriverEntity>) {
        val dialog = HandoverDialog(requireContext())
        dialog.setDrivers(drivers)
        dialog.setListener(object : HandoverDialog.OnDriverChosenListener {
            override fun onDriverChosen(driver: HandoverDriverEntity) {
                presenter.unbindDriver(driver.driver_id)
            }
        })
        dialog.show()
    }

    /**
     * On a load error, unbindDriver is still called, with an empty driver id.
     */
    override fun showLoadError() {
        presenter.unbindDriver("")
    }

    /**
     * Standard outcome step used by several callbacks: dismiss both dialogs, drop the queue head
     * if there is one, then show the next queued order. An empty queue makes showNextOrderDialog
     * do nothing.
     */
    override fun showSubmitDone() {
        travelOrderDialog?.dismiss()
        deliveryOrderDialog?.dismiss()
        if (passengerOrders.isNotEmpty()) {
            passengerOrders.removeAt(0)
        }
        showNextOrderDialog()
    }

    /**
     * The dialog text comes from report.msg, and "ok" dials report.mobile rather than the service
     * number.
     */
    override fun showReport(report: ReportEntity) {
        val dialog = CommonTipWithLineDialog(requireContext(), report.msg, "联系", "取消")
        dialog.setListener(object : ClickListener {
            override fun setOnClickListener(str: String) {
                if (str == "ok") {
                    val dialPhoneIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + report.mobile))
                    startActivity(dialPhoneIntent)
                }
            }
        })
        dialog.show()
    }

    /**
     * Mirror of showProgress for off-work state: workOn is false, the button weight is 2,
     * rl_working is hidden and sound effect 1 plays. It also deletes every stored OrderListItem,
     * so going off work empties the local notice list.
     */
    override fun dismissProgress() {
        BaseApplication.instance!!.workOn = false
        val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f)
        params.setMargins(
            0,
            DensityUtils.dp2px(requireContext(), 10f),
            DensityUtils.dp2px(requireContext(), 5f),
            DensityUtils.dp2px(requireContext(), 10f)
        )
        requireView().findViewById<Button>(R.id.btn_work_on).layoutParams = params
        requireView().findViewById<Button>(R.id.btn_work_on).background = requireContext()
            .resources.getDrawable(R.drawable.main_work_on_btn_select_bg)
        requireView().findViewById<RelativeLayout>(R.id.rl_working).visibility = View.GONE
        requireView().findViewById<Button>(R.id.btn_work_on).text = resources.getString(R.string.click_work_on)
        requireView().findViewById<Button>(R.id.btn_work_on).isEnabled = true
        requireView().findViewById<Button>(R.id.btn_work_on).setTextColor(requireContext().resources.getColor(R.color.colorWhite))
        SoundPlayer.getInstance(requireContext()).playEffect(context, 1)

        val daoSession = BaseApplication.instance!!.daoSession!!
        val orderListItemDao = daoSession.orderListItemDao
        orderListItemDao.deleteAll()
    }

    /**
     * The layout must contain every view id looked up with requireView() here.
     */
    override val contentViewId get() = R.layout.fragment_intercity_main

    /**
     * Order matters. EventBus registers once, with the guard avoiding a double register. The
     * children are created before initChildFragments adds them. Placeholder dialogs exist before
     * any order arrives. initChildFragments creates the presenter, updateUi sets authStatus and
     * technologyEffective, and only then are the click listeners attached.
     */
    override fun initAllMembersView(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        haveGotOrderFragment = HaveGotOrderFragment.create(this)

        haveFlashOrderFragment = HaveFlashOrderFragment.create(this)

        // The placeholders have only agree and time-up listeners and use newOrderCountdown.
        // showNextOrderDialog replaces them with fully configured dialogs.
        travelOrderDialog = GetOrderDialog(requireContext(), newOrderCountdown).apply {
            setAgreeListener(this@IntercityMainFragment)
            setTimeUpListener(this@IntercityMainFragment)
        }

        deliveryOrderDialog = FlashOrderDialog(requireContext(), newOrderCountdown).apply {
            setAgreeListener(this@IntercityMainFragment)
            setTimeUpListener(this@IntercityMainFragment)
        }

        initChildFragments()
        updateUi()
        setupClickListeners()
    }

    /**
     * The orderId argument is not used; the current queue head is dropped whatever id timed out.
     */
    override fun onTimeUp(orderId: String) {
        travelOrderDialog?.dismiss()
        deliveryOrderDialog?.dismiss()
        if (passengerOrders.isNotEmpty()) {
            passengerOrders.removeAt(0)
        }
        showNextOrderDialog()
    }

    /**
     * Same outcome step as showSubmitDone; status is not used.
     */
    override fun showStatus(status: Int) {
        travelOrderDialog?.dismiss()
        deliveryOrderDialog?.dismiss()
        if (passengerOrders.isNotEmpty()) {
            passengerOrders.removeAt(0)
        }
        showNextOrderDialog()
    }

    /**
     * Restores the entities from saved state before super runs, under the keys written by
     * onSaveInstanceState. They are assigned only when the first three are all present; pushEntity
     * is cast together with them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val driverUser = savedInstanceState.getSerializable("driverUser")
            val publicInfo = savedInstanceState.getSerializable("publicInfo")
            val intercityInfo = savedInstanceState.getSerializable("intercityInfoEntity")
            val pushEntity = savedInstanceState.getSerializable("pushEntity")
            if (driverUser != null && publicInfo != null && intercityInfo != null) {
                this.driverUser = driverUser as DriverUserEntity
                this.publicInfo = publicInfo as PublicInfoEntity
                this.intercityInfoEntity = intercityInfo as IntercityInfoEntity
                this.pushEntity = pushEntity as PushEntity
            }
        }
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Reads the arguments written by newInstance. As in onActivityCreated, the entities are set
     * only if driverUser, publicInfo and intercityInfo are all non-null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            val driverUser = bundle.getSerializable("driverUser")
            val publicInfo = bundle.getSerializable("publicInfo")
            val intercityInfo = bundle.getSerializable("intercityInfoEntity")
            val pushEntity = bundle.getSerializable("pushEntity")
            if (driverUser != null && publicInfo != null && intercityInfo != null) {
                this.driverUser = driverUser as DriverUserEntity
                this.publicInfo = publicInfo as PublicInfoEntity
                this.intercityInfoEntity = intercityInfo as IntercityInfoEntity
                this.pushEntity = pushEntity as PushEntity
            }
        }
    }

    /**
     * Clears the shared instance only if it still points to this fragment, so a newer instance set
     * through setInstance is not cleared.
     */
    override fun onDestroy() {
        super.onDestroy()

        presenter.detachView()
        if (getInstance() === this) instance = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Refreshes both child lists; Pending below does the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(status: Filler) {
        haveGotOrderFragment.refreshData()
        haveFlashOrderFragment.refresh()
    }

    /**
     * Runs updateUi before handlePushEntity on every resume, so server-derived values such as
     * technologyEffective are current. haveAdd stops repeated resumes from inserting the same push
     * again.
     */
    override fun onResume() {
        super.onResume()
        updateUi()
        Log.e(logTag, "城际fragment初始化")
        handlePushEntity()
    }

    /**
     * Keys must match those read in onActivityCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("driverUser", driverUser)
        outState.putSerializable("publicInfo", publicInfo)
        outState.putSerializable("intercityInfoEntity", intercityInfoEntity)
        outState.putSerializable("pushEntity", pushEntity)
    }

    /**
     * Same outcome step as showSubmitDone.
     */
    override fun showEmptyOrder() {
        travelOrderDialog?.dismiss()
        deliveryOrderDialog?.dismiss()
        if (passengerOrders.isNotEmpty()) {
            passengerOrders.removeAt(0)
        }
        showNextOrderDialog()
    }

    /**
     * Adds an order to the popup queue unless an order with the same order_id is already waiting
     * or showing. For example, two OrderNote events for one id produce one popup. Once the head is
     * removed, the same id can be queued again.
     */
    override fun showOrderInfo(order: PassengerTransportOrder) {
        // 防止重复添加订单
        for (item in passengerOrders) {
            if (item.order_id == order.order_id) {
                return
            }
        }

        // 加入待弹框列表
        passengerOrders.add(order)
        showNextOrderDialog()
    }

    /**
     * Refreshes the screen from intercityInfoEntity and driverUser. The tv_ll_stroke check skips
     * everything when the view is not built yet. The AuthStatusView is fed examine_info first and
     * its getAuthStatus() result then decides visibility and is stored as the global authStatus.
     */
    fun updateUi() {
        if (view?.findViewById<TextView>(R.id.tv_ll_stroke) != null) {
            requireView().findViewById<TextView>(R.id.tv_ll_stroke).text = intercityInfoEntity.trip_count.toString()
            requireView().findViewById<AuthStatusView>(R.id.auth_status)
                .applyIntercityExamineInfo(intercityInfoEntity.examine_info!!, driverUser.identity)
            if (requireView().findViewById<AuthStatusView>(R.id.auth_status).getAuthStatus() != 1) {
                requireView().findViewById<FrameLayout>(R.id.layout_list).visibility = View.GONE
                requireView().findViewById<AuthStatusView>(R.id.auth_status).visibility = View.VISIBLE
            } else {
                requireView().findViewById<FrameLayout>(R.id.layout_list).visibility = View.VISIBLE
                requireView().findViewById<AuthStatusView>(R.id.auth_status).visibility = View.GONE
            }

            // The countdowns are copied here so dialogs built later by showNextOrderDialog use the
            // values from the entity.
            newOrderCountdown = intercityInfoEntity.new_order_countdown
            newDeliveryOrderCountdown = intercityInfoEntity.new_delivery_order_countdown
            travelScanQrCountdown = intercityInfoEntity.intercity_travel_scanqr_order_countdown
            deliveryScanQrCountdown = intercityInfoEntity.intercity_delivery_scanqr_order_countdown

            requireView().findViewById<TextView>(R.id.tv_have_get_order).text = intercityInfoEntity.passenger_order_count.toString()
            // Refreshed on every updateUi call, so the click checks use the latest driverUser
            // value.
            technologyEffective = driverUser.technology_is_effective
            // is_sign_up 1 restores working state: button weight 1, rl_working shown and
            // click_work_off label. Any other value restores off-work state with weight 2.
            if (driverUser.is_sign_up == 1) {
                BaseApplication.instance!!.workOn = true
                requireView().findViewById<RelativeLayout>(R.id.rl_working).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btn_work_on).visibility = View.VISIBLE
                val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                params.setMargins(
                    0,
                    DensityUtils.dp2px(requireContext(), 10f),
                    DensityUtils.dp2px(requireContext(), 5f),
                    DensityUtils.dp2px(requireContext(), 10f)
                )
                requireView().findViewById<Button>(R.id.btn_work_on).layoutParams = params
                requireView().findViewById<Button>(R.id.btn_work_on).background = requireContext()
                    .resources.getDrawable(R.drawable.btn_main_send_stroke_background)
                requireView().findViewById<Button>(R.id.btn_work_on).text = resources.getString(R.string.click_work_off)
                requireView().findViewById<Button>(R.id.btn_work_on).isEnabled = true
                requireView().findViewById<Button>(R.id.btn_work_on).setTextColor(requireContext().resources.getColor(R.color.colorWhite))
                // itinerary_type 2 and 3 pick the tv_status text; other values leave the text
                // unchanged.
                when (intercityInfoEntity.itinerary_type) {
                    2 -> {
                        requireView().findViewById<TextView>(R.id.tv_status).text = resources.getString(R.string.in_sentence)
                    }
                    3 -> {
                        requireView().findViewById<TextView>(R.id.tv_status).text = resources.getString(R.string.in_get_order)
                    }
                }
            } else {
                BaseApplication.instance!!.workOn = false
                val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2f)
                params.setMargins(
                    0,
                    DensityUtils.dp2px(requireContext(), 10f),
                    DensityUtils.dp2px(requireContext(), 5f),
                    DensityUtils.dp2px(requireContext(), 10f)
                )
                requireView().findViewById<Button>(R.id.btn_work_on).layoutParams = params
                requireView().findViewById<Button>(R.id.btn_work_on).background = requireContext()
                    .resources.getDrawable(R.drawable.btn_continue)
                requireView().findViewById<RelativeLayout>(R.id.rl_working).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btn_work_on).text = resources.getString(R.string.click_work_on)
            }
            // The click gates read this global value, so it must be written before they run.
            BaseApplication.instance!!.authStatus = requireView().findViewById<AuthStatusView>(R.id.auth_status).getAuthStatus()
            // Repeats the visibility choice made above and also toggles ll_have and ll_bottom,
            // which hides all action rows for an unverified driver.
            if (BaseApplication.instance!!.authStatus == 1) {
                requireView().findViewById<AuthStatusView>(R.id.auth_status).visibility = View.GONE
                requireView().findViewById<FrameLayout>(R.id.layout_list).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_have).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            } else {
                requireView().findViewById<AuthStatusView>(R.id.auth_status).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.layout_list).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_have).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            }
        }
    }

    /**
     * Status 1 calls rejectOrder and any other status calls completeOrder. onAgree also routes
     * here when technologyEffective is 10.
     */
    override fun onRefuse(orderId: String, status: Int) {
        if (presenter.isViewAttached) {
            if (status == 1) {
                presenter.rejectOrder(orderId)
            } else {
                presenter.completeOrder(orderId)
            }
        }
    }

    /**
     * Same outcome step as showSubmitDone. Afterwards status 1 refreshes the intercity list, 2
     * refreshes the flash list, and any other value refreshes neither.
     */
    override fun showCancelStatus(status: Int) {
        travelOrderDialog?.dismiss()
        deliveryOrderDialog?.dismiss()
        if (passengerOrders.isNotEmpty()) {
            passengerOrders.removeAt(0)
        }
        showNextOrderDialog()
        if (status == 1) {
            haveGotOrderFragment.refreshData()
        }

        if (status == 2) {
            haveFlashOrderFragment.refresh()
        }
    }

    /**
     * Entry point for new order notices: asks the presenter to load the order by id. Nothing
     * happens if the presenter is detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(note: OrderNote) {
        Log.d(logTag, "IntercityMainFragment orderId:" + note.orderId)
        if (presenter.isViewAttached) {
            presenter.loadPassengerOrder(note.orderId)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(status: Pending) {
        haveGotOrderFragment.refreshData()
        haveFlashOrderFragment.refresh()
    }

    /**
     * Posted by handlePushEntity for a trip "start" push.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(vacant: Vacant) {
        requireView().findViewById<TextView>(R.id.tv_status).text = resources.getString(R.string.in_sentence)
    }

    /**
     * Posted by handlePushEntity for a trip "over" push.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(vacant: Idle) {
        requireView().findViewById<TextView>(R.id.tv_status).text = resources.getString(R.string.in_get_order)
    }

    /**
     * Updates the trip count locally by one instead of reloading it. The delete handler below
     * subtracts one the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(submitSuccessEvent: SubmitSuccessEvent) {
        intercityInfoEntity.trip_count = intercityInfoEntity.trip_count + 1
        requireView().findViewById<TextView>(R.id.tv_ll_stroke).text = intercityInfoEntity.trip_count.toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(submitSuccessEvent: DeleteSuccessEvent) {
        intercityInfoEntity.trip_count = intercityInfoEntity.trip_count - 1
        requireView().findViewById<TextView>(R.id.tv_ll_stroke).text = intercityInfoEntity.trip_count.toString()
    }

    /**
     * Re-runs initChildFragments: a new presenter is attached, the children are not added again,
     * and the visible tab is restored from currentFragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(sentinel: Sentinel) {
        initChildFragments()
    }

    override fun onListChanged() {
    }

    /**
     * Keeps one shared fragment instance for the whole process.
     */
    companion object {

        /**
         * The lint warning about holding a fragment in a static field is suppressed here.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: IntercityMainFragment? = null

        fun getInstance(): IntercityMainFragment? {
            return instance
        }

        fun setInstance(b: IntercityMainFragment) {
            instance = b
        }

        /**
         * Reuses the shared instance if one exists, otherwise creates and stores it. The four
         * entities are then written as fresh arguments, so a second call returns the same fragment
         * carrying the newer entities.
         */
        fun newInstance(
            driverUser: DriverUserEntity,
            publicInfo: PublicInfoEntity,
            intercityInfoEntity: IntercityInfoEntity,
            pushEntity: PushEntity
        ): IntercityMainFragment {
            if (getInstance() == null) {
                setInstance(IntercityMainFragment())
            }
            val args = Bundle()
            args.putSerializable("driverUser", driverUser)
            args.putSerializable("publicInfo", publicInfo)
            args.putSerializable("intercityInfoEntity", intercityInfoEntity)
            args.putSerializable("pushEntity", pushEntity)
            getInstance()!!.arguments = args
            return getInstance()!!
        }
    }

}
