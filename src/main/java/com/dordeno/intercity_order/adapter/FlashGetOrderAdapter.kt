/*
 * Binds each order in the list to a card row and turns taps and slides on that row into callbacks.
 * convert rebuilds a row of action icons from the order's isShowMore, assign_status and
 * driver_cancel_type, fills the text fields, and picks the slider text and background from
 * sub_status. Icon taps and finished slides go out through listener fields that the host registers
 * with chaining setters; only the customer-service dial is handled here directly. The adapter-wide
 * slidePending flag is set when a slide or pay confirmation is sent, and must be cleared through
 * clearSlidePendingAt, which also rebinds the row.
 */
package com.dordeno.intercity_order.adapter

import android.content.Intent
import android.graphics.drawable.Drawable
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
import com.dordeno.base_library.dialog.CommonTipWithLineDialog
import com.dordeno.base_library.util.ClickListener
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.base_library.util.NetworkUtils
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.entity.OrderListEntity
import com.dordeno.slide_view.SlideToggleView

import java.text.DecimalFormat

/**
 * Holds one nullable listener per action, all null until set. Most call sites skip a missing
 * listener, but the status listener is dereferenced with !!, so it must be registered before a
 * user can complete a slide or confirm payment.
 */
class FlashGetOrderAdapter(list: List<OrderListEntity.PassengerBean>?) :
    BaseQuickAdapter<OrderListEntity.PassengerBean?, BaseViewHolder?>(
        R.layout.item_flash_have_get_order, list
    ) {
    /**
     * onStatusChange carries the next sub_status code (2, 3, 4 or 5, chosen in onSlideOpen).
     * onStatusConfirm covers payment confirmation for sub_status 22 or 32 and for the pay button.
     * adapterpostion is the row's adapter position when the action happens.
     */
    interface StatusButtonClickListener {
        fun onStatusChange(order_id: String, sub_status: Int, adapterpostion: Int)
        fun onStatusConfirm(order_id: String, adapterpostion: Int)
    }

    private var statusButtonClickListener: StatusButtonClickListener? = null

    interface CancelOrderClient {
        /**
         * This adapter calls it with status "3", and only for driver_cancel_type 1.
         */
        fun onCancelOrder(order_id: String, status: String, position: Int)
    }

    private var cancelOrderClient: CancelOrderClient? = null
    /**
     * Each of these setters stores the listener and returns the adapter, so registrations can be
     * chained.
     */
    fun setCancelOrderClient(cancelOrderClient: CancelOrderClient): FlashGetOrderAdapter {
        this.cancelOrderClient = cancelOrderClient
        return this
    }

    interface CallClickListener {
        /**
         * This adapter always passes false for longClick.
         */
        fun onCallRequested(order_id: String, longClick: Boolean)
    }

    private var callClickListener: CallClickListener? = null
    fun setCallClickListener(callClickListener: CallClickListener): FlashGetOrderAdapter {
        this.callClickListener = callClickListener
        return this
    }

    interface NavigationFromClickListener {
        fun onNavigateFrom(locationfrom: String, latitude: String, longitude: String)
    }

    private var navigationFromClickListener: NavigationFromClickListener? = null
    fun setNavigationFromClickListener(navigationFromClickListener: NavigationFromClickListener): FlashGetOrderAdapter {
        this.navigationFromClickListener = navigationFromClickListener
        return this
    }

    interface NavigationToClickListener {
        fun onNavigateTo(locationto: String, latitude: String, longitude: String)
    }

    private var navigationToClickListener: NavigationToClickListener? = null
    fun setNavigationToClickListener(navigationToClickListener: NavigationToClickListener): FlashGetOrderAdapter {
        this.navigationToClickListener = navigationToClickListener
        return this
    }

    /**
     * Replaced by a fresh OperatingsAdapter on every bind, so it only refers to the most recently
     * bound row's icon list.
     */
    private var operatingsAdapter: OperatingsAdapter? = null
    /**
     * Runs on every bind, including rebinds caused by notifyDataSetChanged and notifyItemChanged.
     * Because rows are recycled, the icon list, listeners and status views are rebuilt against the
     * current item each time.
     */
    protected override fun convert(helper: BaseViewHolder?, item: OrderListEntity.PassengerBean?) {
        operatingsAdapter = OperatingsAdapter()
        val recyclerview = helper!!.getView<View>(R.id.recyclerview) as RecyclerView

        val dolists: MutableList<Int?> = ArrayList()
        // A collapsed row gets three icons: navigation, call and expand. An expanded row starts
        // from six, ending with the collapse icon.
        if (item!!.isShowMore == 0) {
            helper.setGone(R.id.layout_person, true)
            dolists.add(R.mipmap.icon_index_navigation)
            dolists.add(R.mipmap.icon_index_call)
            dolists.add(R.mipmap.icon_index_more_left)
        } else {
            helper.setGone(R.id.layout_person, false)
            dolists.add(R.mipmap.icon_index_navigation)
            dolists.add(R.mipmap.icon_index_call)
            dolists.add(R.mipmap.icon_index_cancel_orer)
            dolists.add(R.mipmap.icon_index_order_zhipai)
            dolists.add(R.mipmap.icon_index_call_kf)
            dolists.add(R.mipmap.icon_index_more_right)
        }

        // The add branches can only run for expanded rows, which already hold both icons, so in
        // effect these blocks only remove them. Example: an expanded row with assign_status 0 and
        // driver_cancel_type 0 ends as navigation, call, customer service and collapse, which is
        // four icons.
        if (item.assign_status == 1) {
            // 检查列表中是否已存在该资源
            if (!dolists.contains(R.mipmap.icon_index_order_zhipai) && item.isShowMore != 0) {
                dolists.add(R.mipmap.icon_index_order_zhipai)
            }
        } else {
            // 从dolists中删除该资源
            dolists.remove(R.mipmap.icon_index_order_zhipai)
        }
        // The cancel icon stays only for driver_cancel_type 1 or 2, the two values the click
        // branch below handles.
        if (item.driver_cancel_type == 1 || item.driver_cancel_type == 2) {
            if (!dolists.contains(R.mipmap.icon_index_cancel_orer) && item.isShowMore != 0) {
                dolists.add(R.mipmap.icon_index_cancel_orer)
            }
        } else {
            dolists.remove(R.mipmap.icon_index_cancel_orer)
        }

        helper.setText(R.id.tvNote, item.app_remark)

        // Stored on the item so that the click listener reads the same list by position.
        item.dolists = dolists
        // The span count equals the icon count, so every icon gets one equal-width cell in a
        // single row. For example, four icons give four columns.
        recyclerview.setLayoutManager(GridLayoutManager(mContext, item.dolists.size))
        recyclerview.setAdapter(operatingsAdapter)
        operatingsAdapter!!.setNewData(item.dolists)
        // Dispatch goes by the drawable resource at the tapped position, not by the position
        // itself, because the list's length and order change with isShowMore and the item flags.
        operatingsAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (item.dolists != null && item.dolists.size > 0) {
                    if (!(item.dolists
                            .get(position) == R.mipmap.icon_index_more_left)
                    ) {
                        if (!(item.dolists
                                .get(position) == R.mipmap.icon_index_more_right)
                        ) {
                            if (!(item.dolists
                                    .get(position) == R.mipmap.icon_index_navigation)
                            ) {
                                if (!(item.dolists.get(position) == R.mipmap.icon_index_call)) {
                                    if (!(item.dolists
                                            .get(position) == R.mipmap.icon_index_call_kf)
                                    ) {
                                        if (item.dolists
                                                .get(position) == R.mipmap.icon_index_cancel_orer
                                        ) {
                                            // driver_cancel_type 1 goes to the cancel callback
                                            // with "3", and type 2 goes to gaiPaiClickListener
                                            // with "2". Any other type never reaches here, because
                                            // the icon was removed above.
                                            if (item.driver_cancel_type == 1) {
                                                cancelOrderClient?.onCancelOrder(
                                                    item.order_id.toString(),
                                                    "3",
                                                    helper.getPosition()
                                                )
                                            } else if (item.driver_cancel_type == 2) {
                                                gaiPaiClickListener?.onGaiPai(
                                                    item.order_id.toString(),
                                                    "2",
                                                    helper.getPosition()
                                                )
                                            }
                                        } else if (item.dolists
                                                .get(position) == R.mipmap.icon_index_order_zhipai
                                        ) {
                                            //指派
                                            if (zhiPaiClickListener != null) {
                                                // Only the order id and adapter position are passed;
                                                // no status string is sent.
                                                zhiPaiClickListener?.onZhiPai(
                                                    item.order_id.toString(), helper.getAdapterPosition()
                                                )
                                            }
                                        }
                                    } else {
                                        // 拨打客服电话
                                        if (!(item.driver_service_tel.length > 0)) {
                                            // An empty driver_service_tel shows a short toast
                                            // instead of opening the dialer.
                                            Toast.makeText(mContext, "未获取到联系方式", Toast.LENGTH_SHORT)
                                                .show()
                                        } else {
                                            // ACTION_DIAL only opens the dialer with the number
                                            // filled in. The user still places the call, so no
                                            // call permission is needed.
                                            val intent = Intent(
                                                Intent.ACTION_DIAL,
                                                Uri.parse("tel:" + item.driver_service_tel)
                                            )
                                            mContext!!.startActivity(intent)
                                        }
                                    }
                                } else if (callClickListener != null) {
                                    callClickListener?.onCallRequested(
                                        item.order_id.toString(), false
                                    )
                                }
                            } else if (navigationFromClickListener != null) {
                                // The whole branch runs only while a from-listener is registered.
                                // Then sub_status below 20 (10 or 11) sends the pickup
                                // coordinates, and 20 or above sends the destination. The !! on
                                // the coordinates throws if the order lacks them.
                                if (item.sub_status < 20) {
                                    if (navigationFromClickListener != null) {
                                        navigationFromClickListener!!.onNavigateFrom(
                                            item.from_location.toString(), item.from_latitude!!, item.from_longitude!!
                                        )
                                    }
                                } else {
                                    if (navigationToClickListener != null) {
                                        navigationToClickListener!!.onNavigateTo(
                                            item.to_location.toString(), item.to_latitude!!, item.to_longitude!!
                                        )
                                    }
                                }
                            }
                        } else {
                            // Collapse sets isShowMore back to 0 and rebinds all rows. The flag
                            // lives on the item, so the choice survives recycling.
                            helper.setGone(R.id.layout_person, true)
                            item.isShowMore = 0
                            notifyDataSetChanged()
                        }
                    } else {
                        // Expand sets isShowMore to 1 and rebinds all rows, so convert builds the
                        // longer icon list.
                        helper.setGone(R.id.layout_person, false)
                        item.isShowMore = 1
                        notifyDataSetChanged()
                    }
                }
            }
        })

        // Without an avatar, the image is cleared; otherwise a recycled view would keep the
        // previous order's picture.
        if (!item.avatar.isNullOrEmpty()) {
            GlideImageLoader.loadImage(
                mContext, item.avatar!!, helper.getView<ImageView>(R.id.ivAvatar)
            )
        } else {
            helper.getView<ImageView>(R.id.ivAvatar).setImageDrawable(null)
        }

        // Shows only the last four characters of the mobile number; for example, "13800001234"
        // shows "1234". Shorter or missing numbers fall back to username, then to a fixed label.
        if (item.mobile != null && item.mobile!!.length >= 4) {
            helper.setText(
                R.id.tvName, item.mobile!!
                    .substring(item.mobile!!.length - 4, item.mobile!!.length)
            )
        } else if (item.username != null) {
            helper.setText(R.id.tvName, item.username)
        } else {
            helper.setText(R.id.tvName, "电话下单用户")
        }
        helper
            .setText(R.id.tvStart, item.from_city + "·" + item.from_location)
            .setText(R.id.tvEnd, item.to_city + "·" + item.to_location)
        if (item.payable!!.isEmpty()) {
            helper.setText(R.id.tv_price, "0.00")
        } else {
            val decimalFormat = DecimalFormat("0.00")
            helper.setText(R.id.tv_price, decimalFormat.format(item.payable!!.toDouble()))
        }
        helper
            .setText(R.id.tvTime, item.departure)
            .setText(R.id.tv_package_type_name, item.package_type_name)
            .setText(R.id.tv_package_weight, item.package_weight.toString() + "公斤")

        val slideToggleView = helper.getView<SlideToggleView>(R.id.slideToggleView)
        val rl_can_not_slide: RelativeLayout = helper.getView(R.id.rl_can_not_slide)
        val tv_status = helper.getView<TextView>(R.id.tv_status)

