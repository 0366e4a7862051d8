/*
 * Binds each CityOrderEntity to an item_index_order row: it fills the texts, plays a looping
 * in-progress animation, picks route icons and status visibility from realtime_status and
 * order_status, and wires two click areas. Clicks go to an OrderActionListener, which must be
 * supplied through setListener before any row is tapped, because the handlers dereference it with
 * !!. Each bind replaces the row's click listeners, so a recycled view acts on the item it
 * currently shows.
 */
package com.dordeno.city_order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.CityOrderEntity

class CityIndexOrderAdapter(data: MutableList<CityOrderEntity>) : BaseQuickAdapter<CityOrderEntity, BaseViewHolder>
    (R.layout.item_index_order, data) {
    private var listener: OrderActionListener? = null
    override fun convert(holder: BaseViewHolder, item: CityOrderEntity) {
        holder.setText(R.id.tv_name, item.mobile)
            .setText(R.id.tv_from, item.from_location)
            .setText(R.id.tv_to, item.to_location)
            .setText(R.id.tv_type, "${item.travel_type}-${item.realtime_type}")
            .setText(R.id.tvTime, item.appointment_time)

        val order_gif = holder.getView<ImageView>(R.id.img_gif)
        val requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        // The animation is loaded again on every bind; RESOURCE disk caching keeps the decoded
        // result on disk, so later rows reuse it instead of decoding the raw resource again.
        Glide.with(mContext)           //指定上下文
                .load(R.drawable.img_ordering_gif)  //加载的资源
                .apply(requestOptions)
                .into(order_gif)
        //1:realtime; 2:subscribe ,
        if (item.realtime_status == 1 || (item.realtime_status == 2 && item.order_status >= 10 && item.order_status != 11)) {
            // The first branch takes realtime orders, or booked ones whose order_status is at
            // least 10 but not 11. For example, realtime_status 2 with order_status 10 or 12 lands
            // here, while 9 or 11 falls to the else branch, as does any realtime_status other than
            // 1 or 2.
            holder.setGone(R.id.view_line, true)
            holder.setGone(R.id.layout_order_status, true)
            holder.setImageResource(R.id.img_from, R.mipmap.icon_from)
            holder.setImageResource(R.id.img_to, R.mipmap.icon_to)
        } else {
            holder.setGone(R.id.view_line, false)
            holder.setImageResource(R.id.img_from, R.mipmap.icon_dian)
            holder.setImageResource(R.id.img_to, R.mipmap.icon_dian)
            //隐藏订单状态
            holder.setGone(R.id.layout_order_status, false)
        }

        //时间显示 预约单才显示
        val layoutTime = holder.getView<LinearLayout>(R.id.layout_time)
        //显示预约时间 1:realtime; 2:subscribe ,
        when (item.realtime_status) {
            // Only 1 and 2 are handled; for any other realtime_status the recycled layout keeps
            // whatever visibility it last had.
            1 -> {
                layoutTime.visibility = View.GONE
            }

            2 -> {
                layoutTime.visibility = View.VISIBLE
            }
        }
        //按钮状态：1 改单，2 取消订单，其他不处理
        val change_layout=holder.getView<LinearLayout>(R.id.ll_change_cancel)
        change_layout.setOnClickListener(object :DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                // btn_status 1 triggers a change and 2 a cancel, and any other value does nothing;
                // the second argument passed is business_type, whatever the interface parameter is
                // called.
                when (item.btn_status) {
                    1 -> {
                        listener!!.onChangeOrder(item.order_id,item.business_type)
                    }

                    2 -> {
                        listener!!.onCancelOrder(item.order_id,item.business_type)
                    }
                }
            }
        })

        holder.getView<LinearLayout>(R.id.ll_contact).setOnClickListener(object :DebouncedClickListener(){
            override fun onSingleClick(v: View?) {
                listener!!.onContact(item.order_id)
            }
        })
    }
    fun setListener(listener: OrderActionListener) {
        this.listener = listener
    }

    interface OrderActionListener {
        fun onChangeOrder(orderId: Int, position: Int)
        fun onCancelOrder(orderId: Int, position: Int)
        fun onContact(orderId: Int)
    }
}
