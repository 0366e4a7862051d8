/*
 * Hosts a slide-to-confirm seek bar with tag, countdown and price labels. The seek bar listener
 * caches the progress on every change. On release it fires the drag-end listener only if the
 * progress is above 70 and more than a second has passed since the last accepted release. The bar
 * is then put back to 1.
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

class DragView : RelativeLayout {

    /**
     * Last progress seen by onProgressChanged, read when tracking stops.
     */
    private var progress = 0
    /**
     * Optional; with none set, a successful drag only moves the bar.
     */
    private var dragEndListener: DragEndListener? = null
    /**
     * Time of the last accepted release; starting at 0 lets the first one through.
     */
    private var lastClickTime: Long = 0
    val MIN_CLICK_DELAY_TIME = 1000

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_drag, this, true)
        initSeekBar()
    }

    constructor(context: Context, aSet: AttributeSet) :super(context, aSet){
        LayoutInflater.from(context).inflate(R.layout.layout_drag, this, true)
        initSeekBar()
    }

    constructor(context: Context, aSet: AttributeSet, style: Int) : super(context, aSet,style){
        LayoutInflater.from(context).inflate(R.layout.layout_drag, this, true)
        initSeekBar()
    }

    private fun initSeekBar() {
        findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, newProgress: Int, fromUser: Boolean) {
                progress = newProgress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                if (progress>70){
                    val calendar: Calendar = Calendar.getInstance()
                    val time = calendar.timeInMillis
                    // Example: an accepted release at 5000 ms followed by another at 5800 ms gives
                    // 800, not over 1000, so the second is ignored; a gap of exactly 1000 is
                    // ignored too.
                    if (time - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = time
                        findViewById<SeekBar>(R.id.seek_bar).progress = 100
                        dragEndListener?.onDragEnd()
                    }
                }
                // Runs after every release, including right after the jump to 100, so the bar
                // always ends at 1.
                findViewById<SeekBar>(R.id.seek_bar).progress = 1
            }

        })
    }

    fun setDragEndListener(listener: DragEndListener) {
        dragEndListener = listener
    }

    fun setTagText(tagText:String){
        findViewById<TextView>(R.id.tv_drag_tag).text = tagText
    }

    fun setCountTime(countDownTime: String) {
        findViewById<TextView>(R.id.tv_count_time).text = countDownTime
    }
    fun setCountTimeVisibility(visible: Boolean) {
        findViewById<TextView>(R.id.tv_count_time).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setNowPriceVisibility(visible: Boolean) {
        findViewById<TextView>(R.id.tv_now_price).visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setNowPrice(nowPrice: String) {
        findViewById<TextView>(R.id.tv_now_price).text = nowPrice
    }

    fun getTimeText(): TextView {
        return findViewById(R.id.tv_count_time)
    }

    interface DragEndListener {
         fun onDragEnd();
    }

}
