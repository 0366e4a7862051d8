/*
 * Binds each colour name to an item_car_type row, shows the divider under every row but the last,
 * and reports a tapped name to the listener with the row's position.
 */
package com.dordeno.auth.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.auth.R

/**
 * 颜色Adapter: one row per colour name; a tapped row is reported to the listener.
 */
class CarColorAdapter(list: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_car_type, list) {

    /**
     * Stays null until setListener is called, so taps before then are ignored.
     */
    private var listener: OnItemSelectListener? = null

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_type, item)
        // With three colours, positions run 0 to 2 and only the row at 2 hides its divider.
        helper.getView<TextView>(R.id.tv_divide).visibility =
            if (helper.layoutPosition == data.size - 1) View.GONE else View.VISIBLE
        helper.getView<TextView>(R.id.tv_type).setOnClickListener {
            // The position is read when the tap happens, not when the row was bound.
            listener?.onItemSelected(this@CarColorAdapter, helper.layoutPosition)
        }
    }

    fun setListener(listener: OnItemSelectListener) {
        this.listener = listener
    }
}
