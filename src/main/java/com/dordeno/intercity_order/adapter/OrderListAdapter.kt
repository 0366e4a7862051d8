/*
 * Binds passenger orders into list rows: time, name, tag, a status label picked from business_type
 * and status codes, a status colour, the route, a note, a two-decimal price and an avatar. Two
 * order ids are kept across convert calls so that only the rows of one order in each group show
 * the finished or unfinished group label. reset() clears those ids before a new list is bound.
 */
package com.dordeno.intercity_order.adapter

import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.util.LogUtil
import com.dordeno.intercity_order.R
import com.dordeno.intercity_order.entity.OrderListEntity

import de.hdodenhof.circleimageview.CircleImageView

import java.text.DecimalFormat

class OrderListAdapter : BaseQuickAdapter<OrderListEntity.PassengerBean, BaseViewHolder>(R.layout.item_order) {

    /**
     * Order id of the row that owns the unfinished group label. It stays empty until the first row
     * with main_status 10 is bound.
     */
    private var unfinishedOrderId = ""//未完成订单号
    /**
     * Same as above, for rows with main_status 0 or 20, which share the finished label.
     */
    private var finishedOrderId = ""//已完成订单号

    override fun convert(holder: BaseViewHolder?, bean: OrderListEntity.PassengerBean?) {
        holder!!.setText(R.id.tvTime, bean!!.departure)
        holder.setText(R.id.tvName, bean.username)
        holder.setText(R.id.tv_order_type, bean.order_tag)
        // business_type 3 reads sub_status, and every other type reads status. For example, type 3
        // with sub_status 22 and type 1 with status 50 both end on a pay-pending label.
        if (bean.business_type == 3) {
            when (bean.sub_status) {
                0 ->
                    holder.setText(R.id.tvStatus, "已取消")
                10 ->
                    holder.setText(R.id.tvStatus, "未开始")
                11 ->
                    holder.setText(R.id.tvStatus, "取货中")
                20 ->
                    holder.setText(R.id.tvStatus, "取货中")
                22, 23 ->
                    holder.setText(R.id.tvStatus, "待付款")
                30 ->
                    holder.setText(R.id.tvStatus, "配送中")
                32, 33 ->
                    holder.setText(R.id.tvStatus, "待付款")
                35 ->
                    holder.setText(R.id.tvStatus, "待收货")
                40 ->
                    holder.setText(R.id.tvStatus, "已完成")
            }
        } else if (bean.business_type == 1) {
            // Codes not listed fall to the else label, so status 11 first gets the in-progress
            // text.
            when (bean.status) {
                0 ->
                    holder.setText(R.id.tvStatus, "已取消")
                10 ->
                    holder.setText(R.id.tvStatus, "未开始")
                // Status 40 splits on pay_status: 0 shows the pay-pending label, and any other
                // value shows the completed label.
                40 ->
                    if (bean.pay_status == 0) {
                        holder.setText(R.id.tvStatus, "待支付")
                    } else {
                        holder.setText(R.id.tvStatus, "已完成")
                    }
                50 ->
                    holder.setText(R.id.tvStatus, "待支付")
                60 ->
                    holder.setText(R.id.tvStatus, "已完成")
                61, 62 ->
                    holder.setText(R.id.tvStatus, "已取消")
                else -> holder.setText(R.id.tvStatus, "行程中")
            }
            // This runs after the when and overwrites its label. A booking tag with status 11
            // turns the in-progress text into the not-started text.
            if (bean.order_tag.contains("预约") && bean.status == 11) {
                holder.setText(R.id.tvStatus, "未开始")
            }
        } else {
            // Same table as business_type 1, except that status 10 shows the order-taken label
            // instead of not-started.
            when (bean.status) {
                0 ->
                    holder.setText(R.id.tvStatus, "已取消")
                10 ->
                    holder.setText(R.id.tvStatus, "已接单")
                40 ->
                    if (bean.pay_status == 0) {
                        holder.setText(R.id.tvStatus, "待支付")
                    } else {
                        holder.setText(R.id.tvStatus, "已完成")
                    }
                50 ->
                    holder.setText(R.id.tvStatus, "待支付")
                60 ->
                    holder.setText(R.id.tvStatus, "已完成")
                61, 62 ->
                    holder.setText(R.id.tvStatus, "已取消")
                else -> holder.setText(R.id.tvStatus, "行程中")
            }
            if (bean.order_tag.contains("预约") && bean.status == 11) {
                holder.setText(R.id.tvStatus, "未开始")
            }
        }
        // main_status 0 and 20 get the muted colour, and all other values get the main colour.
        if (bean.main_status == 0 || bean.main_status == 20) {
            holder.setTextColor(R.id.tvStatus, mContext.resources.getColor(R.color.colorTextSmall))
        } else {
            holder.setTextColor(R.id.tvStatus, mContext.resources.getColor(R.color.colorMain))
        }

        if (bean.main_status == 0 || bean.main_status == 20) {

            // The first finished row bound claims the label by storing its order_id. Later rows of
            // that same order match and show it too, while rows of other orders hide it. Which
            // order owns the label depends on which one was bound first after reset().
            if (finishedOrderId == "" || finishedOrderId == bean.order_id.toString()) {
                holder.setText(R.id.tv_isfinish, "已完成")
                holder.setVisible(R.id.tv_isfinish, true)
                finishedOrderId = bean.order_id.toString()
                holder.setImageResource(R.id.img_to_right, R.mipmap.right_arrow)
            } else {
                // setGone with false makes the view GONE, so the row also loses the label's space.
                holder.setGone(R.id.tv_isfinish, false)
            }
        } else if (bean.main_status == 10) {
            if (unfinishedOrderId == "" || unfinishedOrderId == bean.order_id.toString()) {
                holder.setText(R.id.tv_isfinish, "未完成")
                holder.setVisible(R.id.tv_isfinish, true)
                holder.setImageResource(R.id.img_to_right, R.mipmap.icon_main_right)
                unfinishedOrderId = bean.order_id.toString()
            } else {
                holder.setGone(R.id.tv_isfinish, false)
            }
        } else {
            holder.setGone(R.id.tv_isfinish, false)
        }
        holder.setText(R.id.tvStart, bean.from_city + mContext.resources.getString(R.string.order_dot) + bean.from_location)
        holder.setText(R.id.tvEnd, bean.to_city + mContext.resources.getString(R.string.order_dot) + bean.to_location)

        if (TextUtils.isEmpty(bean.app_remark)) {
            holder.setText(R.id.tvNote, "暂无备注")
        } else {
            holder.setText(R.id.tvNote, bean.app_remark)
        }
        // An empty payable shows 0.00. Otherwise it is parsed as a double, so it must be numeric
        // text; for example, "12.5" shows 12.50.
        if (bean.payable.length == 0) {
            holder.setText(R.id.tv_price, "0.00")
        } else {
            val df = DecimalFormat("0.00")
            LogUtil.log("double", "")
            holder.setText(R.id.tv_price, df.format(bean.payable.toDouble()))
        }

        // The avatar is loaded without disk caching and falls back to passenger_photo while
        // loading or on error. The view must be a CircleImageView, or the cast throws.
        Glide.with(mContext).load(bean.avatar).apply(RequestOptions().placeholder(R.mipmap.passenger_photo).error(R.mipmap.passenger_photo).diskCacheStrategy(DiskCacheStrategy.NONE)).into(holder.getView<View>(R.id.ivAvatar) as CircleImageView)
    }

    /**
     * Clears both stored ids so the next rows bound pick new owners for the group labels. Call
     * this before replacing the list data.
     */
    fun reset() {
        unfinishedOrderId = ""
        finishedOrderId = ""
    }
}
