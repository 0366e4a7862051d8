/*
 * Binds each DriverVehicleEntity into a vehicle row: the texts come from the entity, the checkbox
 * mirrors is_default, and business_type picks which route or city views are visible. Taps on the
 * checkbox and on the switch icon are passed out as the vehicle id string plus the current adapter
 * position, through two optional listeners that are read only when a tap happens.
 */
package com.dordeno.my_car.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.my_car.R
import com.dordeno.my_car.entity.DriverVehicleEntity

/**
 * @description 我的车辆适配器
 */
class CarListAdapter(data: List<DriverVehicleEntity>) :
    BaseQuickAdapter<DriverVehicleEntity, BaseViewHolder>(R.layout.item_car_list_layout, data) {

    /**
     * Both listeners may stay null, in which case taps are ignored.
     */
    private var carClickListener: OnCarClickListener? = null
    private var carCheckedListener: OnCarCheckedListener? = null

    override fun convert(helper: BaseViewHolder?, item: DriverVehicleEntity?) {
        helper!!.setText(R.id.tv_car_number, item!!.vehicle_number.toUpperCase())
            .setText(R.id.tv_car_brand_color, item.vehicle_version + "(" + item.vehicle_color + ")")
            .setText(R.id.tv_from_city, item.from_city)
            .setText(R.id.tv_to_city, item.to_city)
            .setText(R.id.tv_technology_ending, item.technology_effective_time)
        val ivSwitch = helper.getView<View>(R.id.iv_switch) as ImageView
        val checkBox = helper.getView<View>(R.id.cb_check_car) as CheckBox
        // Rows are recycled, so the old listener is removed first; otherwise setting isChecked
        // below would fire the listener bound for a previous item.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = item.is_default == 1
        checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Checking a box reports this vehicle; unchecking the default vehicle (is_default
                // 1) puts the tick back, so a tap cannot clear the default vehicle's box.
                if (isChecked) {
                    if (carCheckedListener != null) {
                        carCheckedListener!!.onCarChecked(item.vehicle_id.toString(), helper.adapterPosition)
                    }
                } else {
                    if (item.is_default == 1) {
                        checkBox.isChecked = !isChecked
                    }
                }
            }
        })
        // setGone(id, true) shows the view: the switch icon appears only for the default vehicle
        // with is_driver_update_line 1 and business_type other than 4, e.g. default, flag 1, type
        // 2 shows it, while type 4 hides it.
        helper.setGone(R.id.iv_switch, item.is_default == 1 && item.is_driver_update_line == 1 && item.business_type != 4)
        ivSwitch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (carClickListener != null) {
                    carClickListener!!.onCarClick(item.vehicle_id.toString(), helper.adapterPosition)
                }
            }
        })
        // Types 1 and 3 hide rl_from_all and show the to-city arrow, to_city and the technology
        // block; every other type does the reverse, except that the technology block stays visible
        // for type 4.
        if (item.business_type == 1 || item.business_type == 3) {
            helper.setGone(R.id.rl_from_all, false)
            helper.setText(R.id.tv_type, "授权线路")
            helper.setGone(R.id.img_to, true)
            helper.setGone(R.id.tv_to_city, true)
            helper.setGone(R.id.layout_technology, true)
        } else {
            helper.setGone(R.id.rl_from_all, true)
            helper.setText(R.id.tv_type, "授权城市")
            helper.setGone(R.id.img_to, false)
            helper.setGone(R.id.tv_to_city, false)
            if (item.business_type == 4) {
                helper.setGone(R.id.layout_technology, false)
            } else {
                helper.setGone(R.id.layout_technology, true)
            }
        }
    }

    fun setCarClickListener(listener2: OnCarClickListener) {
        this.carClickListener = listener2
    }

    fun setCarCheckedListener(listener: OnCarCheckedListener) {
        this.carCheckedListener = listener
    }

    interface OnCarClickListener {
        fun onCarClick(vehicleId: String, position: Int)
    }

    interface OnCarCheckedListener {
        fun onCarChecked(vehicleId: String, position: Int)
    }
}
