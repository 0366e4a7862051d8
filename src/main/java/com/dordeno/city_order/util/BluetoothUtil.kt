package com.dordeno.city_order.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

object BluetoothUtil {
    /** The devices paired with this phone in the system settings; none without a Bluetooth adapter. */
    @JvmStatic
    fun getPairedDevices(): List<BluetoothDevice> {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return emptyList()
        return adapter.bondedDevices?.toList() ?: emptyList()
    }
}
