/*
 * Binds driver assignment entries into item_flash_zhipai_list rows, showing only appointment time
 * and vehicle number for each entry.
 */
package com.dordeno.intercity_order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.entity.AssignDriverInfoEntity
import com.dordeno.intercity_order.R

class FlashAssignAdapter(data: MutableList<AssignDriverInfoEntity>) :
    BaseQuickAdapter<AssignDriverInfoEntity, BaseViewHolder>(R.layout.item_flash_zhipai_list, data) {
    override fun convert(helper: BaseViewHolder, item: AssignDriverInfoEntity) {
        // Unlike AssignAdapter, no passenger count is bound here. Only the two text fields of the
        // row are set.
        helper.setText(R.id.tv_time, item.appointment_time)
            .setText(R.id.tv_vehicle_number, item.vehicle_number)
    }


}
