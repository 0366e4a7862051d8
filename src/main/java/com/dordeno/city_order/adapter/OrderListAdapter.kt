/*
 * Binds a CityOrderEntity to an item_order_list row, formats order_money to two decimals and picks
 * a status label from pay_status.
 */
package com.dordeno.city_order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.city_order.R
import com.dordeno.city_order.entity.CityOrderEntity

import java.text.DecimalFormat

class OrderListAdapter(data: MutableList<CityOrderEntity>):
    BaseQuickAdapter<CityOrderEntity, BaseViewHolder>(R.layout.item_order_list, data) {
    override fun convert(holder: BaseViewHolder, entity: CityOrderEntity) {

        holder.setText(R.id.tv_type,entity.travel_type+"-"+entity.realtime_type)
            .setText(R.id.tv_time,entity.appointment_time)
            .setText(R.id.tv_from,entity.from_location)
            .setText(R.id.tv_to,entity.to_location)
            .setText(R.id.tv_price,entity.order_money)

        if (entity.order_money.length==0){
            holder.setText(R.id.tv_price,"0.00")
        }else{
            val decimalFormat = DecimalFormat("0.00")
            val value = decimalFormat.format(entity.order_money.toDouble())
            holder.setText(R.id.tv_price,value)
        }
        // Only pay_status 1 gets the first label; every other value, including 0, shows the
        // second.
        when(entity.pay_status){
            1->{
                holder.setText(R.id.tv_order_status,"已完成")
            }
            else->{
                holder.setText(R.id.tv_order_status,"待支付")
            }
        }

    }

}
