/*
 * Shows a bottom-anchored dialog where the user scrolls a NumberPicker of driver names and
 * confirms one. setDrivers and setListener must be chained before the first show, because
 * onCreate, which Dialog runs on that show, reads the list once to fill the picker and attach the
 * button handlers. Submit then maps the picker index back into that same list.
 */
package com.dordeno.main.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.dordeno.base_library.entity.HandoverDriverEntity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.main.R

class HandoverDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {
    private var drivers: List<HandoverDriverEntity>? = null
    /**
     * Must be set before submit is pressed, since reading a lateinit property that was never set
     * throws.
     */
    private lateinit var listener: OnDriverChosenListener


    interface OnDriverChosenListener {
        fun onDriverChosen(driver: HandoverDriverEntity)
    }

    fun setDrivers(mData: List<HandoverDriverEntity>): HandoverDialog {
        drivers = mData;
        return this
    }

    fun setListener(listener: OnDriverChosenListener): HandoverDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_handover)
        findViewById<NumberPicker>(R.id.numberPicker).minValue = 0
        drivers?.let { drivers ->
            if (drivers.isNotEmpty()) {
                // Three drivers give a range of 0 to 2, matching list indexes; an empty list skips
                // both this and the name labels below.
                findViewById<NumberPicker>(R.id.numberPicker).maxValue = drivers.size - 1
            }
            val names: MutableList<String?> = ArrayList()
            for (driver in drivers) {
                names.add(driver.driver_name)
            }
            if (names.isNotEmpty()) {
                findViewById<NumberPicker>(R.id.numberPicker).displayedValues = names.toTypedArray()
            }
            findViewById<NumberPicker>(R.id.numberPicker).value = 0
            // Keeps the picker's inner text field from taking focus, so the value is chosen by
            // scrolling rather than typing.
            findViewById<NumberPicker>(R.id.numberPicker).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // Runs only inside the let, so without a driver list neither button gets a handler.
            initClickListeners()
        }
    }

    private fun initClickListeners() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                dismiss()
            }

        })

        findViewById<Button>(R.id.btn_submit).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // getOrNull turns an out-of-range index, such as 0 on an empty list, into a silent
                // return that leaves the dialog open.
                val driver = drivers!!.getOrNull(findViewById<NumberPicker>(R.id.numberPicker).value) ?: return
                listener.onDriverChosen(driver)
                dismiss()
            }

        })

    }

    override fun show() {
        // Layout is set after super.show so it applies to the shown window: full width, content
        // height, bottom edge.
        super.show()
        window?.let { window ->
            val lp = window.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
            window.setGravity(Gravity.BOTTOM)
            setCanceledOnTouchOutside(true)
        }
    }
}
