/*
 * Shows a bottom-anchored, full-width picker of city names and hands the chosen LineCityEntity to
 * a listener. setCities and setListener return the dialog for chaining and must run before the
 * first show, because onCreate reads the list then to build the picker and the submit handler
 * calls the listener. The picker value doubles as the list index: with three cities the range is 0
 * to 2, and picking the third yields cities[2].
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
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.my_car.R
import com.dordeno.my_car.entity.LineCityEntity

class CityChooseDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private var cities: MutableList<LineCityEntity>? = null
    private lateinit var listener: OnCitySelectedListener

    private fun initListeners() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                dismiss()
            }
        })
        findViewById<Button>(R.id.btn_submit).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // listener is lateinit, so setListener must have been called before submit; the
                // picked index always lies within cities because the picker's max is size - 1.
                listener.onCitySelected(cities!![findViewById<NumberPicker>(R.id.numberPicker).value])
                dismiss()
            }
        })
    }

    fun setCities(mData: MutableList<LineCityEntity>): CityChooseDialog {
        cities = mData
        return this
    }

    fun setListener(listener: OnCitySelectedListener): CityChooseDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_xianlu)
        findViewById<NumberPicker>(R.id.numberPicker).minValue = 0
        // A null or empty list returns here, before the range, labels and button listeners are
        // set.
        if (cities.isNullOrEmpty()) return
        if (!cities!!.isEmpty()) {
            findViewById<NumberPicker>(R.id.numberPicker).maxValue = cities!!.size - 1
        }
        val titles = mutableListOf<String>()
        cities!!.forEach {
            titles.add(it.name)
        }
        findViewById<NumberPicker>(R.id.numberPicker).displayedValues = titles.toTypedArray()
        // Starts on the first city each time the dialog is created.
        findViewById<NumberPicker>(R.id.numberPicker).value = 0
        // keep the picker's text field from taking focus
        findViewById<NumberPicker>(R.id.numberPicker).descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        initListeners()
    }

    override fun show() {
        super.show()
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
     * 城市选择监听
     */
    interface OnCitySelectedListener {
        fun onCitySelected(city: LineCityEntity)
    }
}
