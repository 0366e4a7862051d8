/*
 * Shows a dialog with year, month and day NumberPickers whose choices are limited to a window
 * around today, set by rangeType and yearRange, and reports the pick as a "year-month-day" string
 * through PickerListener. onCreate loads the layout, fills the pickers through initCurrentDate and
 * then attaches handlers. Each picker shows string labels from yearList, monthList or dayList, and
 * its value is an index into that list. Changing the year refills months and days, and changing
 * the month refills days. The fill codes are 1 (up to today), 2 (from today) and 3 (whole month or
 * year); fillDayPicker reads the current year and month selections, so it must run after
 * fillMonthPicker.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.dordeno.base_library.R
import com.dordeno.base_library.util.DateUtil
import com.dordeno.base_library.util.DebouncedClickListener
import java.util.Calendar

/**
 * Uses the ActionSheetDialogStyle theme; show() then stretches the window to full width and pins
 * it to the bottom of the screen.
 */
class DateTimePickerDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * Only YMD exists, and onCreate hides the hour and minute pickers for it.
     */
    enum class PickerMode {
        YMD
    }
    /**
     * Sets which side of today the selectable window lies on; fillYearPicker, initCurrentDate and
     * both picker handlers branch on it.
     */
    enum class RangeType {
        BEFORE,    //之前 向前
        NEXT,      //之后 向后
        ALL        //所有范围
    }

    /**
     * onConfirm receives the joined labels from the submit button, and onCancel is called from
     * cancelSelection.
     */
    interface PickerListener {
        fun onConfirm(text: String)
        fun onCancel()
    }
    /**
     * Null until setPickerListener is called; the submit handler and cancelSelection dereference
     * it with !!, so it must be set before either runs.
     */
    private var listener : PickerListener? = null

    //年data
    private var currentYear = 0
    /**
     * The year picker's value is an index into this list. The list is appended to rather than
     * replaced, so fillYearPicker must only run once per dialog.
     */
    private var yearList = ArrayList<String>()
    //月data
    private var currentMonth = 0
    /**
     * Zero-padded month labels, rebuilt on each fillMonthPicker call; only non-null strings are
     * ever added, which is what the !! reads elsewhere depend on.
     */
    private var monthList = ArrayList<String?>()
    //日data
    private var currentDay = 0
    /**
     * Day labels, rebuilt by fillDayPicker; the submit handler reads the chosen label by the day
     * picker's index.
     */
    private var dayList = java.util.ArrayList<String>()
    //时间模式
    private var mode:PickerMode = PickerMode.YMD
    //可选范围类型
    private var rangeType: RangeType = RangeType.BEFORE
    //可选范围年限
    private var yearRange : Int = 1
    //提示文字
    private var tipText : String = ""

    /**
     * Snapshots today's year, 1-based month and day into the fields that every later fill and
     * handler compares against, then fills all three pickers with the current year selected.
     * rangeType maps to fill code 1, 2 or 3: BEFORE starts with months and days up to today, NEXT
     * with today onward, and ALL with the whole year and today selected.
     */
    private fun initCurrentDate(){
        val calendar = Calendar.getInstance()
        currentYear = calendar[Calendar.YEAR]
        // Calendar.MONTH is 0-based; adding 1 makes currentMonth match the 01..12 labels.
        currentMonth = calendar[Calendar.MONTH] + 1
        currentDay = calendar[Calendar.DAY_OF_MONTH]
        val time: String = DateUtil.formatHour(System.currentTimeMillis())
        val currentHour = time.toInt()
        val timeMinute: String = DateUtil.standMin(System.currentTimeMillis())
        val currentMinute = timeMinute.toInt()

        //下拉年
        fillYearPicker()

        //下拉月
        when (rangeType) {
            RangeType.BEFORE -> {
                fillMonthPicker(true, 1)
                //下拉日
                fillDayPicker(true, 1)
            }
            RangeType.NEXT -> {
                fillMonthPicker(true, 2)
                //下拉日
                fillDayPicker(true, 2)
            }
            RangeType.ALL -> {
                fillMonthPicker(true, 3)
                //下拉日
                fillDayPicker(true, 3)
            }
        }
    }

    /**
     * Builds the year labels for the window and selects the current year. With current year Y and
     * yearRange 1, BEFORE gives [Y-1, Y] and selects index 1. NEXT gives [Y, Y+1] and selects
     * index 0. ALL gives [Y-1, Y, Y+1] and selects index yearRange, the middle entry.
     */
    private fun fillYearPicker(){
        var start: Int
        var end: Int
        when (rangeType) {
            RangeType.BEFORE -> {
                end = currentYear
                start = end - yearRange
                while (start <= end) {
                    yearList.add("" + start)
                    start++
                }
                findViewById<NumberPicker>(R.id.numberPickerYear).displayedValues = yearList.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerYear).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerYear).maxValue = yearList.size - 1
                findViewById<NumberPicker>(R.id.numberPickerYear).value = yearList.size - 1
            }
            RangeType.NEXT -> {
                end = currentYear
                start = end + yearRange
                while (end <= start) {
                    yearList.add("" + end)
                    end++
                }
                findViewById<NumberPicker>(R.id.numberPickerYear).displayedValues = yearList.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerYear).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerYear).maxValue = yearList.size - 1
                findViewById<NumberPicker>(R.id.numberPickerYear).value = 0
            }
            RangeType.ALL -> {
                end = currentYear
                start = end - yearRange
                var k: Int
                // k is the last year, so ALL spans 2 * yearRange + 1 entries centred on the
                // current year.
                k = currentYear + yearRange
                while (start <= k) {
                    yearList.add("" + start)
                    start++
                }
                findViewById<NumberPicker>(R.id.numberPickerYear).displayedValues = yearList.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerYear).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerYear).maxValue = yearList.size - 1
                findViewById<NumberPicker>(R.id.numberPickerYear).value = yearRange
            }
        }
    }

    /**
     * Rebuilds monthList for the selected year. Code 1 lists 01..currentMonth for the year where
     * the window ends, code 2 lists currentMonth..12 for the year where it starts, and code 3
     * lists all twelve. With isCurrentYear true, each code lands on currentMonth: code 1 selects
     * the last entry, code 2 the first, and code 3 index currentMonth - 1. With false, code 2
     * selects 12 and the others select 01. Example: currentMonth 5 with code 2 gives 05..12, eight
     * entries.
     */
    private fun fillMonthPicker(isCurrentYear: Boolean, rangeCode : Int ){
        monthList = ArrayList()
        // NumberPicker indexes displayedValues by value. Clearing the labels and collapsing the
        // range to 0..0 first keeps a shorter new list from meeting an old, larger maxValue or
        // value.
        findViewById<NumberPicker>(R.id.numberPickerMonth).displayedValues = null
        findViewById<NumberPicker>(R.id.numberPickerMonth).minValue = 0
        findViewById<NumberPicker>(R.id.numberPickerMonth).maxValue = 0
        findViewById<NumberPicker>(R.id.numberPickerMonth).value = 0

        var start: Int
        var end: Int

        when (rangeCode) {
            1 -> end = currentMonth
            2 -> end = currentMonth
            3 -> end = 12
            else -> end = 12
        }
        when (rangeCode) {
            1 -> {
                start = 1
                while (start <= end) {
                    // Months below 10 get a leading zero, so labels read 01..12 and the submitted
                    // string always has two-digit months.
                    if (start < 10) {
                        monthList.add("0$start")
                    } else {
                        monthList.add(start.toString())
                    }
                    start++
                }
                findViewById<NumberPicker>(R.id.numberPickerMonth).displayedValues = monthList.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerMonth).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerMonth).maxValue = monthList.size - 1
                if (isCurrentYear) {
                    findViewById<NumberPicker>(R.id.numberPickerMonth).value = monthList.size - 1
                } else {
                    findViewById<NumberPicker>(R.id.numberPickerMonth).value = 0
                }
            }
            2 -> {
                start = currentMonth
                while (start <= 12) {
                    if (start < 10) {
                        monthList.add("0$start")
                    } else {
                        monthList.add(start.toString())
                    }
                    start++
                }
                findViewById<NumberPicker>(R.id.numberPickerMonth).displayedValues = monthList.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerMonth).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerMonth).maxValue = monthList.size - 1
                if (isCurrentYear) {
                    findViewById<NumberPicker>(R.id.numberPickerMonth).value = 0
                } else {
                    findViewById<NumberPicker>(R.id.numberPickerMonth).value = monthList.size - 1
                }
            }
            3 -> {
                start = 1
                while (start <= 12) {
                    if (start < 10) {
                        monthList.add("0$start")
                    } else {
                        monthList.add(start.toString())
                    }
                    start++
                }
                findViewById<NumberPicker>(R.id.numberPickerMonth).displayedValues = monthList.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerMonth).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerMonth).maxValue = monthList.size - 1
                if (isCurrentYear) {
                    // Index currentMonth - 1 selects currentMonth because this list starts at 01.
                    findViewById<NumberPicker>(R.id.numberPickerMonth).value = currentMonth - 1
                } else {
                    findViewById<NumberPicker>(R.id.numberPickerMonth).value = 0
                }
            }
        }
    }

    /**
     * Rebuilds dayList for the month selected in the month picker and the year selected in the
     * year picker, so the month picker must already hold its new list and value. Code 1 lists day
     * 1 up to today, clamped to the month's length. Code 2 lists today through the month's end,
     * and code 3 lists the whole month. isCurrentYear picks where the selection starts in each
     * branch.
     */
    private fun fillDayPicker(isCurrentYear : Boolean, rangeCode : Int){
        dayList = ArrayList()
        // Reset before refilling, as in fillMonthPicker, so the new list never meets an old
        // maxValue.
        findViewById<NumberPicker>(R.id.numberPickerDay).displayedValues = null
        findViewById<NumberPicker>(R.id.numberPickerDay).minValue = 0
        findViewById<NumberPicker>(R.id.numberPickerDay).maxValue = 0
        findViewById<NumberPicker>(R.id.numberPickerDay).value = 0

        val monthDays : Int
        // Month length comes from the selected label. February is 29 or 28 by isLeapYear on the
        // selected year, April, June, September and November have 30, and the rest have 31. For
        // example, 02 in year 400 gives 29, while 02 in year 100 gives 28.
        monthDays = if (monthList[findViewById<NumberPicker>(R.id.numberPickerMonth).value]!!.toInt() == 2) {
            if (isLeapYear(yearList[findViewById<NumberPicker>(R.id.numberPickerYear).value].toInt())) 29 else 28
        } else if (monthList[findViewById<NumberPicker>(R.id.numberPickerMonth).value]!!.toInt() != 2) {
            if (monthList[findViewById<NumberPicker>(R.id.numberPickerMonth).value]!!.toInt() == 4) {
                30
            } else if (monthList[findViewById<NumberPicker>(R.id.numberPickerMonth).value]!!.toInt() == 6) {
                30
            } else if (monthList[findViewById<NumberPicker>(R.id.numberPickerMonth).value]!!.toInt() == 9) {
                30
            } else if (monthList[findViewById<NumberPicker>(R.id.numberPickerMonth).value]!!.toInt() == 11) {
                30
            } else {
                31
            }
        } else {
            30
        }

        var start: Int
        var end: Int
        when (rangeCode) {
            // When today's day number does not exist in the selected month, the list is clamped to
            // the month's length. Example: currentDay 31 with month 04 gives 01..30, and 30 is
            // selected when isCurrentYear is true.
            1 -> if (currentDay > monthDays) {
                end = monthDays
                start = 1
                while (start <= end) {
                    if (start < 10) {
                        dayList.add("0$start")
                    } else {
                        dayList.add(start.toString())
                    }
                    start++
                }
                findViewById<NumberPicker>(R.id.numberPickerDay).displayedValues = dayList.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerDay).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerDay).maxValue = dayList.size - 1
                if (isCurrentYear) {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = dayList.size - 1
                } else {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = 0
                }
            } else {
                // Otherwise the list stops at today; currentDay 9 gives 01..09.
                end = currentDay
                start = 1
                while (start <= end) {
                    if (start < 10) {
                        dayList.add("0$start")
                    } else {
                        dayList.add(start.toString())
                    }
                    start++
                }
                findViewById<NumberPicker>(R.id.numberPickerDay).displayedValues = dayList.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerDay).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerDay).maxValue = dayList.size - 1
                if (isCurrentYear) {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = dayList.size - 1
                } else {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = 0
                }
            }
            // Code 2 when today's day number is past the month's end: only the month's last day
            // remains, as a single unpadded label such as 30. It needs no padding, since every
            // month has at least 28 days.
            2 -> if (currentDay > monthDays) {
                end = monthDays
                start = end
                dayList.add(start.toString())
                findViewById<NumberPicker>(R.id.numberPickerDay).displayedValues = dayList.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerDay).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerDay).maxValue = dayList.size - 1
                findViewById<NumberPicker>(R.id.numberPickerDay).value = 0
            } else {
                // Lists today through the month's end; currentDay 20 in a 31-day month gives
                // 20..31, twelve entries.
                start = currentDay
                end = monthDays
                while (start <= end) {
                    if (start < 10) {
                        dayList.add("0$start")
                    } else {
                        dayList.add(start.toString())
                    }
                    start++
                }
                findViewById<NumberPicker>(R.id.numberPickerDay).displayedValues = dayList.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerDay).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerDay).maxValue = dayList.size - 1
                if (isCurrentYear) {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = 0
                } else {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = currentDay - 1
                }
            }
            // Code 3 clamped case: the full month is listed and its last day is selected whatever
            // isCurrentYear is, so a day number past the month's end lands on the final day.
            3 -> if (currentDay > monthDays) {
                end = monthDays
                start = 1
                while (start <= end) {
                    if (start < 10) {
                        dayList.add("0$start")
                    } else {
                        dayList.add(start.toString())
                    }
                    start++
                }
                findViewById<NumberPicker>(R.id.numberPickerDay).displayedValues = dayList.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerDay).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerDay).maxValue = dayList.size - 1
                findViewById<NumberPicker>(R.id.numberPickerDay).value = dayList.size - 1
            } else {
                end = monthDays
                start = 1
                while (start <= end) {
                    if (start < 10) {
                        dayList.add("0$start")
                    } else {
                        dayList.add(start.toString())
                    }
                    start++
                }
                findViewById<NumberPicker>(R.id.numberPickerDay).displayedValues = dayList.toTypedArray()
                findViewById<NumberPicker>(R.id.numberPickerDay).minValue = 0
                findViewById<NumberPicker>(R.id.numberPickerDay).maxValue = dayList.size - 1
                // Index currentDay - 1 points at today because this list starts at 01.
                if (isCurrentYear) {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = currentDay - 1
                } else {
                    findViewById<NumberPicker>(R.id.numberPickerDay).value = 0
                }
            }
        }

    }

    // 闰年标准:
    //    1. 能被4整除并且不能被100整除
    //    2. 能被400整除
    private fun isLeapYear(year: Int): Boolean {
        // && binds tighter than ||, so this reads as (divisible by 4 and not by 100) or divisible
        // by 400.
        return year % 4 == 0 && year % 100 != 0
                || year % 400 == 0
    }

    /**
     * Must run after initCurrentDate, because the handlers index yearList, monthList and dayList
     * by the pickers' values, and those lists must already be filled.
     */
    private fun setPickerListeners() {
        // newValue is an index into yearList, not a year: index 0 is the earliest year, the last
        // index is the latest, and for ALL index yearRange is the current year. The checks run in
        // that order, so with BEFORE and yearRange 1 the current year at index 1 takes the
        // last-index branch. NumberPicker.setValue does not notify listeners, so refilling months
        // here does not trigger the month handler, and days are refilled directly.
        findViewById<NumberPicker>(R.id.numberPickerYear).setOnValueChangedListener { _: NumberPicker, _: Int, newValue: Int ->
            if (newValue == 0) {
                if(rangeType == RangeType.BEFORE){
                    fillMonthPicker(true, 2)
                    //下拉日
                    fillDayPicker(true, 2)
                }else{
                    fillMonthPicker(true, 2)
                    //下拉日
                    fillDayPicker(true, 2)
                }
            } else if (newValue == yearList.size - 1) {
                // For BEFORE, the latest year is the current year, so months and days run up to
                // today. For NEXT and ALL, it lies yearRange years ahead, so months run
                // 01..currentMonth with 01 selected. Days use code 1 only when currentMonth is 1,
                // because then January is where the window ends; otherwise the selected January is
                // open in full.
                when (rangeType) {
                    RangeType.BEFORE -> {
                        fillMonthPicker(true, 1)
                        //下拉日
                        fillDayPicker(true, 1)
                    }
                    RangeType.NEXT -> {
                        fillMonthPicker(false, 1)
                        //下拉日
                        fillDayPicker(false, if (currentMonth == 1) 1 else 3)
                    }
                    RangeType.ALL -> {
                        fillMonthPicker(false, 1)
                        //下拉日
                        fillDayPicker(false, if (currentMonth == 1) 1 else 3)
                    }
                }
            } else if (newValue == yearRange) {
                // For ALL, index yearRange is the current year, so all twelve months open with
                // today's month and day preselected.
                if (rangeType == RangeType.ALL) {
                    fillMonthPicker(true, 3)
                    //下拉日
                    fillDayPicker(true, 3)
                } else {
                    fillMonthPicker(false, 3)
                    //下拉日
                    fillDayPicker(false, 3)
                }
            } else {
                // Any other index is a year strictly inside the window, so the whole year and
                // whole month are open, starting at 01.
                fillMonthPicker(false, 3)
                //下拉日
                fillDayPicker(false, 3)
            }
        }

        // After a month scroll, only the day picker is refilled, with a fill code chosen by where
        // the selected year and month sit in the window. Each case returns early, so the first
        // match wins, and anything matching none of them gets the whole month starting at 01.
        findViewById<NumberPicker>(R.id.numberPickerMonth).setOnValueChangedListener { _, _, _ ->
            if (yearList[findViewById<NumberPicker>(R.id.numberPickerYear).value].toInt() == currentYear) {
                if (monthList[findViewById<NumberPicker>(R.id.numberPickerMonth).value]!!.toInt() == currentMonth) {
                    when (rangeType) {
                        RangeType.BEFORE -> {
                            //下拉日
                            fillDayPicker(true, 1)
                            return@setOnValueChangedListener
                        }
                        RangeType.NEXT -> {
                            //下拉日
                            fillDayPicker(true, 2)
                            return@setOnValueChangedListener
                        }
                        RangeType.ALL -> {
                            //下拉日
                            fillDayPicker(true, 3)
                            return@setOnValueChangedListener
                        }
                    }
                }
            }

            // Current year, another month: the whole month is open, starting at 01.
            if (yearList[findViewById<NumberPicker>(R.id.numberPickerYear).value].toInt() == currentYear) {
                if (monthList[findViewById<NumberPicker>(R.id.numberPickerMonth).value]!!.toInt() != currentMonth) {
                    //下拉日
                    fillDayPicker(false, 3)
                    return@setOnValueChangedListener
                }
            }

            // For BEFORE and ALL, currentYear - yearRange is the first year of the window, which
            // opens on today's day number there, so code 2 lists from currentDay onward.
            if (yearList[findViewById<NumberPicker>(R.id.numberPickerYear).value].toInt() == currentYear - yearRange) {
                if (monthList[findViewById<NumberPicker>(R.id.numberPickerMonth).value]!!.toInt() == currentMonth) {
                    when (rangeType) {
                        RangeType.BEFORE -> {
                            //下拉日
                            fillDayPicker(true, 2)
                            return@setOnValueChangedListener
                        }
                        RangeType.NEXT -> {
                            //下拉日
                            fillDayPicker(true, 3)
                            return@setOnValueChangedListener
                        }
                        RangeType.ALL -> {
                            fillDayPicker(true, 2)
                            return@setOnValueChangedListener
                        }
                    }
                }
            }

            if (yearList[findViewById<NumberPicker>(R.id.numberPickerYear).value].toInt() == currentYear - yearRange) {
                if (monthList[findViewById<NumberPicker>(R.id.numberPickerMonth).value]!!.toInt() != currentMonth) {
                    //下拉日
                    fillDayPicker(false, 3)
                    return@setOnValueChangedListener
                }
            }

            // For NEXT and ALL, currentYear + yearRange is the last year of the window, which ends
            // on today's day number there, so code 1 lists 01..currentDay with 01 selected.
            if (yearList[findViewById<NumberPicker>(R.id.numberPickerYear).value].toInt() == currentYear + yearRange) {
                if (monthList[findViewById<NumberPicker>(R.id.numberPickerMonth).value]!!.toInt() == currentMonth) {
                    when (rangeType) {
                        RangeType.BEFORE -> {
                            fillDayPicker(false, 1)
                            return@setOnValueChangedListener
                        }
                        RangeType.NEXT -> {
                            fillDayPicker(false, 1)
                            return@setOnValueChangedListener
                        }
                        RangeType.ALL -> {
                            fillDayPicker(false, 1)
                            return@setOnValueChangedListener
                        }
                    }
                }
            }

            if (yearList[findViewById<NumberPicker>(R.id.numberPickerYear).value].toInt() == currentYear + yearRange) {
                if (monthList[findViewById<NumberPicker>(R.id.numberPickerMonth).value]!!.toInt() != currentMonth) {
                    //下拉日
                    fillDayPicker(false, 3)
                    return@setOnValueChangedListener
                }
            }
            //下拉日
            fillDayPicker(false, 3)
        }

        // Joins the three selected labels; year Y, month 05 and day 09 become "Y-05-09". The
        // result goes to onConfirm before the dialog closes. Labels are read by each picker's
        // index, so the lists must match what the pickers show.
        findViewById<Button>(R.id.btn_submit).setOnClickListener {
            val year = yearList[findViewById<NumberPicker>(R.id.numberPickerYear).value]
            val month = monthList[findViewById<NumberPicker>(R.id.numberPickerMonth).value]
            val day = dayList[findViewById<NumberPicker>(R.id.numberPickerDay).value]

            val time = "$year-$month-$day"
            listener!!.onConfirm(time)
            dismiss()
        }

        // Cancel goes through DebouncedClickListener's onSingleClick and then cancelSelection.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener( object : DebouncedClickListener(){
            override fun onSingleClick(view: View) {
                cancelSelection()
            }
        })
    }

    /**
     * Order matters: the layout must be set before any findViewById, and initCurrentDate must fill
     * the pickers before setPickerListeners attaches handlers that index their lists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_time)

        // FOCUS_BLOCK_DESCENDANTS keeps each picker's inner text field from taking focus, so
        // values change only by scrolling and no keyboard opens. wrapSelectorWheel false stops the
        // wheel from wrapping from the last entry back to the first.
        findViewById<NumberPicker>(R.id.numberPickerYear).descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        findViewById<NumberPicker>(R.id.numberPickerYear).wrapSelectorWheel = false
        findViewById<NumberPicker>(R.id.numberPickerMonth).descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        findViewById<NumberPicker>(R.id.numberPickerMonth).wrapSelectorWheel = false
        findViewById<NumberPicker>(R.id.numberPickerDay).descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        findViewById<NumberPicker>(R.id.numberPickerDay).wrapSelectorWheel = false
        findViewById<NumberPicker>(R.id.numberPickerHour).descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        findViewById<NumberPicker>(R.id.numberPickerHour).wrapSelectorWheel = false
        findViewById<NumberPicker>(R.id.numberPickerMinute).descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        findViewById<NumberPicker>(R.id.numberPickerMinute).wrapSelectorWheel = false

        // The tip row shows only when tipText is non-empty and is removed from the layout
        // otherwise.
        if (tipText.isNotEmpty()){
            findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tip).text = tipText
        }
        else findViewById<TextView>(R.id.tv_tip).visibility = View.GONE

        // YMD hides the hour and minute pickers, leaving only year, month and day.
        when (mode) {
            PickerMode.YMD -> {
                findViewById<NumberPicker>(R.id.numberPickerHour).visibility = View.GONE
                findViewById<NumberPicker>(R.id.numberPickerMinute).visibility = View.GONE
            }
        }

        initCurrentDate()
        setPickerListeners()
    }

    /**
     * Also called by the cancel handler; it notifies onCancel before dismissing and needs a
     * listener to be set.
     */
    fun cancelSelection() {
        listener!!.onCancel()
        dismiss()
    }

    /**
     * Returns this, so the call can be chained before show().
     */
    fun setPickerListener(listener: PickerListener): DateTimePickerDialog {
        this.listener = listener
        return this
    }

    /**
     * Window attributes are changed after super.show(), once the window exists: full width,
     * content height, no decor padding and bottom gravity, so the pickers sit as a sheet along the
     * bottom edge of the screen.
     */
    override fun show() {
        super.show()
        val dialogWindow = window
        val lp = dialogWindow!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        dialogWindow.setGravity(Gravity.BOTTOM)
        dialogWindow.attributes = lp
        // Touching outside cancels through Dialog's own cancel path rather than cancelSelection,
        // so onCancel is not called in that case.
        setCanceledOnTouchOutside(true)
    }
}
