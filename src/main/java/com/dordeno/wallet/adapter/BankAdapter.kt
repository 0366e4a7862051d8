/*
 * Binds bank rows with the bank's name and a logo loaded through GlideImageLoader. The list passed
 * in may be null.
 */
package com.dordeno.wallet.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.wallet.R
import com.dordeno.wallet.entity.BankEntity

class BankAdapter(list: List<BankEntity>?) :
    BaseQuickAdapter<BankEntity, BaseViewHolder>(R.layout.item_bank_list, list) {
    override fun convert(helper: BaseViewHolder, item: BankEntity) {
        helper.setText(R.id.tv_bank_name, item.bank_name)
        val logo = item.bank_logo
        // A null or empty logo clears the image, so a recycled row does not keep another bank's
        // logo.
        if (!logo.isNullOrEmpty()) {
            GlideImageLoader.loadImage(mContext, logo, helper.getView(R.id.iv_bank_logo))
        } else {
            helper.getView<ImageView>(R.id.iv_bank_logo).setImageDrawable(null)
        }
    }
}
