/*
 * Binds each accepted passenger order to a row of the driver's order list and sends the driver's
 * actions on that row to listeners set by the host. On every bind, convert rebuilds a one-row grid
 * of action icons from the order's flags, fills the passenger, route, price and time texts, picks
 * the slide prompt from the status, and attaches handlers that capture that row's order. The
 * setters must run before binding, because several handlers are attached only when their listener
 * is already non-null. One adapter-wide flag, mActionPending, is set when a slide or cash
 * confirmation fires, and it holds every row's slider until refreshItemAt clears it.
 */
package com.dordeno.intercity_order.adapter

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.model.Reserved
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.NetworkUtils
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.base_library.view.PayQrDialog
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.api.PassengerOrderApi
import com.dordeno.intercity_order.entity.ErWeiMaEntity
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.slide_view.SlideToggleView
import org.greenrobot.eventbus.EventBus
import java.text.DecimalFormat

/**
 * Each row is inflated from item_have_get_order. BaseQuickAdapter calls convert once per bind, and
 * that includes the rebinds caused by the notify calls made in this class.
 */
class HaveGetOrderAdapter(list: List<OrderListEntity.PassengerBean>) : BaseQuickAdapter<OrderListEntity.PassengerBean, BaseViewHolder>(R.layout.item_have_get_order, list) {
    /**
     * Receives the slide and cash-confirmation actions. It is dereferenced with !! when a slide
     * opens, so it must be set before a driver can finish a slide on statuses 10 to 40, or a
     * NullPointerException follows. It can be read from outside but written only through
     * setStatusButtonClickListener.
     */
    var statusButtonClickListener: StatusButtonClickListener? = null
        private set
    /**
     * Each of these listeners is optional. A null one means its handler is either never attached
     * in convert or does nothing through the ?. call.
     */
    private var callClickListener: CallClickListener? = null
    private var navigationFromClickListener: NavigationFromClickListener? = null
    private var navigationToClickListener: NavigationToClickListener? = null
    private var gaiPaiClickListener: GaiPaiClickListener? = null
    private var zhiPaiClickListener: ZhiPaiClickListener?=null
    private var cancelOrderClient: CancelOrderClient?=null
    /**
     * A fresh instance replaces this on every convert, so after binding it refers only to the grid
     * of the row bound last. Each row's grid keeps its own instance through its RecyclerView.
     */
    private var operatingsAdapter: OperatingsAdapter? = null
    /**
     * 滑动操作已触发、等待刷新时为true
     */
    private var mActionPending = false

    /**
     * Returns the adapter so the setters can be chained. It must be called before rows bind,
     * because the cancel text handler is attached only when this is non-null at bind time.
     */
    fun setCancelOrderClient(cancelOrderClient: CancelOrderClient): HaveGetOrderAdapter{
        this.cancelOrderClient = cancelOrderClient
        return this
    }
    /**
     * Runs on every bind of a row, including rebinds from notifyDataSetChanged and
     * notifyItemChanged. Every view state set here therefore has to be set on every path, or a
     * recycled holder keeps values from another order.
     */
    override fun convert(helper: BaseViewHolder, item: OrderListEntity.PassengerBean) {
        operatingsAdapter = OperatingsAdapter()
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerview)
        // Builds the action list from drawable ids. Collapsed (isShowMore 0), it is always
        // navigation, call and expand, which gives three columns. The checks below then never add
        // anything, since both require isShowMore != 0, and the removals find nothing. Expanded,
        // with assign_status 0 and driver_cancel_type 1, it ends as navigation, call, cancel,
        // support call and collapse, which gives five columns.
        var dolists: MutableList<Int> = ArrayList()
        if(item.isShowMore==0){
            // In this library setGone(id, true) makes the view visible and setGone(id, false) sets
            // it GONE. The person layout therefore shows only while the grid is collapsed.
            helper.setGone(R.id.layout_person, true)
            dolists.add(R.mipmap.icon_index_navigation)
            dolists.add(R.mipmap.icon_index_call)
            dolists.add(R.mipmap.icon_index_more_left)
        }else{
            helper.setGone(R.id.layout_person, false)
            dolists.add(R.mipmap.icon_index_navigation)
            dolists.add(R.mipmap.icon_index_call)
            dolists.add(R.mipmap.icon_index_cancel_orer)
            dolists.add(R.mipmap.icon_index_order_zhipai)
            dolists.add(R.mipmap.icon_index_call_kf)
            dolists.add(R.mipmap.icon_index_more_right)
        }

