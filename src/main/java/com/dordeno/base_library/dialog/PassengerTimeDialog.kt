/*
 * Shows a bottom sheet with day, hour and minute pickers for choosing a return time in ten-minute
 * steps, starting shortly after baseTime. onCreate fills the pickers through setupPickers, which
 * narrows the first day's hours and minutes. setListeners then wires the pickers so that returning
 * to the first day, or to its first hour, restores those limits, while a later day offers hours
 * from 0 and a later hour offers 00 to 50. The shared fields dayLabels, minuteValues and isSameDay
 * hold what the pickers show, and the confirm button reads them to build a date-time string for
 * the TimeSelectListener.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.dordeno.base_library.R
import com.dordeno.base_library.util.DateUtil
import com.dordeno.base_library.util.LogUtil
import java.text.ParseException
import java.util.Arrays

/**
 * baseTime is the millisecond timestamp that the earliest selectable slot is counted from.
 */
class PassengerTimeDialog(context: Context, private var baseTime: Long) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private val TAG = "PassengerTimeDialog"
    /**
     * Labels of the day picker, indexed by its value; updateDayPicker appends seven entries
     * without clearing, so it runs once per dialog, from setupPickers.
     */
    private val dayLabels = ArrayList<String>()
    private var listener: TimeSelectListener? = null
    /**
     * True when the first selectable slot falls on the current day, so the first two labels are 今天
     * and 明天; confirm uses it to date a 明天 choice.
     */
    private var isSameDay = true
    /**
     * Strings shown by the minute picker; the confirm handler indexes this array with the picker's
     * value, so it must change together with the picker's range.
     */
    private var minuteValues: Array<String>? = null
    /**
     * Extra milliseconds added by updateMinutePicker and the hour listener; while it is 0, the
     * minute start is derived from baseTime alone.
     */
    private var minuteBase = 0L
    /**
     * Hour range for days after the first; maxHour also caps the first day's hour picker.
     */
    private var minHour = 0
    private val maxHour = 23

    /**
     * Receives the outcome; onConfirm gets the built date-time string and onCancel is sent from
     * cancelSelection.
     */
    interface TimeSelectListener {
        @Throws(ParseException::class)
        fun onConfirm(time: String)
        fun onCancel()
    }

    /**
     * FOCUS_BLOCK_DESCENDANTS keeps each picker's inner text field from taking focus, so values
     * are not typed in. The pickers are filled before the listeners are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_passenger_time)

        findViewById<TextView>(R.id.tv_title).text = "返程时间"
        findViewById<Button>(R.id.btn_submit).text = "确认时间"
        findViewById<TextView>(R.id.tv_cancel).text = "取消"

        findViewById<NumberPicker>(R.id.numberPickerDay).apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }

        findViewById<NumberPicker>(R.id.numberPickerHour).apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }

        findViewById<NumberPicker>(R.id.numberPickerMinute).apply {
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }
        setupPickers()
        setListeners()
    }

    /**
     * Dereferences listener with !!, so setListener must be called first. A touch outside cancels
     * through Dialog itself and does not reach this method.
     */
    fun cancelSelection() {
        listener!!.onCancel()
        dismiss()
    }

    fun setListener(listener: TimeSelectListener) {
        this.listener = listener
    }

    /**
     * Finds the first selectable instant: for minutes 51 to 59 it is the next full hour, otherwise
     * ten minutes after baseTime. For example, 22:30 gives 22:40, so the labels are 今天, 明天 and
     * five MM-dd dates; 23:55 gives 00:00 of the next day, so all seven labels are dates starting
     * there.
     */
    private fun updateDayPicker(updateCurrentValue: Int) {
        val configDay = if (updateCurrentValue in 51..59) {  //51-59分：取到下一个整点
            baseTime + (60 - updateCurrentValue) * 60 * 1000
        } else {
            baseTime + 10 * 60 * 1000
        }
        // The cutoff is 23:59 of the device's current date, not of baseTime's date.
        if (configDay <= DateUtil.parseTimeMillis(DateUtil.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd") + " 23:59", "yyyy-MM-dd HH:mm")) {
            isSameDay = true
            dayLabels.add("今天")
            dayLabels.add("明天")
            dayLabels.add(DateUtil.formatTimestamp(configDay + 2 * 24 * 3600 * 1000L, "MM-dd"))
            dayLabels.add(DateUtil.formatTimestamp(configDay + 3 * 24 * 3600 * 1000L, "MM-dd"))
            dayLabels.add(DateUtil.formatTimestamp(configDay + 4 * 24 * 3600 * 1000L, "MM-dd"))
            dayLabels.add(DateUtil.formatTimestamp(configDay + 5 * 24 * 3600 * 1000L, "MM-dd"))
            dayLabels.add(DateUtil.formatTimestamp(configDay + 6 * 24 * 3600 * 1000L, "MM-dd"))
        } else {
            isSameDay = false
            dayLabels.add(DateUtil.formatTimestamp(configDay, "MM-dd"))
            dayLabels.add(DateUtil.formatTimestamp(configDay + 24 * 3600 * 1000L, "MM-dd"))
            dayLabels.add(DateUtil.formatTimestamp(configDay + 2 * 24 * 3600 * 1000L, "MM-dd"))
            dayLabels.add(DateUtil.formatTimestamp(configDay + 3 * 24 * 3600 * 1000L, "MM-dd"))
            dayLabels.add(DateUtil.formatTimestamp(configDay + 4 * 24 * 3600 * 1000L, "MM-dd"))
            dayLabels.add(DateUtil.formatTimestamp(configDay + 5 * 24 * 3600 * 1000L, "MM-dd"))
            dayLabels.add(DateUtil.formatTimestamp(configDay + 6 * 24 * 3600 * 1000L, "MM-dd"))
        }
        Log.d(TAG, "configDay = $configDay")
        // The index range 0..6 matches dayLabels, and the picker starts on the first day.
        findViewById<NumberPicker>(R.id.numberPickerDay).apply {
            displayedValues = dayLabels.toTypedArray()
            minValue = 0
            maxValue = dayLabels.size - 1
            value = 0
        }
    }

    /**
     * Limits hours to the first selectable hour through 23, with the same instant as
     * updateDayPicker. For example, 14:37 gives 14:47 and range 14..23, and 14:55 gives 15:00 and
     * range 15..23.
     */
    private fun updateHourPicker(updateCurrentValue: Int) {
        val configHour = if (updateCurrentValue in 51..59) {  //51-59分：取到下一个整点
            baseTime + (60 - updateCurrentValue) * 60 * 1000
        } else {
            baseTime + 10 * 60 * 1000
        }
        findViewById<NumberPicker>(R.id.numberPickerHour).apply {
            maxValue = this@PassengerTimeDialog.maxHour
            val currentHour = (DateUtil.formatHour(configHour)).toInt()
            // Plain numbers are shown, so the value is the hour itself.
            displayedValues = null
            minValue = currentHour
            value = currentHour
        }
        Log.d(TAG, "configHour = $configHour")
    }

    /**
     * Finds the first ten-minute mark after baseTime and keeps only the marks from there to 50.
     * With minuteBase 0, a value in 51..59 jumps to the next full hour and a multiple of ten adds
     * ten minutes. Any other value rounds baseTime's own minute up to the next ten, so 14:37
     * becomes 14:40.
     */
    private fun updateMinutePicker(updateCurrentValue: Int) {
        var newBaseTime = minuteBase + 10 * 60 * 1000L
        if (minuteBase == 0L) {
            newBaseTime = if (updateCurrentValue in 51..59) {  //51-59分：取到下一个整点
                baseTime + (60 - updateCurrentValue) * 60 * 1000L
            } else {
                if (updateCurrentValue % 10F == 0F) {  //10的倍数
                    baseTime + 10 * 60 * 1000L
                } else {
                    baseTime + (10 - ((DateUtil.formatTimestamp(baseTime, "mm")).toInt() % 10)) * 60 * 1000L
                }
            }
        }
        Log.d(TAG, "configMinute = $newBaseTime")
        val standTime = newBaseTime
        val currentMinute = DateUtil.formatTimestamp(standTime, "mm")
        Log.d(TAG, "getStandTime = ${DateUtil.formatTimestamp(standTime, "mm")}")
        // The ranges are inclusive and checked in order, so an exact ten keeps itself: 40 (4.0)
        // matches 3.0..4.0 and gives 40 and 50, 00 gives all six marks, and 50 gives only 50.
        val fourValue = currentMinute.toInt() / 10f
        // 只保留当前分钟之后的整十分钟
        minuteValues = when {
            fourValue == 0f -> arrayOf("00", "10", "20", "30", "40", "50")
            fourValue in 0.0..1.0 -> arrayOf("10", "20", "30", "40", "50")
            fourValue in 1.0..2.0 -> arrayOf("20", "30", "40", "50")
            fourValue in 2.0..3.0 -> arrayOf("30", "40", "50")
            fourValue in 3.0..4.0 -> arrayOf("40", "50")
            fourValue in 4.0..5.0 -> arrayOf("50")
            else -> arrayOf("00")
        }
        LogUtil.log("111", "values_minute=" + Arrays.toString(minuteValues))
        LogUtil.log("111", "values_minute=$fourValue")
        findViewById<NumberPicker>(R.id.numberPickerMinute).apply {

            // Clearing the labels before changing maxValue keeps the old array from being indexed
            // with the new range. The labels are then shown for indexes 0..size-1, which is what
            // the confirm handler assumes.
            displayedValues = null
            minuteValues?.let {
                maxValue = it.size - 1
                displayedValues = minuteValues
                minValue = 0
            }

        }
    }

    /**
     * Minutes 51..59 are passed as minute % 10, which reaches the same next full hour through the
     * rounding branch: 55 becomes 5, so baseTime plus 5 minutes lands on the full hour.
     */
    private fun setupPickers() {
        val currentMinute = DateUtil.formatTimestamp(baseTime, "mm").toInt()
        Log.d(TAG, "currentMinute = $currentMinute")

        // 初始化日期、小时、分钟选择器
        updateDayPicker(currentMinute)
        updateHourPicker(currentMinute)
        if (51 > currentMinute || 59 < currentMinute) {
            updateMinutePicker(currentMinute)
        } else {
            updateMinutePicker(currentMinute % 10)
        }

    }

    private fun setListeners() {
        // Index 0 is the earliest day, so the hour and minute limits are recomputed from baseTime.
        // Any other day opens hours 0..23 at 0 and all six minute marks.
        findViewById<NumberPicker>(R.id.numberPickerDay).setOnValueChangedListener { _, _, newVal ->
            if (newVal == 0) {
                val updateCurrentValue = DateUtil.formatTimestamp(baseTime, "mm").toInt()
                updateHourPicker(updateCurrentValue)
                updateMinutePicker(updateCurrentValue)
            } else {
                findViewById<NumberPicker>(R.id.numberPickerHour).apply {
                    minValue = this@PassengerTimeDialog.minHour
                    maxValue = this@PassengerTimeDialog.maxHour

                    value = minHour
                }
                minuteValues = arrayOf("00", "10", "20", "30", "40", "50")
                findViewById<NumberPicker>(R.id.numberPickerMinute).apply {
                    displayedValues = null
                    minuteValues!!.let {
                        maxValue = it.size - 1
                        displayedValues = minuteValues
                        minValue = 0
                    }

                }
            }
        }
        // The first selectable hour on day 0 is the hour of baseTime plus ten minutes plus
        // minuteBase. For example, 14:55 gives 15:05, so hour 15, which matches the hour picker's
        // minimum.
        findViewById<NumberPicker>(R.id.numberPickerHour).setOnValueChangedListener { _, _, newVal ->
            val updateCurrentValue = DateUtil.formatHour(baseTime + 10 * 60 * 1000 + minuteBase).toInt()
            Log.d("111", "currentHour=" + updateCurrentValue + " newVal =" + newVal)
            // Only the first hour of the first day gets the narrowed minute list, rebuilt from
            // baseTime's minute.
            if (newVal == updateCurrentValue && findViewById<NumberPicker>(R.id.numberPickerDay).value == 0) {
                val updateCurrentValue = DateUtil.formatTimestamp(baseTime, "mm").toInt()
                updateMinutePicker(updateCurrentValue)
                return@setOnValueChangedListener
            }
            // All three branches install the same full list of six marks.
            if (newVal == this.maxHour - 1) {  //倒数第二个
                minuteValues = arrayOf("00", "10", "20", "30", "40", "50")
                findViewById<NumberPicker>(R.id.numberPickerMinute).apply {
                    displayedValues = null

                    minuteValues!!.let {
                        maxValue = it.size - 1
                        displayedValues = minuteValues
                        minValue = 0
                    }
                }
            } else if (newVal == this.maxHour) { //最后一个
                minuteValues = arrayOf("00", "10", "20", "30", "40", "50")
                findViewById<NumberPicker>(R.id.numberPickerMinute).apply {
                    displayedValues = null

                    minuteValues!!.let {
                        maxValue = it.size - 1
                        displayedValues = minuteValues
                        minValue = 0
                    }
                }
            } else {
                minuteValues = arrayOf("00", "10", "20", "30", "40", "50")
                findViewById<NumberPicker>(R.id.numberPickerMinute).apply {
                    displayedValues = null

                    minuteValues!!.let {
                        maxValue = it.size - 1
                        displayedValues = minuteValues
                        minValue = 0
                    }
                }
            }


        }

        // Builds the day part, a space, a two-digit hour, a colon and the minute label. Hours
        // below 10 are padded by hand, and the minute labels already have two digits.
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // The day and minute picker values are indexes into dayLabels and minuteValues, not
            // the shown text.
            val selectedDay = dayLabels[findViewById<NumberPicker>(R.id.numberPickerDay).value]
            val selectedHour = findViewById<NumberPicker>(R.id.numberPickerHour).value
            val selectedMinute = minuteValues!![findViewById<NumberPicker>(R.id.numberPickerMinute).value]
            val timeString = when {
                // 今天 is dated from baseTime, not from the device clock used to build the labels.
                TextUtils.equals("今天", selectedDay) -> {
                    if (selectedHour < 10) {
                        DateUtil.formatDayOnly(baseTime) + " 0" + selectedHour + ":" + selectedMinute
                    } else
                        DateUtil.formatDayOnly(baseTime) + " " + selectedHour + ":" + selectedMinute
                }

                TextUtils.equals("明天", selectedDay) -> {
                    // With isSameDay true, 明天 is baseTime plus one day.
                    if (isSameDay) {
                        if (selectedHour < 10) {
                            DateUtil.formatDayOnly(baseTime + 24 * 3600 * 1000L) + " 0" + selectedHour + ":" + selectedMinute
                        } else
                            DateUtil.formatDayOnly(baseTime + 24 * 3600 * 1000L) + " " + selectedHour + ":" + selectedMinute
                    } else {
                        if (selectedHour < 10) {
                            DateUtil.formatDayOnly(baseTime) + " 0" + selectedHour + ":" + selectedMinute
                        } else
                            DateUtil.formatDayOnly(baseTime) + " " + selectedHour + ":" + selectedMinute
                    }

                }

                else -> {
                    // These labels hold only month and day, so the year is taken from baseTime,
                    // or from a week later when the label's month is earlier than baseTime's.
                    val yearTime = if (selectedDay.substring(0, 2) < DateUtil.formatTimestamp(baseTime, "MM")) baseTime + 7 * 24 * 3600 * 1000L else baseTime
                    // Example: baseTime on 12-28 with label 01-02. The text comparison "01" < "12"
                    // holds, so the year is read from a week later and becomes the next year.
                    if (selectedHour < 10) {
                        DateUtil.normalizeDateString(yearTime, "yyyy") + "-" + selectedDay + " 0" + selectedHour + ":" + selectedMinute
                    } else
                        DateUtil.normalizeDateString(yearTime, "yyyy") + "-" + selectedDay + " " + selectedHour + ":" + selectedMinute
                }
            }

            // listener is dereferenced with !!, so setListener must be called before confirming.
            // The dialog closes after onConfirm returns.
            listener!!.onConfirm(timeString)
            dismiss()
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            cancelSelection()
        }
    }

    /**
     * After super.show, the window spans the full width with wrapped height and no decor padding,
     * and sits at the bottom. A touch outside then cancels it.
     */
    override fun show() {
        super.show()
        window!!.let {
            val windowManager = it.attributes
            windowManager.width = WindowManager.LayoutParams.MATCH_PARENT
            windowManager.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.decorView.setPadding(0, 0, 0, 0)
            it.setGravity(Gravity.BOTTOM)
            it.attributes = windowManager
        }

        this.setCanceledOnTouchOutside(true)
    }

}
