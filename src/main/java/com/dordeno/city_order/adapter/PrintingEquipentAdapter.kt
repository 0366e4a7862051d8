/*
 * Lists Bluetooth devices by name and address and marks at most one row, tracked by adapter
 * position rather than by device.
 */
package com.dordeno.city_order.adapter

import android.bluetooth.BluetoothDevice

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordeno.city_order.R

class PrintingEquipentAdapter(data: MutableList<BluetoothDevice>) :
        BaseQuickAdapter<BluetoothDevice, BaseViewHolder>(R.layout.device_name, data) {
    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, device: BluetoothDevice) {
        holder.setText(R.id.tv_name,device.name)
        holder.setText(R.id.tv_mac,device.address)
        // The starting value of -1 matches no row, so nothing is marked until setSelectedPosition
        // is called.
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.setGone(R.id.img_select, true)
        } else {
            holder.setGone(R.id.img_select, false)
        }
    }

    /**
     * Redraws every row so the old mark clears and the new one appears; an out-of-range index
     * simply matches no row.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }
}
