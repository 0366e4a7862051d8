package com.dordeno.base_library.service

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.os.Bundle
import android.os.Handler
import java.io.IOException
import java.util.UUID

/**
 * A serial-port (RFCOMM) connection to one Bluetooth device, such as a receipt printer. It reports
 * to the handler: what 1 = state changed (arg1 0 none, 2 connecting, 3 connected), what 4 = the
 * connected device's name (data "device_name"), what 5 = a message for the user (data "toast").
 */
class BluetoothService(context: Context, private val handler: Handler) {
    @Volatile
    private var state = STATE_NONE
    private var socket: BluetoothSocket? = null
    private var attempt = 0

    fun getState(): Int = state

    /** Drops any connection and connects to the device in the background. */
    @Synchronized
    fun connect(device: BluetoothDevice) {
        stop()
        setState(STATE_CONNECTING)
        val id = attempt
        Thread {
            var opened: BluetoothSocket? = null
            try {
                val s = device.createRfcommSocketToServiceRecord(SPP_UUID)
                opened = s
                s.connect()
                synchronized(this) {
                    if (id != attempt) {
                        s.close()
                        return@Thread
                    }
                    socket = s
                    send(4, "device_name", device.name)
                    setState(STATE_CONNECTED)
                }
            } catch (e: Exception) {
                try {
                    opened?.close()
                } catch (x: IOException) {
                }
                synchronized(this) {
                    if (id == attempt) {
                        send(5, "toast", "Unable to connect device")
                        setState(STATE_NONE)
                    }
                }
            }
        }.start()
    }

    /** Sends the bytes while connected; a broken connection is dropped and reported. */
    fun write(out: ByteArray?) {
        val s = synchronized(this) { if (state == STATE_CONNECTED) socket else null } ?: return
        if (out == null) return
        try {
            s.outputStream.write(out)
            s.outputStream.flush()
        } catch (e: IOException) {
            send(5, "toast", "Device connection was lost")
            stop()
        }
    }

    @Synchronized
    fun stop() {
        try {
            socket?.close()
        } catch (e: IOException) {
        }
        socket = null
        attempt++
        setState(STATE_NONE)
    }

    private fun setState(newState: Int) {
        state = newState
        handler.obtainMessage(1, newState, -1).sendToTarget()
    }

    private fun send(what: Int, key: String, value: String?) {
        val msg = handler.obtainMessage(what)
        msg.data = Bundle().apply { putString(key, value) }
        handler.sendMessage(msg)
    }

    companion object {
        private const val STATE_NONE = 0
        private const val STATE_CONNECTING = 2
        private const val STATE_CONNECTED = 3
        private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
