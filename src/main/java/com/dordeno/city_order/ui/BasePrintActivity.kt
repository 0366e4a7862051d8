package com.dordeno.city_order.ui

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.io.IOException
import java.util.UUID

/**
 * A screen that prints on a paired Bluetooth printer. printToDevice opens a serial-port (RFCOMM)
 * connection to the device off the main thread, then, on the main thread, keeps the socket in
 * bluetoothSocket, marks the device and hands the socket to printWithSocket. A failed connection
 * clears the mark. The socket is closed with the screen.
 */
abstract class BasePrintActivity : AppCompatActivity() {
    var bluetoothSocket: BluetoothSocket? = null
        private set

    private val mainHandler = Handler(Looper.getMainLooper())

    private var connectAttempt = 0

    open fun printToDevice(device: BluetoothDevice, type: Int) {
        closeSocket()
        val attempt = ++connectAttempt
        Thread {
            var socket: BluetoothSocket? = null
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID)
                socket.connect()
            } catch (e: IOException) {
                socket = closeQuietly(socket)
            } catch (e: SecurityException) {
                socket = closeQuietly(socket)
            }
            mainHandler.post {
                if (isDestroyed || attempt != connectAttempt) {
                    closeQuietly(socket)
                } else if (socket == null) {
                    clearSelectedDevice()
                    Toast.makeText(this, "连接打印机失败", Toast.LENGTH_SHORT).show()
                } else {
                    bluetoothSocket = socket
                    highlightSelectedDevice()
                    printWithSocket(socket, type)
                }
            }
        }.start()
    }

    /** Called with the open connection after printToDevice; type is the one printToDevice was given. */
    abstract fun printWithSocket(socket: BluetoothSocket?, type: Int)

    abstract fun clearSelectedDevice()

    abstract fun highlightSelectedDevice()

    override fun onDestroy() {
        super.onDestroy()
        closeSocket()
    }

    private fun closeSocket() {
        bluetoothSocket = closeQuietly(bluetoothSocket)
    }

    private fun closeQuietly(socket: BluetoothSocket?): BluetoothSocket? {
        try {
            socket?.close()
        } catch (e: IOException) {
        }
        return null
    }

    companion object {
        /** The serial port profile, which Bluetooth receipt printers offer. */
        private val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }
}
