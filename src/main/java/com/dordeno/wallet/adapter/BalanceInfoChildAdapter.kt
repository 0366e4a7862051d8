/*
 * Binds one balance entry row. It fills in the time and note, shows the price with a sign and
 * colour chosen by type, and picks a payment-method icon from pay_method. Class 3 entries keep the
 * icon's space but do not show it.
 */
package com.dordeno.wallet.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.wallet.R
import com.dordeno.wallet.entity.BalanceInfoEntity

class BalanceInfoChildAdapter(data: List<BalanceInfoEntity>) :
    BaseQuickAdapter<BalanceInfoEntity, BaseViewHolder>(R.layout.item_balance_child, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: BalanceInfoEntity) {
        helper.setText(R.id.tv_time, item.ctime).setText(R.id.tv_note, item.note)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        val ivPayWay = helper.getView<ImageView>(R.id.iv_pay_way)
         // Both branches set visibility, so a recycled row always gets the right state. INVISIBLE
         // keeps the icon's space in the layout.
         if (item.class_id == 3) {
            ivPayWay.visibility = View.INVISIBLE
        } else {
            ivPayWay.visibility = View.VISIBLE
        }

        // Type 1 is income with a "+" prefix, and type 2 is spending with a "-" prefix. For
        // example, type 2 with price 12.50 shows "-12.50". Any other type sets neither the text
        // nor the colour.
        when (item.type) {
            1 -> {
                // 收入
                tvPrice.text = "+" + item.price
                tvPrice.setTextColor(mContext.getColor(R.color.colorMain))
            }
            2 -> {
                // 支出
                tvPrice.text = "-" + item.price
                tvPrice.setTextColor(mContext.getColor(R.color.colorTextSmall))
            }
        }

        // The payment method is a string code, and any value other than "0", "1" or "2" leaves the
        // icon's current image in place.
        when (item.pay_method) {
            "0" -> {
                //线下
                ivPayWay.setImageDrawable(mContext.getDrawable(R.mipmap.icon_cash_pay_way))
            }
            "1" -> {
                //微信
                ivPayWay.setImageDrawable(mContext.getDrawable(R.mipmap.icon_wchat_pay_way))
            }
            "2" -> {
                //支付宝
                ivPayWay.setImageDrawable(mContext.getDrawable(R.mipmap.icon_ali_pay_way))
            }
        }
    }
}
