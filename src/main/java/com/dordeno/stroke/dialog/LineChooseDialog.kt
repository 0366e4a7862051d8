/*
 * Bottom-sheet dialog that lets the user pick one route from a list with a NumberPicker. Callers
 * set the lines and the listener through chained setters before show. On first show, onCreate
 * turns each entry into a "from 一 to" label, so picker index i stands for lines[i]. Submit hands
 * the selected entry to the listener. A null or empty list leaves both buttons without click
 * handlers.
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
import com.dordeno.stroke.entity.LineInformationEntity

class LineChooseDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private lateinit var listener: Listener
    /**
     * Picker positions map one-to-one onto this list's indices.
     */
    private var lines: MutableList<LineInformationEntity>? = null

    interface Listener {
        fun onLineSelected(line: LineInformationEntity)
    }

    fun getLines(): MutableList<LineInformationEntity>? = lines

    /**
     * 链式返回 LineChooseDialog
     */
    fun setLines(lines: MutableList<LineInformationEntity>): LineChooseDialog {
        this.lines = lines
        return this
    }

    /**
     * 链式返回 LineChooseDialog
     */
    fun setListener(listener: Listener): LineChooseDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_line)

        val picker = findViewById<NumberPicker>(R.id.numberPicker)
        picker.minValue = 0

        val data = lines
        if (data != null) {
            // With a null or empty list none of the setup below runs, setupButtons included, so
            // neither cancel nor submit responds.
            if (data.size > 0) {
                if (!data.isEmpty()) {
                    // For 3 lines the range is 0..2, which matches the 3 labels set below.
                    picker.maxValue = data.size - 1
                }

                val lineText = ArrayList<String>()
                for (cityEntity in data) {
                    // For example, from "A" to "B" shows as "A 一 B".
                    lineText.add(cityEntity.from_city + " 一 " + cityEntity.to_city)
                }

                picker.displayedValues = lineText.toTypedArray()
                picker.value = 0
                // Blocks focus on the picker's inner text field so that labels cannot be edited by
                // keyboard.
                picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
                // Scrolling stops at the first and last line instead of wrapping around.
                picker.wrapSelectorWheel = false

                setupButtons()
            }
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
     * - btn_submit -> 通过 picker.getValue() 取到选中项，回调 listener.onLineSelected(...)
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
                    // The picker value indexes straight into lines; submit does not dismiss the
                    // dialog.
                    listener.onLineSelected(lines!!.get(picker.value))
                }
            })
    }
}
