/*
 * Binds each route entry to one list row, showing its from and to cities, a carpool and a charter
 * price chosen by order_type from its price list, and a status badge image. Rows are recycled, so
 * the badge is cleared whenever the status has no image.
 */
package com.dordeno.line.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.util.LogUtil
import com.dordeno.line.R
import com.dordeno.line.entity.LineInformationEntity

class MyRouteLineAdapter : BaseQuickAdapter<LineInformationEntity, BaseViewHolder>(R.layout.item_my_routeline) {

    override fun convert(helper: BaseViewHolder, item: LineInformationEntity) {
        LogUtil.log(BaseQuickAdapter.TAG, "item = " + item)
        helper.setText(R.id.item_tv_from, item.from_city)
        helper.setText(R.id.item_tv_to, item.to_city)

        // When several entries share an order_type, the last one wins, since each setText
        // overwrites the one before. Entries with any other order_type are skipped.
        for (info in item.priceInfo) {
            if (info.order_type == 1) {
                helper.setText(R.id.item_tv_pin_price, "拼车" + info.price + "元")
            } else if (info.order_type == 2) {
                helper.setText(R.id.item_tv_bao_price, "包车" + info.price + "元")
            }
        }


        // Any status other than 10, 0 or -1 clears the image, so a recycled row never keeps the
        // previous item's badge.
        when (item.status) {
            10 -> //待审核
                helper.setImageResource(R.id.item_img_statue, R.mipmap.line_review)
            0 -> //不开通
                helper.setImageResource(R.id.item_img_statue, R.mipmap.line_close)
            -1 -> //不通过
                helper.setImageResource(R.id.item_img_statue, R.mipmap.line_not_pass)
            else -> helper.getView<ImageView>(R.id.item_img_statue).setImageDrawable(null)
        }
    }
}
