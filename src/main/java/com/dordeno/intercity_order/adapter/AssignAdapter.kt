/*
 * Binds each driver assignment entry into an item_zhipai_list row, showing appointment time,
 * vehicle number and passenger count.
 */
package com.dordeno.intercity_order.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.base_library.entity.AssignDriverInfoEntity
import com.dordeno.intercity_order.R

class AssignAdapter(data: MutableList<AssignDriverInfoEntity>) :
    BaseQuickAdapter<AssignDriverInfoEntity, BaseViewHolder>(R.layout.item_zhipai_list, data) {
    override fun convert(helper: BaseViewHolder, item: AssignDriverInfoEntity) {
        // passenger_num is turned into text first, because an Int passed to setText would be read
        // as a string resource id.
        helper.setText(R.id.tv_time, item.appointment_time)
            .setText(R.id.tv_vehicle_number, item.vehicle_number)
            .setText(R.id.tv_car_persons, item.passenger_num.toString())
    }


}
