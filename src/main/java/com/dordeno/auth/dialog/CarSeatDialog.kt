/*
 * Bottom sheet dialog for choosing one CarPersonsEntity from a list, shown by title in a
 * NumberPicker. setPersons must be called before the dialog is first shown, because onCreate reads
 * the list with !!. Setting a listener is optional. Confirming passes the selected entity itself,
 * not its title, to OnPersonSelectedListener, and cancel just closes.
 */
package com.dordeno.auth.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView

import com.dordeno.auth.R
import com.dordeno.auth.entity.CarPersonsEntity

class CarSeatDialog(mContext: Context) : Dialog(mContext, R.style.ActionSheetDialogStyle) {
    private var persons: ArrayList<CarPersonsEntity>? = null
    private var listener: OnPersonSelectedListener? = null

    /**
     * Receives the list element at the picker's current index once the user confirms.
     */
    interface OnPersonSelectedListener {
        fun onPersonSelected(entity: CarPersonsEntity)
    }

    fun setPersons(persons: ArrayList<CarPersonsEntity>) {
        this.persons = persons
    }

    fun setListener(listener: OnPersonSelectedListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_car_seat)
        val numPicker = findViewById<NumberPicker>(R.id.mNumPicker)
        numPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        numPicker.minValue = 0
        // With four persons the picker spans 0..3, one index per entry. Because values[i] is
        // persons[i].title, the index read on click points straight back into persons.
        numPicker.maxValue = persons!!.size - 1
        val values = Array(persons!!.size) { "" }
        for (i in 0 until persons!!.size) {
            values[i] = persons!![i].title
        }
        numPicker.displayedValues = values
        findViewById<Button>(R.id.btn).setOnClickListener { _: View? ->
            if (listener != null) listener!!.onPersonSelected(persons!![findViewById<NumberPicker>(R.id.mNumPicker).value])
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { _: View? -> dismiss() }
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
