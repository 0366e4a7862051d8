/*
 * Renders one balance record per list row. It fills in the time and note, shows one of two payout
 * views according to the settlement status, and shows the price with a leading plus sign in the
 * main colour.
 */
package com.dordeno.logistics.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.logistics.R
import com.dordeno.logistics.model.HuoYunBalanceInfoEntity

class HuoYunBalanceInfoChildAdapter(data: MutableList<HuoYunBalanceInfoEntity>) :
    BaseQuickAdapter<HuoYunBalanceInfoEntity, BaseViewHolder>(
        R.layout.item_houyun_balance_child,
        data
    ) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: HuoYunBalanceInfoEntity) {
        helper.setText(R.id.tv_time, item.ctime)
            .setText(R.id.tv_note, item.note)

        val tvPrice: TextView = helper.getView(R.id.tv_price)
        val payout1: TextView = helper.getView(R.id.payout1)
        val payout2: TextView = helper.getView(R.id.payout2)

        // Only statuses 0 and 1 are handled. For any other value, both payout views keep the
        // visibility left over from the last record bound to this recycled row.
        when (item.settlement_status) {
            0 -> {
                payout1.visibility = View.VISIBLE
                payout2.visibility = View.GONE
            }

            1 -> {
                payout1.visibility = View.GONE
                payout2.visibility = View.VISIBLE
            }
        }

        // The price is a string, so it is used as sent. An empty price shows only the plus sign.
        tvPrice.text = "+" + item.price
        tvPrice.setTextColor(mContext.getColor(R.color.colorMain))

    }
}
