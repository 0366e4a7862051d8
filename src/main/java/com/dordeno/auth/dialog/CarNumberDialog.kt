/*
 * Bottom sheet dialog for picking one plate prefix from a list of CityVehicleNumberEntity items.
 * setList must be called before the dialog is first shown, because onCreate reads the list to fill
 * the NumberPicker. Confirming sends the chosen prefix, as a string, to the listener from
 * setListener and then dismisses.
 */
package com.dordeno.auth.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView

import com.dordeno.auth.R
import com.dordeno.auth.entity.CityVehicleNumberEntity
import com.dordeno.base_library.util.ClickListener

class CarNumberDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private var list: List<CityVehicleNumberEntity> = ArrayList()
    private var listener: ClickListener? = null

    fun setList(list: List<CityVehicleNumberEntity>): CarNumberDialog {
        this.list = list as MutableList<CityVehicleNumberEntity>
        return this
    }

    fun setListener(listener: ClickListener): CarNumberDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_car_number)
        val numberPickerProvince = findViewById<NumberPicker>(R.id.numberPickerProvince)
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values can only be scrolled, not typed.
        numberPickerProvince.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        val valuesProvince = Array(list.size) { "" }
        for (i in valuesProvince.indices) {
            // Picker index i maps to list[i].vehicle_number_start. With three entries the indices
            // run 0..2, and picking 1 yields the second entry's prefix.
            valuesProvince[i] = list[i].vehicle_number_start
        }
        numberPickerProvince.setDisplayedValues(valuesProvince)
        numberPickerProvince.setMaxValue(valuesProvince.size - 1)
        numberPickerProvince.setMinValue(0)
        numberPickerProvince.setValue(0)

        findViewById<TextView>(R.id.btn).setOnClickListener { _: View ->
            val valueProvince = numberPickerProvince.getValue()
            val stringBuffer = StringBuffer()
                    .append(valuesProvince[valueProvince])
            // The listener must be set before the button is tapped, since it is dereferenced with
            // !!.
            listener!!.setOnClickListener(stringBuffer.toString())
            dismiss()
        }
    }

    override fun show() {
        super.show()
        //设置宽度为屏宽、靠近屏幕底部。
        val window = window
        val wlp = window!!.attributes
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val view = window.decorView
        // Clearing the decor view's padding lets the content reach both screen edges at full
        // width.
        view.setPadding(0, 0, 0, 0)
        window.setGravity(Gravity.BOTTOM)
        window.attributes = wlp
        setCanceledOnTouchOutside(true)
    }
}
