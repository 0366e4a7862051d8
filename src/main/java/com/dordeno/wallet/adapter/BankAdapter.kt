package com.dordeno.wallet.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.wallet.R
import com.dordeno.wallet.entity.BankEntity

class BankAdapter(list: List<BankEntity>?) :
    BaseQuickAdapter<BankEntity, BaseViewHolder>(R.layout.item_bank_list, list) {
    override fun convert(helper: BaseViewHolder, item: BankEntity) {
        helper.setText(R.id.tv_bank_name, item.bank_name)
        // With a null bank_logo, no image load is started for this row.
        item.bank_logo?.let {
            GlideImageLoader.loadImage(mContext, it, helper.getView(R.id.iv_bank_logo))
        }
    }
}