        //是否可以指派
        if(item.assign_status==1){
            //能指派
            if(!dolists.contains(R.mipmap.icon_index_order_zhipai) && item.isShowMore!=0){
                dolists.add(R.mipmap.icon_index_order_zhipai)
            }
        }else{
            // The argument is an Int resource id on a MutableList<Int>, and Kotlin's remove takes
            // an element, not an index, so this drops the icon if it is present and otherwise does
            // nothing.
            dolists.remove(R.mipmap.icon_index_order_zhipai)
        }

        //司机修改取消类型：1.无需司机配合。2.需司机配合
        if(item.driver_cancel_type==1 || item.driver_cancel_type==2){
            if(!dolists.contains(R.mipmap.icon_index_cancel_orer) && item.isShowMore!=0){
                dolists.add(R.mipmap.icon_index_cancel_orer)
            }
        }else{
            dolists.remove(R.mipmap.icon_index_cancel_orer)
        }

        //重新放入到集合中
        item.dolists = dolists
        // There is one grid column per icon, so all icons sit in a single row. The span is never
        // below 3: the collapsed list has three entries, and the expanded list starts with six and
        // loses at most two.
        recyclerView.layoutManager = GridLayoutManager(mContext, item.dolists.size)
        recyclerView.adapter = operatingsAdapter
        operatingsAdapter!!.setNewData(item.dolists)
        // The lambda captures this row's item and helper. It looks up the tapped icon by position
        // in item.dolists, which is the same list just handed to the grid.
        operatingsAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?, view: View?, position: Int ->
            if (item.dolists != null && item.dolists.size > 0) {
                when (item.dolists[position]) {
                    R.mipmap.icon_index_call_kf -> {
                        //平台客服
                        if (item.driver_service_tel.length > 0) {
                                val phoneUri = Uri.parse("tel:" + item.driver_service_tel)
                                val intent = Intent(Intent.ACTION_DIAL, phoneUri)
                            mContext!!.startActivity(intent)
                            } else {
                                Toast.makeText(mContext, "未获取到联系方式", Toast.LENGTH_SHORT).show()
                            }

                    }

                    // Status below 20 navigates to the pickup point, and any higher status
                    // navigates to the destination. The coordinates are force-unwrapped, so a null
                    // latitude or longitude throws. This branch runs only when the from-listener
                    // is set.
                    R.mipmap.icon_index_navigation -> if (navigationFromClickListener != null) {
                        if (item.status < 20) {
                            navigationFromClickListener?.onNavigateFrom(
                                item.from_location.toString(),
                                item.from_latitude!!,
                                item.from_longitude!!
                            )
                        } else {
                            navigationToClickListener?.onNavigateTo(
                                item.to_location.toString(),
                                item.to_latitude!!,
                                item.to_longitude!!
                            )
                        }
                    }

                    // Expanding and collapsing only flip isShowMore and rebind the whole list.
                    // Convert then rebuilds dolists from the new value.
                    R.mipmap.icon_index_more_left -> {
                        helper.setGone(R.id.layout_person, false)
                        item.isShowMore=1
                        notifyDataSetChanged()
                    }
                    R.mipmap.icon_index_more_right -> {
                        helper.setGone(R.id.layout_person, true)
                        item.isShowMore=0
                        notifyDataSetChanged()
                    }
                    R.mipmap.icon_index_call -> {
                        if (callClickListener != null) {
                            callClickListener!!.onCallPassenger(item.order_id.toString(), false)

                        }
                    }
                    R.mipmap.icon_index_order_zhipai -> {
                        zhiPaiClickListener?.onAssignOrder(item.order_id.toString(), helper.adapterPosition)
                    }
                    // driver_cancel_type 1 cancels directly with select id "3". Type 2 goes
                    // through the reassign listener with "2". Any other type does nothing, and the
                    // cancel icon was already removed from the list in that case.
                    R.mipmap.icon_index_cancel_orer -> {
                        if(item.driver_cancel_type==1){
                            cancelOrderClient?.onCancelOrder(item.order_id.toString(),"3", helper.position)
                        }else if(item.driver_cancel_type==2){
                            gaiPaiClickListener?.onReassignOrder(item.order_id.toString(), "2", helper.position)
                        }
                    }
                }
            }
        }
        if (item.avatar != null) {
            val headUrl = item.avatar!!
            val imgHead = helper.getView<ImageView>(R.id.ivAvatar)
            GlideImageLoader.loadAvatar(mContext, headUrl, imgHead)
        }

        // Shows only the last four digits of the mobile number; for example, "5551234" gives
        // "1234". A null mobile or one shorter than four characters falls back to the username,
        // and then to the fixed phone-order label.
        if (item.mobile != null && item.mobile!!.length >= 4) {
            helper.setText(R.id.tvName, item.mobile!!.substring(item.mobile!!.length - 4, item.mobile!!.length))
        } else if (item.username != null) {
            helper.setText(R.id.tvName, item.username)
        } else {
            helper.setText(R.id.tvName, "电话下单用户")
        }

        helper.setText(R.id.tvStart, item.from_city + "·" + item.from_location)
            .setText(R.id.tvEnd, item.to_city + "·" + item.to_location)

        //设置价格和单位,
        helper.getView<TextView>(R.id.tv_unit).visibility = View.VISIBLE
        // payable is force-unwrapped, so null throws. An empty string shows 0.00. Otherwise the
        // value must parse as a double: "12.5" shows "12.50", and a non-numeric value throws
        // NumberFormatException.
        val strPrice = item.payable!!
        if (strPrice.isEmpty()) {
            helper.setText(R.id.tv_price, "0.00")
        } else {

            //可议价时显示“可议价”
            var df = DecimalFormat("0.00")
            helper.setText(R.id.tv_price, df.format(strPrice.toDouble()))

            // For a trip whose rule has car_type 5 and is_bargain 1, the formatted price is
            // replaced by the negotiable label and the unit is hidden. tv_unit was made visible
            // above so that recycled rows do not keep it hidden.
            if (item.trip_id > 0) {
                if (item.trip != null && item.trip!!.trip_rule != null) {
                    val tripRule = item.trip!!.trip_rule!!
                    if (tripRule.car_type == 5) {
                        if (tripRule.is_bargain == 1) {
                            helper.getView<TextView>(R.id.tv_price).text = "可议价"
                            val tvUnit = helper.getView<TextView>(R.id.tv_unit)
                            tvUnit.visibility= View.GONE
                        }
                    }

                }
            }
        }

        // order_type 1 shows the departure time, the shared-seat label, the order_dot string
        // resource and user_count. Any other type shows the departure time with the charter label.
        if (item.order_type == 1) {
            //拼座订单
            val departureTime = item.departure
            helper
                .setText(
                    R.id.tvTime,
                    departureTime + "  拼座" + mContext.resources.getString(R.string.order_dot) + item.user_count + "人"
                )
        } else {
            //包车订单---只显示出发时间
            helper.setText(R.id.tvTime, item.departure + "  包车")
        }


        helper.setText(R.id.tvNote, item.app_remark)

        val slideToggleView = helper.getView<SlideToggleView>(R.id.slideToggleView)
        val tvStatus = helper.getView<TextView>(R.id.tv_status)

        //显示支付成功、展示二维码布局、现金支付布局都隐藏
        helper.setGone(R.id.ll_status_paying, false)
        // The paying panel is hidden again on every bind, so a recycled holder from an unpaid
        // status-40 row does not show it on another order.
        helper.getView<LinearLayout>(R.id.ll_status_paying).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // 仅拦截点击
            }
        })

        // The status picks the slider prompt, a matching status text and the background. Values
        // other than 0, 10, 11, 20, 30 and 40 change neither text.
        when (item.status) {
            0 -> {
                slideToggleView.text = "乘客已取消订单"
                tvStatus.text = "乘客已取消订单"
                slideToggleView.visibility = View.GONE
            }
            10 -> {
                slideToggleView.text = "出发去接乘客"
                tvStatus.text = "出发去接乘客"
                slideToggleView.setBackgroundResource(R.drawable.btn_city_bg)
                slideToggleView.visibility = View.VISIBLE
            }
            11 -> {
                slideToggleView.text = "到达乘客上车点"
                tvStatus.text = "到达乘客上车点"
                slideToggleView.setBackgroundResource(R.drawable.btn_faf_bg)
                slideToggleView.visibility = View.VISIBLE
            }
            20 -> {
                slideToggleView.text = "接到乘客"
                tvStatus.text = "接到乘客"
                slideToggleView.setBackgroundResource(R.drawable.btn_city_bg)
                slideToggleView.visibility = View.VISIBLE
            }
            30 -> {
                slideToggleView.text = "到达目的地"
                tvStatus.text = "到达目的地"
                slideToggleView.setBackgroundResource(R.drawable.btn_faf_bg)
                slideToggleView.visibility = View.VISIBLE
            }
            // A paid order (pay_status 1) ends the flow and hides the slider. Otherwise the paying
            // panel shows, and the cash-paid button appears only when is_cash_pay is 1. With
            // pay_method 0, the panel is hidden again and the slider asks the driver to confirm
            // payment instead.
            40 -> {
                //到达目的地，判断支付状态
                if (item.pay_status === 1) {
                    //支付成功
                    slideToggleView.text = "订单已完成"
                    tvStatus.text = "订单已完成"
                    slideToggleView.visibility = View.GONE
                } else {
                    helper.setGone(R.id.ll_status_paying, true)
                    //显示现金支付成功
                    if (item.is_cash_pay == 1) {
                        helper.setGone(R.id.tv_status_pay_ok, true)
                    } else {
                        helper.setGone(R.id.tv_status_pay_ok, false)
                    }
                    //判断是否是线上支付
                    if (item.pay_method === 0) {
                        //确认乘客已支付
                        slideToggleView.text = "确认乘客已支付"
                        tvStatus.text = "确认乘客已支付"
                        slideToggleView.visibility = View.VISIBLE
                        slideToggleView.setBackgroundResource(R.drawable.btn_city_bg)
                        helper.setGone(R.id.ll_status_paying, false)
                    }
                }
            }
        }

        //预约订单显示不可滑动布局，隐藏滑块
        val llStatus = helper.getView<RelativeLayout>(R.id.rl_can_not_slide)
        // This runs after the status branch, so it decides the slider's final visibility.
        // Appointment rows always hide it. All other rows show it, except cancelled or paid orders,
        // which the branch above set to GONE.
        if (item.appointment_order == 1) {
            llStatus.visibility = View.VISIBLE
            slideToggleView.visibility = View.GONE
        } else {
            llStatus.visibility = View.GONE
            if (item.status != 0 && !(item.status == 40 && item.pay_status == 1)) {
                slideToggleView.visibility = View.VISIBLE
            }
        }

        //拨打电话
        if (callClickListener != null) {
            // Attached only if the call listener was set before this bind. Each handler below also
            // closes the more dialog after it acts.
            helper.getView<ImageView>(R.id.img_call).setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    callClickListener?.onCallPassenger(item.order_id.toString(), false)
                    helper.setGone(R.id.layout_more_dialog, false)
                }
            })

            helper.getView<TextView>(R.id.tv_call_pt).setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    //平台客服
                    if (item.driver_service_tel.length > 0) {
                        val phoneUri = Uri.parse("tel:" + item.driver_service_tel)
                        val intent = Intent(Intent.ACTION_DIAL, phoneUri)
                        mContext!!.startActivity(intent)
                    } else {
                        Toast.makeText(mContext, "未获取到联系方式", Toast.LENGTH_SHORT).show()
                    }
                    helper.setGone(R.id.layout_more_dialog, false)
                }
            })
        }


        //导航
        if (navigationFromClickListener != null) {
            helper.getView<ImageView>(R.id.img_navigation).setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    if (item.status < 20) {
                        //20之前是去接乘客
                        navigationFromClickListener?.onNavigateFrom(
                            item.from_location.toString(),
                            item.from_latitude!!,
                            item.from_longitude!!
                        )
                    } else {
                        //20之后是去目的地
                        navigationToClickListener?.onNavigateTo(
                            item.to_location.toString(),
                            item.to_latitude!!,
                            item.to_longitude!!
                        )
                    }
                    helper.setGone(R.id.layout_more_dialog, false)
                }
            })
        }

        //更多操作
        helper.getView<ImageView>(R.id.img_more).setOnClickListener(object : DebouncedClickListener() {
            // Toggles the more dialog according to its current visibility. Every other action
            // handler, and a tap on the centre area, closes it.
            override fun onSingleClick(v: View) {
                val layoutMoreDialog = helper.getView<LinearLayout>(R.id.layout_more_dialog)
                if (layoutMoreDialog.visibility == View.VISIBLE) {
                    layoutMoreDialog.visibility = View.GONE
                } else {
                    layoutMoreDialog.visibility = View.VISIBLE
                }
            }
        })

        //取消订单
        if (cancelOrderClient != null) {
            // Follows the same cancel rule as the grid icon: type 1 cancels with "3" and type 2
            // reassigns with "2". The handler exists only when cancelOrderClient is set, even for
            // type 2, which calls gaiPaiClickListener.
            helper.getView<TextView>(R.id.tv_canle_order).setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    if(item.driver_cancel_type==1){
                        cancelOrderClient?.onCancelOrder(item.order_id.toString(),"3", helper.position)
                    }else if(item.driver_cancel_type==2){
                        gaiPaiClickListener?.onReassignOrder(item.order_id.toString(), "2", helper.position)
                    }
                    helper.setGone(R.id.layout_more_dialog, false)
                }
            })
        }

        //指派订单
        if (zhiPaiClickListener != null) {
            helper.getView<TextView>(R.id.tv_order_zhipai).setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    zhiPaiClickListener?.onAssignOrder(item.order_id.toString(), helper.adapterPosition)
                    helper.setGone(R.id.layout_more_dialog, false)
                }
            })
        }

        //点击中间区域收起更多操作
        helper.getView<RelativeLayout>(R.id.layout_center).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                helper.setGone(R.id.layout_more_dialog, false)
            }
        })

        // 未在等待操作结果时恢复滑块状态
        if (!mActionPending) {
            // The flag is adapter-wide, so any row bound while an action is pending keeps its
            // slider where the holder left it. Once refreshItemAt clears the flag, the next bind
            // of each row resets its slider.
            slideToggleView.resetToggle()
        }

        slideToggleView.setSlideToggleListener(object : SlideToggleView.SlideToggleListener {
            // While an action is pending, a slide on any row is stopped. With no network, the
            // slide is pushed back and a throttled toast is shown.
            override fun onSlideProgress(view: SlideToggleView, current: Int, openKey: Int, closeKey:Int) {
                if(mActionPending){
                    slideToggleView.stopToggle()
                }
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils2.showThrottled("无网络，请检查您的网络设置")
                    slideToggleView.resetToggle()
                }
            }
            override fun onSlideOpen(view: SlideToggleView) {
                // The pending flag is set before the listener is called, so the slider stays where
                // it is until the host calls refreshItemAt with the position passed here. Status
                // 40 acts only when pay_status is 0. Any other status, including 0, does nothing
                // and leaves the flag unset.
                when (item.status) {
                    10 -> {
                        mActionPending = true
                        statusButtonClickListener!!.onDepartForPickup(item.order_id.toString(), helper.adapterPosition)
                    }
                    11 -> {
                        mActionPending = true
                        statusButtonClickListener!!.onArrivedPickup(item.order_id.toString(), helper.adapterPosition)
                    }
                    20 -> {
                        mActionPending = true
                        statusButtonClickListener!!.onAcceptPassenger(item.order_id.toString(), helper.adapterPosition)
                    }
                    30 -> {
                        mActionPending = true
                        statusButtonClickListener!!.onArrivedDestination(item.order_id.toString(), helper.adapterPosition)
                    }
                    40 -> {
                        if (item.pay_status == 0) {
                            mActionPending = true
                            statusButtonClickListener!!.onConfirmPayment(item.order_id.toString(), helper.adapterPosition)
                        }
                    }
                }
                // 在列表刷新时恢复滑块状态
            }
        })


        //动态二维码
        helper.getView<TextView>(R.id.tv_status_saoma).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Fetches two codes in sequence, type 1 and then type 2, and shows the dialog only
                // after both succeed. If either request fails, the server message is shown as a
                // toast and the sequence stops. onError stays silent.
                var data1 = ""
                var data2 = ""
                PassengerOrderApi(mContext)
                    .getQrCode(item.order_id, 1, object : ICallback<ResultObject<ErWeiMaEntity>> {
                        override fun onStart() {}
                        override fun onSuccess(eWeiMaEntityResultObject: ResultObject<ErWeiMaEntity>) {
                            data1 = eWeiMaEntityResultObject.data!!.pay_code
                            PassengerOrderApi(mContext).getQrCode(item.order_id, 2, object :
                                ICallback<ResultObject<ErWeiMaEntity>> {
                                override fun onStart() {}
                                override fun onSuccess(eWeiMaEntityResultObject: ResultObject<ErWeiMaEntity>) {
                                    data2 = eWeiMaEntityResultObject.data!!.pay_code
                                    val qrDialog = PayQrDialog(data1, data2, mContext, R.style.MyCustomDialog)
                                    qrDialog.window.setWindowAnimations(R.style.ActivityAnim)
                                    qrDialog.show()
                                    // The Reserved event is posted only after both codes have
                                    // arrived and the dialog is showing.
                                    EventBus.getDefault().post(Reserved())
                                }

                                override fun onFailure(message: String) {
                                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
                                }
                                override fun onComplete() {}
                                override fun onError(e: Throwable) {}
                            })
                        }

                        override fun onFailure(message: String) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
                        }
                        override fun onComplete() {}
                        override fun onError(e: Throwable) {}
                    })
            }
        })


        //现金已支付
        helper.getView<TextView>(R.id.tv_status_pay_ok).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Asks for confirmation first. Only the "ok" option, and only while pay_status is
                // still 0, sets the pending flag and reports payment through the same callback as
                // the status-40 slide.
                val apcDialog = CommonTipWithLineDialog(mContext!!, "确定乘客已支付？", "确定", "取消")
                apcDialog.setListener(object : ClickListener {
                    override fun setOnClickListener(option: String) {
                        //点击了确定
                        if (option == "ok" && item.pay_status === 0) {
                            mActionPending = true
                            statusButtonClickListener!!.onConfirmPayment(item.order_id.toString(), helper.adapterPosition)
                        }
                    }
                })
                apcDialog.show()
            }
        })
    }

    /**
     * Has one callback per slide step: 10 departs for pickup, 11 arrives at pickup, 20 picks up
     * the passenger, 30 arrives at the destination, and 40 confirms payment. Passing the received
     * adapterPosition back to refreshItemAt clears the pending flag and rebinds that row.
     */
    interface StatusButtonClickListener {
        fun onDepartForPickup(orderId: String, adapterPosition: Int)
        fun onArrivedPickup(orderId: String, adapterPosition: Int)
        fun onAcceptPassenger(orderId: String, adapterPosition: Int)
        fun onArrivedDestination(orderId: String, adapterPosition: Int)
        fun onConfirmPayment(orderId: String, adapterPosition: Int)

    }

    //乘客打电话
    interface CallClickListener {
        /**
         * Both calls in this adapter pass false for isKFCall.
         */
        fun onCallPassenger(orderId: String, isKFCall: Boolean)
    }

    // 取消订单
    interface CancelOrderClient {
        /**
         * The adapter passes select_id "3" together with the holder's position.
         */
        fun onCancelOrder(orderId: String, select_id: String, position: Int)
    }

    // 乘客出发地点导航
    interface NavigationFromClickListener {
        fun onNavigateFrom(address: String, latitude: String, longitude: String)
    }

    // 获取目的地地址导航
    interface NavigationToClickListener {
        fun onNavigateTo(address: String, latitude: String, longitude: String)
    }

    // 改派行程
    interface GaiPaiClickListener {
        /**
         * Called only for driver_cancel_type 2, with select_id "2".
         */
        fun onReassignOrder(orderId: String, select_id: String, position: Int)
    }


    /**
     * Called from both the grid icon and the assign text, with the holder's adapterPosition.
     */
    interface ZhiPaiClickListener{
        //指派订单
        fun onAssignOrder(orderId: String, adapterPosition: Int)
    }

    /**
     * Returns the adapter so it can be chained with the other setters.
     */
    fun setStatusButtonClickListener(statusButtonClickListener: StatusButtonClickListener): HaveGetOrderAdapter {
        this.statusButtonClickListener = statusButtonClickListener
        return this
    }

    fun setCallClickListener(callClickListener: CallClickListener): HaveGetOrderAdapter {
        this.callClickListener = callClickListener
        return this
    }

    fun setNavigationFromClickListener(navigationFromClickListener: NavigationFromClickListener): HaveGetOrderAdapter {
        this.navigationFromClickListener = navigationFromClickListener
        return this
    }

    fun setNavigationToClickListener(navigationToClickListener: NavigationToClickListener): HaveGetOrderAdapter {
        this.navigationToClickListener = navigationToClickListener
        return this
    }

    fun setGaiPaiClickListener(gaiPaiClickListener: GaiPaiClickListener): HaveGetOrderAdapter {
        this.gaiPaiClickListener = gaiPaiClickListener
        return this
    }

    /**
     * Unlike the other setters, this returns Unit, so it cannot be followed in a chain. It must be
     * set before binding, because the assign text handler depends on it.
     */
    fun setZhiPaiClickListener(zhiPaiClickListener: ZhiPaiClickListener){
        this.zhiPaiClickListener = zhiPaiClickListener
    }

    /**
     * 重置滑块状态锁并刷新该条目，允许下一次滑动
     */
    fun refreshItemAt(position: Int) {
        // The flag has to be cleared first. The rebind triggered by notifyItemChanged then reaches
        // resetToggle in convert, and the slider returns to its start.
        mActionPending = false
        notifyItemChanged(position)
    }
}
