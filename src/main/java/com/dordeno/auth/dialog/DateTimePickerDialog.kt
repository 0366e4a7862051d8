/*
 * A bottom-anchored dialog where the user picks a year, month and day on three NumberPicker
 * wheels, and the choice is reported as "year-month-day" text to an OnDateSelectListener. Each
 * wheel shows the strings in years, months or days through displayedValues, and its value is only
 * an index into that list, so a list and its wheel's range must always be rebuilt together. The
 * builder setters are read in onCreate, so call them before the first show(). initDate fills
 * years, then months, then days. Changing the year wheel rebuilds months and then days, and
 * changing the month wheel rebuilds days.
 */
package com.dordeno.auth.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.dordeno.auth.R
import com.dordeno.base_library.util.DateUtil
import com.dordeno.base_library.util.DebouncedClickListener
import java.util.Calendar

class DateTimePickerDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {
    /**
     * Chooses which years the year wheel lists around the current year. initDate maps BEFORE, NEXT
     * and ALL to the integer rangeType 1, 2 and 3 used by the month and day updaters.
     */
    enum class RangeMode {
        BEFORE,
        NEXT,
        ALL
    }

    /**
     * Year labels without padding, such as "2024". Wheel index i shows years[i].
     */
    private var years: ArrayList<String> = ArrayList()

    /**
     * Month labels padded to two digits ("01" to "12"), possibly only a sub-range of the year.
     */
    private var months: ArrayList<String> = ArrayList()

    /**
     * Day labels for the selected month, padded to two digits except in one single-entry case of
     * updateDayPicker.
     */
    private var days: ArrayList<String> = ArrayList()

    /**
     * currentYear, currentMonth (1-based) and currentDay are today's date, captured once in
     * initDate and used as the bounds of every range.
     */
    private var currentYear = 0

    private var currentMonth = 0

    private var currentDay = 0

    /**
     * Non-null asserted on confirm and cancel, so setListener must be called before the user
     * presses either button.
     */
    private var listener: OnDateSelectListener? = null

    private var dateType: DateType

    private var chooseType: RangeMode

    /**
     * Number of years listed on each side of the current year that the mode allows. For example, 2
     * under ALL gives five years.
     */
    private var yearRange = 1

    /**
     * Empty hides the tip view in onCreate. Any other text is shown.
     */
    private var tipText = ""

