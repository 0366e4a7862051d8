/*
 * Lists car type strings and keeps one selected row drawn in the main color. Every row except the
 * last has a divider below it. Clicking a type reports the row to the listener from setListener,
 * then refreshes the old and new selected rows so that only the new row stays highlighted.
 */
package com.dordeno.auth.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.auth.R

/**
 * 类型Adapter
 */
class CarTypeAdapter(list: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_car_type, list) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val tv_type = helper.getView<TextView>(R.id.tv_type)
        helper.setText(R.id.tv_type, item)
        var tvDivide = helper.getView<TextView>(R.id.tv_divide)
        if (helper.layoutPosition == selectedPosition) {
            tv_type.setTextColor(mContext.resources.getColor(R.color.colorMain))
        } else {
            tv_type.setTextColor(mContext.resources.getColor(R.color.colorTextDeep))
        }
        // With 3 items, only position 2 hides its divider.
        if (helper.layoutPosition == data.size - 1) {
            tvDivide.visibility = View.GONE
        } else {
            tvDivide.visibility = View.VISIBLE
        }

        tv_type.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // A listener must be set before the first click, or this line throws.
                listener!!.onItemSelected(this@CarTypeAdapter, helper.layoutPosition)
                if (selectedPosition != -1) {
                    notifyItemChanged(selectedPosition)
                }
                if (helper.layoutPosition != selectedPosition) {
                    selectedPosition = helper.layoutPosition
                }
                notifyItemChanged(helper.layoutPosition)
            }
        })
    }

    private var listener: OnItemSelectListener? = null
    /**
     * -1 means nothing is selected yet, so no row starts highlighted.
     */
    private var selectedPosition = -1

    fun setListener(listener: OnItemSelectListener) {
        this.listener = listener
    }

}
