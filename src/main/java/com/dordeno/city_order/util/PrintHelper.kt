package com.dordeno.city_order.util

import android.bluetooth.BluetoothSocket
import com.dordeno.base_library.util.ColumnFormatter
import com.dordeno.city_order.entity.OrderInvoiceEntity
import java.io.IOException

object PrintHelper {
    /**
     * Prints the invoice on the printer behind the socket: one "label：value" line per field, laid
     * out by ColumnFormatter (which adds the colon), in GBK (the printers' Chinese code page), then a blank line. Nothing is
     * sent without a socket or an invoice, and a broken connection prints nothing.
     */
    @JvmStatic
    fun printInvoice(socket: BluetoothSocket?, invoice: OrderInvoiceEntity?) {
        if (socket == null || invoice == null) return
        val columns = LinkedHashMap<String, String>()
        columns["单位"] = invoice.company_no + "\n"
        columns["电话"] = invoice.connect_tel + "\n"
        columns["车号"] = invoice.vehicle_num + "\n"
        columns["日期"] = invoice.trip_start_date + "\n"
        columns["上车"] = invoice.trip_start_time + "\n"
        columns["下车"] = invoice.trip_end_time + "\n"
        columns["单价"] = invoice.trip_unit_price + "\n"
        columns["里程"] = invoice.trip_distance + "\n"
        columns["等候"] = invoice.trip_waiting_duration + "\n"
        columns["金额"] = invoice.price + "\n"
        try {
            val out = socket.outputStream
            out.write((ColumnFormatter.formatColumns(columns) + "\n").toByteArray(charset("GBK")))
            out.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
