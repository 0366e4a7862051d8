/*
 * Presents a bottom dialog with three NumberPickers for day, hour and ten-minute slot, and passes
 * the chosen time to a TimeSelectListener. onCreate fills the pickers through initTimePickers,
 * which works out a start time about ten minutes ahead (or the next full hour when the current
 * minute is 51–59) and hides earlier choices. bindListeners then rebuilds the hour and minute
 * ranges whenever the day or hour changes. The submit handler reads its strings from the shared
 * dayLabels and minuteOptions arrays by picker index, so those arrays must stay in step with what
 * the pickers show. setListener must be called before confirm or cancel, because both use the
 * listener with !!.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.dordeno.base_library.R
import com.dordeno.base_library.util.DateUtil
import com.dordeno.base_library.util.LogUtil
import java.util.Arrays

/**
 * mode 1 selects one set of title and button texts in onCreate; any other value selects the other
 * set.
 */
class PassengerTimeDialog2(context: Context, private val mode: Int) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private var listener: TimeSelectListener? = null
    private var startTimeMillis = 0L
    /**
     * Copied into every picker each time a range is rebuilt, so a change takes effect at the next
     * rebuild.
     */
    private var wrapSelectorWheel = true
    private val maxHour = 23
    private val TAG = "PassengerTimeDialog"

    private var minuteOptions: Array<String>? = null
    /**
     * Filled once by configDayPicker. The submit handler indexes it with the day picker value, so
     * its order must match the picker rows.
     */
    private val dayLabels = ArrayList<String>()
    /**
     * Lowest hour offered for any day after the first day row.
     */
    private var minHour = 0

    private fun configDayPicker(minutes: Int) {
        // At 14:55 this adds 5 minutes and lands on 15:00. At 14:20 it adds 10 minutes, giving
        // 14:30.
        val timeStart = when (minutes) {
            in 51..59 -> System.currentTimeMillis() + (60 - minutes) * 60 * 1000
            else -> System.currentTimeMillis() + 10 * 60 * 1000
        }

        // When the start time crosses midnight, for example 23:55 becoming 00:00, the first label
        // is skipped and the picker starts at the second label.
        if (DateUtil.formatDayOnly(timeStart) == DateUtil.formatDayOnly(System.currentTimeMillis())) {
            dayLabels.add("今天")
        }
        dayLabels.add("明天")
        dayLabels.add("后天");
        Log.d(TAG, "configDay = ${timeStart}")
        val values_day = dayLabels.toTypedArray()
        findViewById<NumberPicker>(R.id.numberPickerDay).apply {
            displayedValues = values_day
            minValue = 0
            maxValue = values_day.size -1
            value = 0
            wrapSelectorWheel = this@PassengerTimeDialog2.wrapSelectorWheel
        }
    }

    private fun configHourPicker(minutes: Int) {
        val timeStart = when (minutes) {
            in 51..59 -> System.currentTimeMillis() + (60 - minutes) * 60 * 1000
            else -> System.currentTimeMillis() + 10 * 60 * 1000
        }

        findViewById<NumberPicker>(R.id.numberPickerHour).apply {
            maxValue = maxHour
            // At 14:55 the start is 15:00, so hours 0–14 can't be picked. At 23:55 the start hour
            // wraps to 0.
            val startHour = DateUtil.formatHour(timeStart).toInt()
            // Clears any string labels so the picker shows plain numbers for the new
            // minValue..maxHour range.
            displayedValues = null
            minValue = startHour
            value = startHour
            wrapSelectorWheel = this@PassengerTimeDialog2.wrapSelectorWheel
        }
        Log.d(TAG, "configHour = ${timeStart}")
    }

    private fun configMinutePicker(minutes: Int) {
        // The third branch ignores the argument and rounds the real current minute up to the next
        // ten. At 14:23 it adds 10 - 3 = 7 minutes, giving 14:30.
        val timeStart = when {
            startTimeMillis != 0L -> startTimeMillis + 10 * 60 * 1000
            minutes in 51..59 -> System.currentTimeMillis() + (60 - minutes) * 60 * 1000
            minutes % 10.0f != 0.0f -> System.currentTimeMillis() + (10 - DateUtil.formatTimestamp(System.currentTimeMillis(), "mm").toInt() % 10) * 60L * 1000L
            else -> System.currentTimeMillis() + 10 * 60 * 1000
        }

        Log.d(TAG, "configMinute = ${timeStart}")
        val standTime = DateUtil.formatTimestamp(timeStart, "mm").toInt()
        Log.d(TAG, "getStandTime = ${DateUtil.formatTimestamp(timeStart, "mm")}")
        // Each branch keeps the slots at or after the start minute. A start of :30 gives edt 3.0
        // and the slots 30, 40, 50. A start of :00 gives all six slots.
        val edt = standTime / 10f
        minuteOptions = when {
            edt == 0f -> arrayOf("00", "10", "20", "30", "40", "50")
            edt > 0 && edt <= 1 -> arrayOf("10", "20", "30", "40", "50")
            edt > 1 && edt <= 2 -> arrayOf("20", "30", "40", "50")
            edt > 2 && edt <= 3 -> arrayOf("30", "40", "50")
            edt > 3 && edt <= 4 -> arrayOf("40", "50")
            edt > 4 && edt <= 5 -> arrayOf("50")
            else -> arrayOf("00")
        }
        LogUtil.log("111", "values_minute=" + Arrays.toString(minuteOptions))
        LogUtil.log("111", "values_minute=$edt")

        findViewById<NumberPicker>(R.id.numberPickerMinute).apply {
            // Clearing displayedValues before changing maxValue, and setting them again
            // afterwards, keeps the picker from indexing an array shorter than its old range.
            displayedValues = null
            minuteOptions?.let {
                maxValue = it.size - 1
                displayedValues = minuteOptions
            }
            minValue = 0
            wrapSelectorWheel = this@PassengerTimeDialog2.wrapSelectorWheel
        }
    }

    private fun initTimePickers() {
        val minutes = DateUtil.formatTimestamp(System.currentTimeMillis(), "mm").toInt()
        Log.d(TAG, "currentMinute = $minutes")
        configDayPicker(minutes)
        configHourPicker(minutes)
        // For minutes 51–59 only the last digit (1–9) is passed, so configMinutePicker takes its
        // rounding branch. At :57 it adds 10 - 7 = 3 minutes and reaches :00 of the next hour,
        // which offers all six slots.
        when (minutes) {
            in 51..59 -> configMinutePicker(minutes % 10)
            else -> configMinutePicker(minutes)
        }
    }

    private fun bindListeners() {
        // Row 0 restores today's limits from the current clock. Any other row opens hours
        // minHour..23 and all six minute slots.
        findViewById<NumberPicker>(R.id.numberPickerDay).setOnValueChangedListener { _, _, newVal ->
            if (newVal == 0) {
                val currentMinute = DateUtil.formatTimestamp(System.currentTimeMillis(), "mm").toInt()
                configHourPicker(currentMinute)
                configMinutePicker(currentMinute)
            } else {
                // 未触及最近时间，不设置特别的分钟范围
                findViewById<NumberPicker>(R.id.numberPickerHour).apply {
                    minValue = minHour
                    maxValue = maxHour
                    value = minHour
                    wrapSelectorWheel = this@PassengerTimeDialog2.wrapSelectorWheel
                }
                minuteOptions = arrayOf("00","10","20","30","40","50");
                findViewById<NumberPicker>(R.id.numberPickerMinute).apply {
                    displayedValues = null
                    minuteOptions?.let {
                        maxValue = it.size - 1
                        displayedValues = minuteOptions
                    }
                    minValue = 0
                    wrapSelectorWheel = this@PassengerTimeDialog2.wrapSelectorWheel
                }
            }
        }

        findViewById<NumberPicker>(R.id.numberPickerHour).setOnValueChangedListener { _, _, newVal ->
            // 判断当前 numberPickerHour 的值是否等于当前值的上加10分钟

            val currentHour = DateUtil.formatHour(startTimeMillis+System.currentTimeMillis()+10*60 * 1000).toInt()
            Log.d("111","currentHour="+currentHour+" newVal ="+newVal)
            // The minute limits apply only when the first day row is also selected. Every other
            // branch restores all six slots.
            if (newVal == currentHour && findViewById<NumberPicker>(R.id.numberPickerDay).value == 0) {
                // The raw current minute is passed here, and configMinutePicker rounds it up to
                // the next ten-minute mark.
                val standTime = DateUtil.formatTimestamp(System.currentTimeMillis(), "mm").toInt()
                configMinutePicker(standTime)
            } else if (newVal == maxHour - 1) {
                minuteOptions = arrayOf("00","10","20","30","40","50");
                findViewById<NumberPicker>(R.id.numberPickerMinute).apply {
                    displayedValues = null
                    minuteOptions?.let {
                        maxValue = it.size - 1
                        displayedValues = minuteOptions
                    }
                    minValue = 0
                    wrapSelectorWheel = this@PassengerTimeDialog2.wrapSelectorWheel
                }
            } else if(newVal == maxHour){
                minuteOptions = arrayOf("00","10","20","30","40","50");
                findViewById<NumberPicker>(R.id.numberPickerMinute).apply {
                    displayedValues = null
                    minuteOptions?.let {
                        maxValue = it.size - 1
                        displayedValues = minuteOptions
                    }
                    minValue = 0
                    wrapSelectorWheel = this@PassengerTimeDialog2.wrapSelectorWheel
                }
            }else{
                minuteOptions = arrayOf("00","10","20","30","40","50");
                findViewById<NumberPicker>(R.id.numberPickerMinute).apply {
                    displayedValues = null
                    minuteOptions?.let {
                        maxValue = it.size - 1
                        displayedValues = minuteOptions
                    }
                    minValue = 0
                    wrapSelectorWheel = this@PassengerTimeDialog2.wrapSelectorWheel
                }
            }
        }

        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // The day and minute values are picker indices, so the labels are looked up in the
            // same arrays that fed displayedValues.
            val selectedDay = dayLabels[findViewById<NumberPicker>(R.id.numberPickerDay).value]
            val selectedHour = findViewById<NumberPicker>(R.id.numberPickerHour).value
            val selectedMinute = minuteOptions!![findViewById<NumberPicker>(R.id.numberPickerMinute).value]
            // Pads single-digit hours, so 9 becomes "09".
            val formattedHour = if (selectedHour < 10) "0$selectedHour" else "$selectedHour"

            // dateTime turns the day word into a real date by adding one or two days of
            // milliseconds to now. The label keeps the word.
            val dateTime = when {
                TextUtils.equals("今天", selectedDay) -> DateUtil.formatDayOnly(System.currentTimeMillis()) + " $formattedHour:$selectedMinute"
                TextUtils.equals("明天", selectedDay) -> DateUtil.formatDayOnly(24 * 60 * 60 * 1000 + System.currentTimeMillis()) + " $formattedHour:$selectedMinute"
                TextUtils.equals("后天", selectedDay) -> DateUtil.formatDayOnly(24 * 60 * 60 * 2* 1000 + System.currentTimeMillis()) + " $formattedHour:$selectedMinute"
                else -> {
                    selectedDay+" $formattedHour:$selectedMinute"
                }
            }
            val label = selectedDay+" $formattedHour:$selectedMinute"
            // dismiss runs only after the listener returns.
            listener!!.onConfirm(dateTime, label )
            this@PassengerTimeDialog2.dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            onCancel()
        }
    }

    /**
     * Also called by the cancel text. It needs a listener set through setListener.
     */
    fun onCancel() {
        listener!!.onCancel()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_passenger_time)

        if (mode == 1) {
            findViewById<TextView>(R.id.tv_title).text = "出发时间"
            findViewById<Button>(R.id.btn_submit).text = "确认时间"
            findViewById<TextView>(R.id.tv_cancel).text = "取消"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "最晚出发"
            findViewById<Button>(R.id.btn_submit).text = "确认时间"
            findViewById<TextView>(R.id.tv_cancel).text = "返回上一步"
        }

        // Blocking descendant focus keeps each picker's inner text field from taking focus, so the
        // keyboard never opens for typed input.
        findViewById<NumberPicker>(R.id.numberPickerDay).descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        findViewById<NumberPicker>(R.id.numberPickerHour).descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        findViewById<NumberPicker>(R.id.numberPickerMinute).descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS

        // The listeners bound next rely on dayLabels and minuteOptions that initTimePickers has
        // already filled.
        initTimePickers()
        bindListeners()
    }

    /**
     * Returns this for chaining. Call it before the first show for the change to reach the initial
     * pickers.
     */
    fun setWrapSelectorWheel(wrapSelectorWheel: Boolean): PassengerTimeDialog2 {
        this.wrapSelectorWheel = wrapSelectorWheel
        return this
    }

    fun setListener(listener: TimeSelectListener) {
        this.listener = listener
    }

    override fun show() {
        super.show()
        // The attributes are applied after super.show(), so the window exists. Full width, bottom
        // gravity and zero decor padding make the dialog a bottom sheet.
        val window = window
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.decorView.setPadding(0, 0, 0, 0)
        window.setGravity(Gravity.BOTTOM)
        window.attributes = params
        setCanceledOnTouchOutside(true)
    }

    /**
     * onConfirm gets the resolved date-and-time string first, then the text with the day word,
     * such as today's label plus " 15:00".
     */
    interface TimeSelectListener {
        fun onConfirm(dateTime: String, showTime: String)
        fun onCancel()
    }
}
