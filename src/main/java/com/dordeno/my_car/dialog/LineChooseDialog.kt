/*
 * Same bottom-sheet picker pattern for LineEntity titles: setLines and setListener chain and must
 * precede the first show, onCreate fills the picker from lines, and submit passes lines[picker
 * value] to the listener before dismissing. Unlike the city picker, only a null list skips setup;
 * an empty list still gets the cancel and submit handlers, with the picker left without labels or
 * a range.
 */
package com.dordeno.my_car.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.dordeno.base_library.entity.LineEntity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.my_car.R

class LineChooseDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private lateinit var listener: OnLineSelectedListener
    private var lines: MutableList<LineEntity>? = null

    private fun initListeners() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                dismiss()
            }
        })
        findViewById<Button>(R.id.btn_submit).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // The emptiness check keeps an empty list from being indexed; the dialog closes
                // either way, so submitting an empty picker just dismisses it.
                if (lines!!.isNotEmpty()) {
                    listener.onLineSelected(lines!![findViewById<NumberPicker>(R.id.numberPicker).value])
                }
                dismiss()
            }
        })
    }

    fun setLines(mData: MutableList<LineEntity>): LineChooseDialog {
        lines = mData
        return this
    }

    fun setListener(listener: OnLineSelectedListener): LineChooseDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_route)
        findViewById<NumberPicker>(R.id.numberPicker).minValue = 0
        // Without a list nothing else is configured, and the buttons keep no handlers.
        if (lines == null) return
        if (!lines!!.isEmpty()) {
            findViewById<NumberPicker>(R.id.numberPicker).maxValue = lines!!.size - 1
        }
        val titles = mutableListOf<String>()
        lines!!.forEach {
            titles.add(it.title)
        }
        // Labels are set only when present, matching the skipped maxValue above for an empty list.
        if (titles.isNotEmpty()) {
            findViewById<NumberPicker>(R.id.numberPicker).displayedValues = titles.toTypedArray()
        }
        findViewById<NumberPicker>(R.id.numberPicker).value = 0
        // keep the picker's text field from taking focus
        findViewById<NumberPicker>(R.id.numberPicker).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        initListeners()
    }

    override fun show() {
        super.show()
        // Width and gravity are set on the window attributes after super.show(), stretching the
        // dialog across the bottom of the screen; outside taps then cancel it.
        if (window != null) {
            val params = window!!.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window!!.attributes = params
            window!!.setGravity(Gravity.BOTTOM)
            setCanceledOnTouchOutside(true)
        }
    }

    /**
     * 线路选择监听
     */
    interface OnLineSelectedListener {
        fun onLineSelected(line: LineEntity)
    }
}