    /**
     * 更新日期
     */
    private fun updateDayPicker(selectCurrent: Boolean, rangeType: Int) {
        // Only assigned in the February branch, where it holds 28 or 29.
        val days2: Int
        days = ArrayList()
        // The wheel is cleared and collapsed to 0..0 before the new array is set, so an old,
        // larger max is never paired with a shorter new array during the rebuild.
        findViewById<NumberPicker>(R.id.numberPickerDay).displayedValues = null
        findViewById<NumberPicker>(R.id.numberPickerDay).minValue = 0
        findViewById<NumberPicker>(R.id.numberPickerDay).maxValue = 0
        findViewById<NumberPicker>(R.id.numberPickerDay).value = 0
        // Length of the selected month. February gets 29 when the selected year is a leap year and
        // 28 otherwise, April, June, September and November get 30, and the rest get 31. For
        // example, year index pointing at "2024" and month "02" gives 29.
        val days1 =
            if (months[findViewById<NumberPicker>(R.id.numberPickerMonth).value].toInt() == 2) {
                days2 =
                    if (isLeapYear(
                            years[findViewById<NumberPicker>(R.id.numberPickerYear).value].toInt()
                        )
                    ) 29 else 28
                days2
            } else if (months[findViewById<NumberPicker>(R.id.numberPickerMonth).value].toInt() == 2) {
                30
            } else if (months[findViewById<NumberPicker>(R.id.numberPickerMonth).value].toInt() == 4) {
                30
            } else if (months[findViewById<NumberPicker>(R.id.numberPickerMonth).value].toInt() == 6) {
                30
            } else if (months[findViewById<NumberPicker>(R.id.numberPickerMonth).value].toInt() == 9) {
                30
            } else if (months[findViewById<NumberPicker>(R.id.numberPickerMonth).value].toInt() == 11) {
                30
            } else {
                31
            }
        // rangeType 3 lists the whole month, 2 lists today to month end, and 1 lists the first day
        // up to today. Any other value leaves the wheel collapsed and days empty.
        when (rangeType) {
            //全部
            3 -> {
                var i = 1
                while (i <= days1) {
                    if (i < 10) {
                        days.add("0$i")
                    } else {
                        days.add("" + i)
                    }
                    i++
                }
                findViewById<NumberPicker>(R.id.numberPickerDay).displayedValues =
                    days.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerDay).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerDay).maxValue = days.size - 1
                // Today's day number may not exist in this month (today 31, month of 30), so the
                // last day is selected instead of an out-of-range index.
                if (currentDay > days1) {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = days.size - 1
                } else if (selectCurrent) {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = currentDay - 1
                } else {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = 0
                }
            }
            // When today's day number is past this month's end, the wheel holds the single
            // unpadded entry days1, e.g. "28" for a non-leap February.
            2 -> if (currentDay > days1) {
                days.add("" + days1)
                findViewById<NumberPicker>(R.id.numberPickerDay).displayedValues =
                    days.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerDay).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerDay).maxValue = days.size - 1
                findViewById<NumberPicker>(R.id.numberPickerDay).value = 0
            } else {
                // Lists from today to month end. With currentDay 15 and 30 days, "15".."30" gives
                // 16 entries, and index 0 is today.
                var i = currentDay
                while (i <= days1) {
                    if (i < 10) {
                        days.add("0$i")
                    } else {
                        days.add("" + i)
                    }
                    i++
                }
                findViewById<NumberPicker>(R.id.numberPickerDay).displayedValues =
                    days.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerDay).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerDay).maxValue = days.size - 1
                if (selectCurrent) {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = 0
                } else {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = currentDay - 1
                }
            }
            // When today's day number is past this month's end, the whole month is listed instead
            // of stopping at today.
            1 -> if (currentDay > days1) {
                var i = 1
                while (i <= days1) {
                    if (i < 10) {
                        days.add("0$i")
                    } else {
                        days.add("" + i)
                    }
                    i++
                }
                findViewById<NumberPicker>(R.id.numberPickerDay).displayedValues =
                    days.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerDay).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerDay).maxValue = days.size - 1
                if (selectCurrent) {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = days.size - 1
                } else {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = 0
                }
            } else {
                // Lists "01" up to today. With currentDay 15 that is 15 entries, and selectCurrent
                // picks index 14, today.
                var i = 1
                while (i <= currentDay) {
                    if (i < 10) {
                        days.add("0$i")
                    } else {
                        days.add("" + i)
                    }
                    i++
                }
                findViewById<NumberPicker>(R.id.numberPickerDay).displayedValues =
                    days.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerDay).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerDay).maxValue = days.size - 1
                if (selectCurrent) {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = days.size - 1
                } else {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = 0
                }
            }
            else -> {
            }
        }
    }

    /**
     * 根据选择的年份更新月份
     */
    private fun updateMonthPicker(selectCurrent: Boolean, rangeType: Int) {
        // Same rebuild pattern as the day wheel: new list, cleared wheel, then the new array and
        // range.
        months = ArrayList()
        findViewById<NumberPicker>(R.id.numberPickerMonth).displayedValues = null
        findViewById<NumberPicker>(R.id.numberPickerMonth).minValue = 0
        findViewById<NumberPicker>(R.id.numberPickerMonth).maxValue = 0
        findViewById<NumberPicker>(R.id.numberPickerMonth).value = 0
        val startIndex: Int
        // startIndex is only read by rangeType 2, which starts at the current month. For example,
        // currentMonth 9 gives "09".."12".
        startIndex = when (rangeType) {
            1 -> 1//截止日期
            2 -> currentMonth//开始日期
            3 -> 1//全部
            else -> 1
        }
        // Last month listed. Under rangeType 1 the list stops at the current month, so with
        // currentMonth 9 it is "01".."09".
        val months1 = when (rangeType) {
            1 -> currentMonth//截止日期
            2 -> 12//开始日期
            3 -> 12//全部
            else -> 12
        }
        when (rangeType) {
            3 -> {
                run {
                    var i = 1
                    while (i <= months1) {
                        if (i < 10) {
                            months.add("0$i")
                        } else {
                            months.add("" + i)
                        }
                        i++
                    }
                }
                findViewById<NumberPicker>(R.id.numberPickerMonth).displayedValues =
                    months.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerMonth).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerMonth).maxValue = months.size - 1
                // With the full year listed, index currentMonth - 1 is the current month.
                if (selectCurrent) {
                    findViewById<NumberPicker>(R.id.numberPickerMonth).value = currentMonth - 1
                } else {
                    findViewById<NumberPicker>(R.id.numberPickerMonth).value = 0
                }
            }
            2 -> {
                run {
                    var i = startIndex
                    while (i <= months1) {
                        if (i < 10) {
                            months.add("0$i")
                        } else {
                            months.add("" + i)
                        }
                        i++
                    }
                }
                findViewById<NumberPicker>(R.id.numberPickerMonth).displayedValues =
                    months.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerMonth).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerMonth).maxValue = months.size - 1
                // Index 0 is the current month, because this list starts there.
                if (selectCurrent) {
                    findViewById<NumberPicker>(R.id.numberPickerMonth).value = 0
                } else {
                    findViewById<NumberPicker>(R.id.numberPickerMonth).value = months.size - 1
                }
            }
            1 -> {
                var i = 1
                while (i <= months1) {
                    if (i < 10) {
                        months.add("0$i")
                    } else {
                        months.add("" + i)
                    }
                    i++
                }
                findViewById<NumberPicker>(R.id.numberPickerMonth).displayedValues =
                    months.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerMonth).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerMonth).maxValue = months.size - 1
                // The last entry is the current month, because this list ends there.
                if (selectCurrent) {
                    findViewById<NumberPicker>(R.id.numberPickerMonth).value = months.size - 1
                } else {
                    findViewById<NumberPicker>(R.id.numberPickerMonth).value = 0
                }
            }
        }
    }

    /**
     * 更新年份
     */
    private fun updateYearPicker() {
        // The odd name month holds the last year listed, and startIndex holds the first.
        val startIndex: Int
        val month: Int
        when (chooseType) {
            // BEFORE lists past years up to the current one. For 2024 with yearRange 1 that is
            // ["2023","2024"], and index 1 is selected.
            RangeMode.BEFORE -> {
                startIndex = currentYear - yearRange
                month = currentYear
                run {
                    var i = startIndex
                    while (i <= month) {
                        years.add("" + i)
                        i++
                    }
                }
                findViewById<NumberPicker>(R.id.numberPickerYear).displayedValues =
                    years.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerYear).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerYear).maxValue = years.size - 1
                findViewById<NumberPicker>(R.id.numberPickerYear).value = years.size - 1
            }
            // NEXT lists the current year forward, and index 0, the current year, is selected.
            RangeMode.NEXT -> {
                month = currentYear + yearRange
                var i = currentYear
                while (i <= month) {
                    years.add("" + i)
                    i++
                }
                findViewById<NumberPicker>(R.id.numberPickerYear).displayedValues =
                    years.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerYear).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerYear).maxValue = years.size - 1
                findViewById<NumberPicker>(R.id.numberPickerYear).value = 0
            }
            // ALL lists 2 * yearRange + 1 years centred on the current year.
            RangeMode.ALL -> {
                startIndex = currentYear - yearRange
                month = currentYear + yearRange
                run {
                    var i = startIndex
                    while (i <= month) {
                        years.add("" + i)
                        i++
                    }
                }
                findViewById<NumberPicker>(R.id.numberPickerYear).displayedValues =
                    years.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerYear).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerYear).maxValue = years.size - 1
                // Index yearRange is the current year, the middle of the list.
                findViewById<NumberPicker>(R.id.numberPickerYear).value = yearRange
            }
        }
    }

    /**
     * Builds the wheels in dependency order, because the month and day updaters read the year and
     * month wheels' current indices.
     */
    private fun initDate() {
        val c = Calendar.getInstance()
        currentYear = c[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-based month labels.
        currentMonth = c[Calendar.MONTH] + 1
        currentDay = c[Calendar.DAY_OF_MONTH]
        val hour = DateUtil.formatHour(System.currentTimeMillis()).toInt()
        val minute = DateUtil.standMin(System.currentTimeMillis()).toInt()
        updateYearPicker()
        // selectCurrent is true in every mode, so the wheels open on today's date.
        when (chooseType) {
            RangeMode.BEFORE -> {
                updateMonthPicker(true, 1)
                updateDayPicker(true, 1)
            }
            RangeMode.NEXT -> {
                updateMonthPicker(true, 2)
                updateDayPicker(true, 2)
            }
            RangeMode.ALL -> {
                updateMonthPicker(true, 3)
                updateDayPicker(true, 3)
            }
        }
    }

    /**
     * 是否是闰年
     */
    private fun isLeapYear(year: Int): Boolean {
        // Gregorian rule: 2024 and 2000 are leap years, and 1900 is not.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0
    }

    /**
     * Installs the year and month change handlers and the confirm and cancel buttons. Called after
     * initDate so the lists are filled before any handler reads them.
     */
    private fun setListeners() {
        findViewById<NumberPicker>(R.id.numberPickerYear).setOnValueChangedListener(object :
            NumberPicker.OnValueChangeListener {

            override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
                // Kotlin takes the first matching branch, checked in order. Under BEFORE and NEXT,
                // years.size - 1 equals yearRange, so that index lands in the "last" branch, and
                // only ALL reaches the yearRange branch.
                when (newVal) {
                    // First year: every mode lists months from the current month on and days from
                    // today on.
                    0 -> {
                        //第一个
                        when (chooseType) {
                            RangeMode.BEFORE -> {
                                updateMonthPicker(true, 2)
                                updateDayPicker(true, 2)
                            }
                            RangeMode.NEXT -> {
                                updateMonthPicker(true, 2)
                                updateDayPicker(true, 2)
                            }
                            RangeMode.ALL -> {
                                updateMonthPicker(true, 2)
                                updateDayPicker(true, 2)
                            }
                        }
                    }
                    years.size - 1 -> when (chooseType) {
                        //最后一个
                        RangeMode.BEFORE -> {
                            updateMonthPicker(true, 1)
                            updateDayPicker(true, 1)
                        }
                        // Last year under NEXT or ALL: months "01" up to the current month with
                        // January selected. January's days stop at today only when the current
                        // month is January, otherwise the whole month is listed.
                        RangeMode.NEXT -> {
                            updateMonthPicker(false, 1)
                            updateDayPicker(false, if (currentMonth == 1) 1 else 3)
                        }
                        RangeMode.ALL -> {
                            updateMonthPicker(false, 1)
                            updateDayPicker(false, if (currentMonth == 1) 1 else 3)
                        }
                    }
                    // Under ALL this index is the current year, so the full year is shown with
                    // today selected.
                    yearRange -> when (chooseType) {
                        //中间
                        RangeMode.BEFORE -> {
                            updateMonthPicker(false, 3)
                            updateDayPicker(false, 3)
                        }
                        RangeMode.NEXT -> {
                            updateMonthPicker(false, 3)
                            updateDayPicker(false, 3)
                        }
                        RangeMode.ALL -> {
                            updateMonthPicker(true, 3)
                            updateDayPicker(true, 3)
                        }
                    }
                    else -> {//中间
                        // Any other year is fully open: all months and days, with the first of
                        // each selected.
                        updateMonthPicker(false, 3)
                        updateDayPicker(false, 3)
                    }
                }
            }
        })
        findViewById<NumberPicker>(R.id.numberPickerMonth).setOnValueChangedListener(object :
            NumberPicker.OnValueChangeListener {

            override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
                // Picks the day range from the selected year and month. The current month of the
                // current year or of an edge year limits days per the mode, and every other
                // combination shows the whole month.
                if (years[findViewById<NumberPicker>(R.id.numberPickerYear).value].toInt() == currentYear
                    && months[findViewById<NumberPicker>(R.id.numberPickerMonth).value].toInt() == currentMonth
                ) {
                    when (chooseType) {
                        RangeMode.BEFORE -> updateDayPicker(true, 1)
                        RangeMode.NEXT -> updateDayPicker(true, 2)
                        RangeMode.ALL -> updateDayPicker(true, 3)
                    }
                } else if (years[findViewById<NumberPicker>(R.id.numberPickerYear).value].toInt() == currentYear
                    && months[findViewById<NumberPicker>(R.id.numberPickerMonth).value].toInt() != currentMonth
                ) {
                    // A month other than the current one in the current year shows every day, with
                    // the first selected.
                    updateDayPicker(false, 3)
                } else if (years[findViewById<NumberPicker>(R.id.numberPickerYear).value].toInt() == currentYear - yearRange
                    && months[findViewById<NumberPicker>(R.id.numberPickerMonth).value].toInt() == currentMonth
                ) {
                    when (chooseType) {
                        RangeMode.BEFORE -> updateDayPicker(true, 2)
                        RangeMode.NEXT -> updateDayPicker(true, 3)
                        // In ALL mode the first year's current month starts at today.
                        RangeMode.ALL -> updateDayPicker(true, 2)
                    }
                } else if (years[findViewById<NumberPicker>(R.id.numberPickerYear).value].toInt() == currentYear - yearRange
                    && months[findViewById<NumberPicker>(R.id.numberPickerMonth).value].toInt() != currentMonth
                ) {
                    updateDayPicker(false, 3)
                } else if (years[findViewById<NumberPicker>(R.id.numberPickerYear).value].toInt() == currentYear + yearRange
                    && months[findViewById<NumberPicker>(R.id.numberPickerMonth).value].toInt() == currentMonth
                ) {
                    // Last year's current month in every mode lists days up to today, with the
                    // first day selected.
                    when (chooseType) {
                        RangeMode.BEFORE -> updateDayPicker(false, 1)
                        RangeMode.NEXT -> updateDayPicker(false, 1)
                        RangeMode.ALL -> updateDayPicker(false, 1)
                    }
                } else if (years[findViewById<NumberPicker>(R.id.numberPickerYear).value].toInt() == currentYear + yearRange && months[findViewById<NumberPicker>(
                        R.id.numberPickerMonth
                    ).value].toInt() != currentMonth
                ) {
                    updateDayPicker(false, 3)
                } else {
                    // Years strictly between the edges always show the full month.
                    updateDayPicker(false, 3)
                }
            }
        })
        findViewById<Button>(R.id.btn_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Joins the labels under each wheel's index, e.g. "2024", "03" and "05" give
                // "2024-03-05".
                val dateText = (years[findViewById<NumberPicker>(R.id.numberPickerYear).value]
                        + "-" + months[findViewById<NumberPicker>(R.id.numberPickerMonth).value]
                        + "-" + days[findViewById<NumberPicker>(R.id.numberPickerDay).value]
                        )
                listener!!.onDateSelected(dateText)
                dismiss()
            }
        })
        // The cancel view uses the shared debounced listener, so a rapid double tap reports one
        // cancel.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                notifyCancel()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_time)
        // Blocking descendant focus keeps each wheel's inner text field from taking focus and
        // opening the keyboard. Turning off wrapSelectorWheel stops the wheels from scrolling past
        // the last entry back to the first.
        findViewById<NumberPicker>(R.id.numberPickerYear)
            .descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        findViewById<NumberPicker>(R.id.numberPickerYear).wrapSelectorWheel = false
        findViewById<NumberPicker>(R.id.numberPickerMonth)
            .descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        findViewById<NumberPicker>(R.id.numberPickerMonth).wrapSelectorWheel = false
        findViewById<NumberPicker>(R.id.numberPickerDay)
            .descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        findViewById<NumberPicker>(R.id.numberPickerDay).wrapSelectorWheel = false
        findViewById<NumberPicker>(R.id.numberPickerHour)
            .descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        findViewById<NumberPicker>(R.id.numberPickerHour).wrapSelectorWheel = false
        findViewById<NumberPicker>(R.id.numberPickerMinute)
            .descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        findViewById<NumberPicker>(R.id.numberPickerMinute).wrapSelectorWheel = false
        if (tipText.isNotEmpty()) {
            findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tip).text = tipText
        } else {
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
        }
        // YMD is the only DateType, so the hour and minute wheels are always hidden.
        when (dateType) {
            DateType.YMD -> {
                findViewById<NumberPicker>(R.id.numberPickerHour).visibility = View.GONE
                findViewById<NumberPicker>(R.id.numberPickerMinute).visibility = View.GONE
            }
        }
        // initDate runs before setListeners, so the wheels already hold data when the handlers are
        // attached.
        initDate()
        setListeners()
    }

    fun notifyCancel() {
        // Notifies the listener, then closes. This is the only path that calls onCancel, so an
        // outside tap or back press closes the dialog without it.
        listener!!.onCancel()
        dismiss()
    }

    //外部使用方法
    fun setChooseType(chooseType: RangeMode): DateTimePickerDialog {
        // Read by onCreate and the handlers, so set it before the first show().
        this.chooseType = chooseType
        return this
    }

    //外部使用方法
    fun setListener(listener: OnDateSelectListener): DateTimePickerDialog {
        this.listener = listener
        return this
    }

    //外部使用方法
    override fun show() {
        // The window attributes are adjusted after super.show(). Full width, content height, zero
        // decor padding and bottom gravity make the dialog sit as a sheet along the screen's
        // bottom edge.
        super.show()
        val dialogWindow = window
        val p = dialogWindow!!.attributes
        p.width = WindowManager.LayoutParams.MATCH_PARENT
        p.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.attributes = p
        // An outside tap cancels the dialog through Dialog itself, not through notifyCancel.
        setCanceledOnTouchOutside(true)
    }

    /**
     * Read when the year wheel is built in onCreate, so it has no effect once the dialog has been
     * created.
     */
    fun setYearRange(yearRange: Int): DateTimePickerDialog {
        this.yearRange = yearRange
        return this
    }

    /**
     * Read in onCreate: empty text keeps the tip view hidden.
     */
    fun setTipText(text: String): DateTimePickerDialog {
        tipText = text
        return this
    }

    /**
     * Controls which wheels onCreate shows. YMD hides the hour and minute wheels.
     */
    enum class DateType {
        YMD //年月日
    }

    /**
     * onDateSelected receives the joined year-month-day text and is followed by dismiss().
     * onCancel comes only from the cancel view.
     */
    interface OnDateSelectListener {
        fun onDateSelected(date: String)
        fun onCancel()
    }

    /**
     * Defaults used if the setters are not called before show().
     */
    init {
        dateType = DateType.YMD
        chooseType = RangeMode.BEFORE//已过日期
    }
}
