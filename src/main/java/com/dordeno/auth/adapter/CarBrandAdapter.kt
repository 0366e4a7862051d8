/*
 * Lists car brand subclass names grouped by pinyin prefix. A catalog header shows only on the
 * first row of each group. One selected row has its title drawn in the main color. A title click
 * first reports the row to the listener from setListener, then refreshes the old and new selected
 * rows. findPositionBySort returns the first row of a letter's group.
 */
package com.dordeno.auth.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.auth.R
import com.dordeno.auth.entity.BrandEntity

class CarBrandAdapter(list: MutableList<BrandEntity.BrandBean>?) :
    BaseQuickAdapter<BrandEntity.BrandBean, BaseViewHolder>(R.layout.item_car_brand, list) {
    override fun convert(helper: BaseViewHolder, item: BrandEntity.BrandBean) {
        val catalog = helper.getView<TextView>(R.id.catalog)
        val title = helper.getView<TextView>(R.id.title)
        helper.setText(R.id.title, item.brand_subclass_name)
        if (helper.layoutPosition == selectedPosition) {
            title.setTextColor(mContext.resources.getColor(R.color.colorMain))
        } else {
            title.setTextColor(mContext.resources.getColor(R.color.colorTextDeep))
        }
        if (helper.layoutPosition == 0) {
            catalog.visibility = View.VISIBLE
            helper.setText(R.id.catalog, item.brand_prefix_pinyin)
        } else {
            if (data.size > 0) {
                // A header shows only where the prefix differs from the row above; for prefixes A,
                // A, B, rows 0 and 2 show headers and row 1 hides its header.
                if (TextUtils.equals(
                        data[helper.layoutPosition - 1].brand_prefix_pinyin,
                        item.brand_prefix_pinyin
                    )
                ) {
                    catalog.visibility = View.GONE
                } else {
                    catalog.visibility = View.VISIBLE
                    helper.setText(R.id.catalog, item.brand_prefix_pinyin)
                }
            }
        }
        title.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // setListener must be called before any click, because a null listener throws
                // here.
                listener!!.onItemSelected(this@CarBrandAdapter, helper.layoutPosition)
                if (selectedPosition != -1) {
                    // Refreshes the previously selected row so that it loses the highlight.
                    notifyItemChanged(selectedPosition)
                }
                if (helper.layoutPosition != selectedPosition) {
                    selectedPosition = helper.layoutPosition
                }
                notifyItemChanged(helper.layoutPosition)
            }
        })
    }

    fun findPositionBySort(sort: String): Int {
        for (i in 0 until data.size) {
            // The match is exact against the uppercased prefix, so sort must be uppercase: "b"
            // never matches.
            val catalog = data[i].brand_prefix_pinyin!!.toUpperCase()
            if (TextUtils.equals(sort, catalog)) {
                return i
            }
        }
        return -1
    }

    private var listener: OnItemSelectListener? = null
    private var selectedPosition = -1

    fun setListener(listener: OnItemSelectListener) {
        this.listener = listener
    }
}
