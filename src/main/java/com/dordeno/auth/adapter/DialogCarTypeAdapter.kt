package com.dordeno.auth.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.auth.R
import com.dordeno.auth.entity.CarAuthInfoEntity

/**
 * 车辆选项弹窗Adapter (车辆类型 multi-choice, 货运 single-choice): a checked option is drawn in the main colour; a tap on the row goes
 * to the item-child listener.
 */
open class DialogCarTypeAdapter(layoutResId: Int) :
    BaseQuickAdapter<CarAuthInfoEntity.OptionBean, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: CarAuthInfoEntity.OptionBean) {
        helper.setText(R.id.tv_name, item.name)
        helper.setTextColor(R.id.tv_name, mContext.resources.getColor(if (item.check) R.color.colorMain else R.color.colorTextDeep))
        helper.addOnClickListener(R.id.layout_item)
    }
}
