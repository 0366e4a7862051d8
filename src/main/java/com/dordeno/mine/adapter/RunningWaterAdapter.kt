/*
 * Binds each RunningWaterEntity to an item_runningwater row, filling three text views from
 * change_explain, description and ctime, and logs the item on every bind.
 */
package com.dordeno.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.util.LogUtil
import com.dordeno.mine.R
import com.dordeno.mine.entity.RunningWaterEntity

class RunningWaterAdapter : BaseQuickAdapter<RunningWaterEntity, BaseViewHolder>(R.layout.item_runningwater) {

    override fun convert(helper: BaseViewHolder, item: RunningWaterEntity) {
        // Runs each time a row is bound, recycled rows included.
        LogUtil.log(TAG, "item = ${item}")

        helper.setText(R.id.item_tv_price, item.change_explain);
        helper.setText(R.id.item_tv_description, item.description);
        helper.setText(R.id.item_tv_time, item.ctime);
    }
}
