/*
 * Bottom-sheet dialog that lets the user pick one of the driver's vehicles, reusing the
 * route-picker layout. Callers set the vehicles and the listener through chained setters before
 * show. On first show, onCreate labels picker index i with vehicles[i].vehicle_number. Submit
 * hands the selected vehicle to the listener and then closes. Unlike the route picker, the buttons
 * are wired for any non-null list, including an empty one.
 */
package com.dordeno.stroke.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.stroke.R
import com.dordeno.stroke.entity.DriverVehicleEntity

class VehicleChooseDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private lateinit var listener: Listener
    /**
     * Picker positions map one-to-one onto this list's indices.
     */
    private var vehicles: MutableList<DriverVehicleEntity>? = null

    interface Listener {
        fun onVehicleSelected(vehicle: DriverVehicleEntity)
    }

    fun getVehicles(): MutableList<DriverVehicleEntity>? = vehicles

    /**
     * 链式返回 VehicleChooseDialog
     */
    fun setVehicles(vehicles: MutableList<DriverVehicleEntity>): VehicleChooseDialog {
        this.vehicles = vehicles
        return this
    }

    /**
     * 链式返回 VehicleChooseDialog
     */
    fun setListener(listener: Listener): VehicleChooseDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_line)

        val picker = findViewById<NumberPicker>(R.id.numberPicker)
        picker.minValue = 0

        val data = vehicles
        if (data != null) {
            // With an empty list, maxValue keeps its default and no labels are set.
            if (data.isNotEmpty()) {
                picker.maxValue = data.size - 1
            }

            // Each vehicle number becomes the label for its index, e.g. the third vehicle shows at
            // value 2.
            val lines = ArrayList<String>()
            for (v in data) {
                lines.add(v.vehicle_number)
            }

            if (lines.isNotEmpty()) {
                // displayedValues is skipped for an empty list, so there is no zero-length label
                // array.
                picker.displayedValues = lines.toTypedArray()
            }
            // The picker starts on the first vehicle.
            picker.value = 0
            // Blocks focus on the picker's inner text field so that labels cannot be edited by
            // keyboard.
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            // Scrolling stops at the ends instead of wrapping around.
            picker.wrapSelectorWheel = false

            setupButtons()
        }
    }

    /**
     * 全宽底部弹出
     */
    override fun show() {
        super.show()
        // The window size and gravity are set after super.show, once the dialog's content and
        // window are in place.
        val window = getWindow()
        if (window != null) {
            val lp = window.getAttributes()
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.setAttributes(lp)
            window.setGravity(Gravity.BOTTOM)
            setCanceledOnTouchOutside(true)
        }
    }

    /**
     * - tv_cancel -> dismiss()
     * - btn_submit -> 通过 picker.getValue() 取到选中项，回调 listener.onVehicleSelected(...) 后关闭
     */
    private fun setupButtons() {
        findViewById<TextView>(R.id.tv_cancel)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    dismiss()
                }
            })

        findViewById<Button>(R.id.btn_submit)
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    val picker = findViewById<NumberPicker>(R.id.numberPicker)
                    val idx = picker.value
                    val data = vehicles!!
                    // An index with no entry, such as 0 on an empty list, returns without calling
                    // back, and the dialog stays open.
                    val v = data.getOrNull(idx) ?: return
                    listener.onVehicleSelected(v)
                    // The dialog closes only after the listener has received the vehicle.
                    dismiss()
                }
            })
    }
}
