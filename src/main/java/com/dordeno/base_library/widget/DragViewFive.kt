/*
 * A RelativeLayout that shows a count time, a price and a tag beside a seek bar, and turns a drag
 * of the bar past 70 into one DragEndListener callback. Each constructor inflates the same layout
 * and then wires the bar. Every progress change is stored in progress. On release, a high enough
 * value that is more than MIN_CLICK_DELAY_TIME ms after the last accepted release snaps the bar to
 * 100 and notifies. Every release ends with the bar set back to 1.
 */
package com.dordeno.base_library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.dordeno.base_library.R
import java.util.Calendar

class DragViewFive : RelativeLayout {
    interface DragEndListener {
        fun onDragEnd()
    }

    private var dragEndListener: DragEndListener? = null
    /**
     * Wall-clock ms of the last accepted release; starting at 0 lets the first qualifying release
     * pass the gap check.
     */
    private var lastClickTime = 0L
    private var progress = 0
    /**
     * Minimum gap in ms between two accepted releases.
     */
    val MIN_CLICK_DELAY_TIME = 1000

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_drag_five, this, true)
        initSeekBar()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_drag_five, this, true)
        initSeekBar()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_drag_five, this, true)
        initSeekBar()
    }

    fun getTimeText(): TextView {
        return findViewById<TextView>(R.id.tv_count_time)
    }

    fun setDragEndListener(dragEndListener: DragEndListener) {
        this.dragEndListener = dragEndListener
    }

    fun setCountTimeVisibility(visibility: Boolean) {
        findViewById<TextView>(R.id.tv_count_time).visibility =
            if (visibility) View.VISIBLE else View.GONE
    }

    fun setCountTime(countDownTime: String) {
        findViewById<TextView>(R.id.tv_count_time).text = countDownTime
    }

    fun setNowPriceVisibility(visibility: Boolean) {
        findViewById<TextView>(R.id.tv_now_price).visibility =
            if (visibility) View.VISIBLE else View.GONE
    }

    fun setTagText(tagText: String) {
        findViewById<TextView>(R.id.tv_drag_tag).text = tagText
    }

    fun setNowPrice(nowPrice: String) {
        findViewById<TextView>(R.id.tv_now_price).text = nowPrice
    }

    /**
     * Called only after inflation, since seek_bar exists only once the layout is inflated.
     */
    private fun initSeekBar() {
        findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Programmatic changes are stored too, so the reset to 1 below also overwrites
                // this value.
                this@DragViewFive.progress = progress

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The check is strict: a release at 71 passes, one at 70 does not.
                if (progress > 70) {
                    val cal = Calendar.getInstance()
                    // Example: releases at 5000 and 5800 ms; the second is ignored because 800 is
                    // not above 1000, and exactly 1000 apart is ignored as well.
                    if (cal.getTimeInMillis() - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = cal.getTimeInMillis();
                        findViewById<SeekBar>(R.id.seek_bar).progress = 100
                        if (dragEndListener != null) dragEndListener!!.onDragEnd()
                    }

                }
                // Runs after every release, accepted or not, so the bar always returns to 1.
                findViewById<SeekBar>(R.id.seek_bar).progress = 1
            }
        })
    }
}
