/*
 * Binds Category items to item_first_problem rows. Each row shows the title, plus an icon loaded
 * by GlideImageLoader when the item has an icon URL and the icon mode allows it.
 */
package com.dordeno.mine.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.mine.R
import com.dordeno.mine.entity.Category

class ProblemFirstAdapter : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_first_problem) {

    // only mode 1 shows the item icon
    private var iconMode = 1
    override fun convert(helper: BaseViewHolder, item: Category) {
        helper.setText(R.id.item_tv, item.title);

        // Both conditions are needed: mode 2 with a URL, or mode 1 with a null URL, hides the
        // image view.
        if (item.icon_url != null && iconMode == 1) {
            helper.setGone(R.id.item_img, true)
            GlideImageLoader.loadAvatar(this.mContext, item.icon_url!!, helper.getView<View>(R.id.item_img) as ImageView)
        } else {
            helper.setGone(R.id.item_img, false)
        }
    }

    fun setIconMode(mode: Int) {
        iconMode = mode
    }

}
