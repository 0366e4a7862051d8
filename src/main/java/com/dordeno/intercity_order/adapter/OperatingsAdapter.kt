/*
 * Shows a list of images, one per row, where each item is the drawable resource id to display.
 */
package com.dordeno.intercity_order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.intercity_order.R

class OperatingsAdapter : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_operatings) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        convertImage(holder, item)
    }

    protected fun convertImage(holder: BaseViewHolder, item: Int) {
        // The item must be a drawable resource id, since it is handed straight to
        // setImageResource.
        holder.setImageResource(R.id.img_operatings, item)
    }
}