//设置滑动控件默认变量
        rl_can_not_slide.setVisibility(View.GONE)
        // These defaults are applied before the status switch: the overlay over the slider is
        // hidden and the paying panel flag is reset. A recycled row therefore starts from a known
        // state; statuses 23 and 33 turn the overlay back on.
        helper.setGone(R.id.ll_shansong_status_paying, false)
        val payingView =
            helper.getView<LinearLayout>(R.id.ll_shansong_status_paying)
        // Setting a listener makes the panel clickable, so taps on it are consumed there instead
        // of reaching the views beneath.
        payingView.setOnClickListener(NoOpClickListener())

        // 闪送订单状态设置逻辑
        when (item.sub_status) {
            // Statuses 10, 11, 20 and 30 advance the order by a slide; 22 and 32 confirm payment;
            // 23 and 33 show the overlay and have no branch in onSlideOpen.
            10 -> {
                slideToggleView!!.setText("出发去取货")
                tv_status!!.setText("出发去取货")
                slideToggleView.setVisibility(View.VISIBLE)
                // Code 1 selects btn_city_bg and code 3 selects btn_faf_bg; see validateBtns for
                // the full mapping.
                slideToggleView.setBackground(validateBtns(1))
            }

            11 -> {
                slideToggleView!!.setText("到达取货点")
                tv_status!!.setText("到达取货点")
                slideToggleView.setVisibility(View.VISIBLE)
                slideToggleView.setBackground(validateBtns(3))
            }

            20 -> {
                // is_prepayment 2 and any other value get different labels, but the same
                // background and the same next code (4) on slide.
                if (item.is_prepayment == 2) {//预付款
                    slideToggleView!!.setText("已取货-发起收款")
                    tv_status!!.setText("已取货-发起收款")
                } else {
                    slideToggleView!!.setText("已取货-收货后付款")
                    tv_status!!.setText("已取货-收货后付款")
                }
                slideToggleView.setVisibility(View.VISIBLE)
                slideToggleView.setBackground(validateBtns(1))
            }

            22 -> {
                // The panel flag is false when pay_status is 1 or pay_method is 0, and true
                // otherwise; for example, pay_status 0 with pay_method 1 passes true. Cases 23, 32
                // and 33 repeat this rule.
                if (item.pay_status == 1) {
                    helper.setGone(R.id.ll_shansong_status_paying, false)
                } else {
                    helper.setGone(R.id.ll_shansong_status_paying, true)
                    if (item.pay_method == 0) {
                        helper.setGone(R.id.ll_shansong_status_paying, false)
                    }
                }
                slideToggleView!!.setText("确认已支付")
                tv_status!!.setText("确认已支付")
                slideToggleView.setVisibility(View.VISIBLE)
                slideToggleView.setBackground(validateBtns(3))
            }

            30 -> {
                slideToggleView!!.setText("到达送货点")
                tv_status!!.setText("到达送货点")
                slideToggleView.setVisibility(View.VISIBLE)
                // With is_prepayment 2 the label set above stays and the background is code 1. Any
                // other value swaps in a longer label and uses background code 4.
                if (item.is_prepayment == 2) {//预付款
                    slideToggleView.setBackground(validateBtns(1))
                } else {
                    slideToggleView.setText("到达送货点-发起收款")
                    tv_status.setText("到达送货点-发起收款")
                    slideToggleView.setBackground(validateBtns(4))
                }
            }

            23 -> {
                if (item.pay_status == 1) {
                    helper.setGone(R.id.ll_shansong_status_paying, false)
                } else {
                    helper.setGone(R.id.ll_shansong_status_paying, true)
                    if (item.pay_method == 0) {
                        helper.setGone(R.id.ll_shansong_status_paying, false)
                    }
                }
                slideToggleView!!.setText("待支付")
                tv_status!!.setText("待支付")
                slideToggleView.setVisibility(View.VISIBLE)
                rl_can_not_slide.setVisibility(View.VISIBLE)
                slideToggleView.setBackground(validateBtns(5))
            }

            32 -> {
                if (item.pay_status == 1) {
                    helper.setGone(R.id.ll_shansong_status_paying, false)
                } else {
                    helper.setGone(R.id.ll_shansong_status_paying, true)
                    if (item.pay_method == 0) {
                        helper.setGone(R.id.ll_shansong_status_paying, false)
                    }
                }
                slideToggleView!!.setText("确认已支付")
                tv_status!!.setText("确认已支付")
                slideToggleView.setVisibility(View.VISIBLE)
                slideToggleView.setBackground(validateBtns(1))
            }

            33 -> {
                if (item.pay_status == 1) {
                    helper.setGone(R.id.ll_shansong_status_paying, false)
                } else {
                    helper.setGone(R.id.ll_shansong_status_paying, true)
                    if (item.pay_method == 0) {
                        helper.setGone(R.id.ll_shansong_status_paying, false)
                    }
                }
                slideToggleView!!.setText("待支付")
                tv_status!!.setText("待支付")
                rl_can_not_slide.setVisibility(View.VISIBLE)
                slideToggleView.setVisibility(View.VISIBLE)
                slideToggleView.setBackground(validateBtns(1))
            }

            else -> {}
        }
        // The slider is closed only when no request is in flight. While slidePending is true, a
        // rebound row keeps its slider where it is, and the rebind triggered by
        // clearSlidePendingAt then closes it.
        if (!slidePending && slideToggleView != null) {
            slideToggleView.closeToggle()
        }

        // 设置滑动监听器
        slideToggleView!!.setSlideToggleListener(object : SlideToggleView.SlideToggleListener {
            /**
             * 滑块位置变化时回调
             */
            override fun onSlidePositionChanged(
                view: SlideToggleView?, currentState: Int, previousState: Int, direction: Int
            ) {
                // 上一次操作尚未完成
                if (slidePending) {
                    // Puts the slider back at its end while an earlier request is still
                    // outstanding. The network check below still runs afterwards.
                    slideToggleView.openToggle()
                }
                // 网络判断
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    // With no network, a toast is shown and the slider is pushed back closed
                    // before any further handling.
                    ToastUtils2.showThrottled("无网络，请检查您的网络设置")
                    slideToggleView.closeToggle()
                    return
                }
            }

            /**
             * 滑块滑动到终点时回调
             */
            override fun onSlideOpen(toggleView: SlideToggleView?) {
                // Maps the current status to the request: 10 to 2, 11 to 3, 20 to 4 and 30 to 5
                // through onStatusChange, while 22 and 32 go through onStatusConfirm. Each branch
                // sets slidePending first, so rebinds during the request leave the slider open.
                when (item.sub_status) {
                    10 -> {
                        slidePending = true
                        // The !! throws if no status listener has been registered.
                        getStatusButtonClickListener()!!.onStatusChange(
                            item.order_id.toString(), 2, helper.getAdapterPosition()
                        )
                    }

                    11 -> {
                        slidePending = true
                        getStatusButtonClickListener()!!.onStatusChange(
                            item.order_id.toString(), 3, helper.getAdapterPosition()
                        )
                    }

                    20 -> {
                        slidePending = true
                        getStatusButtonClickListener()!!.onStatusChange(
                            item.order_id.toString(), 4, helper.getAdapterPosition()
                        )
                    }

                    22 -> {
                        slidePending = true
                        getStatusButtonClickListener()!!.onStatusConfirm(
                            item.order_id.toString(), helper.getAdapterPosition()
                        )
                    }

                    30 -> {
                        slidePending = true
                        getStatusButtonClickListener()!!.onStatusChange(
                            item.order_id.toString(), 5, helper.getAdapterPosition()
                        )
                    }

                    32 -> {
                        slidePending = true
                        getStatusButtonClickListener()!!.onStatusConfirm(
                            item.order_id.toString(), helper.getAdapterPosition()
                        )
                    }

                    else -> {}
                }
            }
        })
        // The pay button confirms through a dialog instead of a slide, then takes the same
        // onStatusConfirm path as sub_status 22 and 32.
        helper.getView<TextView>(R.id.tv_shansong_pay_ok)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View?) {
                    val confirmDialog = CommonTipWithLineDialog(
                        mContext!!, "确定乘客已支付？", "确定", "取消"
                    )
                    confirmDialog.setListener(object : ClickListener {
                        override fun setOnClickListener(str: String) {
                            // Only the "ok" result from the dialog sends the confirmation; any
                            // other string is ignored.
                            when (str) {
                                "ok" -> {
                                    slidePending = true
                                    getStatusButtonClickListener()!!.onStatusConfirm(
                                        item.order_id.toString(), helper.getAdapterPosition()
                                    )
                                }

                                else -> {}
                            }
                        }
                    })
                    confirmDialog.show()
                }
            })
    }

    fun getStatusButtonClickListener(): StatusButtonClickListener? {
        return statusButtonClickListener
    }

    fun setStatusButtonClickListener(statusButtonClickListener: StatusButtonClickListener): FlashGetOrderAdapter {
        this.statusButtonClickListener = statusButtonClickListener
        return this
    }

    interface GaiPaiClickListener {
        fun onGaiPai(order_id: String, status: String, position: Int)
    }

    private var gaiPaiClickListener: GaiPaiClickListener? = null
    fun setGaiPaiClickListener(gaiPaiClickListener: GaiPaiClickListener): FlashGetOrderAdapter {
        this.gaiPaiClickListener = gaiPaiClickListener
        return this
    }

    /**
     * Maps a background code to a drawable: 3, 4 and 5 give btn_faf_bg, while 1, 2 and any other
     * value give btn_city_bg.
     */
    private fun validateBtns(status: Int): Drawable {
        val mDrawable1: Drawable
        when (status) {
            1, 2 -> mDrawable1 =
                mContext.getResources().getDrawable(R.drawable.btn_city_bg)

            3, 4, 5 -> mDrawable1 =
                mContext.getResources().getDrawable(R.drawable.btn_faf_bg)

            else -> mDrawable1 =
                mContext.getResources().getDrawable(R.drawable.btn_city_bg)
        }
        return mDrawable1
    }

    /**
     * 滑动操作已提交、等待结果时为true，完成后由clearSlidePendingAt复原
     */
    private var slidePending = false
    /**
     * The host calls this when a request started by a slide or pay confirmation finishes. The flag
     * is cleared before the rebind so that convert reaches the closeToggle branch for that row.
     * The flag is adapter-wide, so clearing it unblocks every row, but only the given position is
     * rebound.
     */
    fun clearSlidePendingAt(position: Int) {
        slidePending = false
        notifyItemChanged(position)
    }

    interface ZhiPaiClickListener {
        fun onZhiPai(order_id: String, position: Int)
    }

    /**
     * Unlike the other setters, this one returns Unit, so it cannot be chained.
     */
    fun setZhiPaiClickListener(zhiPaiClickListener: ZhiPaiClickListener) {
        this.zhiPaiClickListener = zhiPaiClickListener
    }

    private var zhiPaiClickListener: ZhiPaiClickListener? = null
}
