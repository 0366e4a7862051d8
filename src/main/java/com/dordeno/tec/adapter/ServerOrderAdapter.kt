/*
 * Binds each payment record to one item_server_order row, handing the given list to
 * BaseQuickAdapter as its data.
 */
package com.dordeno.tec.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.tec.R
import com.dordeno.tec.entity.PaymentRecordEntity

class ServerOrderAdapter(datas: MutableList<PaymentRecordEntity>?) :
    BaseQuickAdapter<PaymentRecordEntity, BaseViewHolder>(
        R.layout.item_server_order,
        datas
    ) {
    override fun convert(helper: BaseViewHolder, item: PaymentRecordEntity) {
        helper.setText(R.id.item_tv_meal_name, item.meal_name)
            .setText(R.id.item_tv_price, "￥" + item.order_amount)
            .setText(R.id.item_tv_create_time, item.ctime)
            .setText(R.id.item_tv_time, item.take_effect_time)
    }
}
