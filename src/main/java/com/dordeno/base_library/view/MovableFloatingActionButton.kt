/*
 * Makes a floating action button draggable inside its parent view, and treats a near-still touch
 * as a click. Every constructor registers the one touch listener. On press it records the touch
 * point. On move it follows the finger, kept inside the parent's bounds. On release it animates to
 * a left or right edge and into a vertical band. The press fields are shared across these
 * branches, so release always measures against the latest press.
 */
package com.dordeno.base_library.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dordeno.base_library.util.DensityUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class MovableFloatingActionButton : FloatingActionButton, View.OnTouchListener {

    /**
     * Raw screen coordinates of the last ACTION_DOWN; release compares against them to decide
     * whether the gesture was a click.
     */
    private var downRawX = 0f
    private var downRawY = 0f
    /**
     * Difference between the view's position and the finger at press time, so adding it to a later
     * raw coordinate keeps the same point of the button under the finger.
     */
    private var offsetX = 0f
    private var offsetY = 0f

    constructor(context: Context) : super(context) {
        setupTouchListener()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupTouchListener()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setupTouchListener()
    }

    private fun setupTouchListener() {
        setOnTouchListener(this)
    }


    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            // Returning true claims the gesture so later MOVE and UP events reach this listener.
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                downRawX = motionEvent.rawX
                downRawY = motionEvent.rawY
                offsetX = view.x - downRawX
                offsetY = view.y - downRawY
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val viewWidth = view.width
                val viewHeight = view.height
                val viewParent = view.parent as View
                val parentWidth = viewParent.width
                val parentHeight = viewParent.height

                // Example: with a parent 1000 wide, a button 100 wide and offsetX -50, a finger at
                // rawX 1020 gives 970, clamped to 900 so the button stays fully inside.
                var newX = motionEvent.rawX + offsetX
                newX = max(0f, newX)
                newX = min((parentWidth - viewWidth).toFloat(), newX)
                var newY = motionEvent.rawY + offsetY
                newY = max(0f, newY)
                newY = min((parentHeight - viewHeight).toFloat(), newY)
                view.animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start()
                return true
            }
            MotionEvent.ACTION_UP -> {
                isPressed = false
                val upRawX = motionEvent.rawX
                val upRawY = motionEvent.rawY
                val upDX = upRawX - downRawX
                val upDY = upRawY - downRawY
                val viewWidth = view.width
                val viewHeight = view.height
                val viewParent = view.parent as View
                val parentWidth = viewParent.width
                val parentHeight = viewParent.height
                var newX = motionEvent.rawX + offsetX
                newX = max(0f, newX)
                newX = min((parentWidth - viewWidth).toFloat(), newX)
                var newY = motionEvent.rawY + offsetY
                newY = max(0f, newY)
                newY = min((parentHeight - viewHeight).toFloat(), newY)


                // 吸附到左右两侧
                var newX1 :Float?=null
                // The snap side depends on which half the clamped x falls in. With a parent 1000
                // wide, x 900 is at least 500, so the button goes to the right edge, inset by the
                // button width and the dp2px(30f) margin. Otherwise it goes to that margin from
                // the left.
                if (newX>=parentWidth/2){
                    newX1 = (parentWidth-viewWidth - DensityUtils.dp2px(context,30f)).toFloat()
                }else {
                    newX1 = DensityUtils.dp2px(context,30f).toFloat()
                }

                if (newY>=parentHeight- DensityUtils.dp2px(context,100f)-viewHeight){
                    newY = (parentHeight- DensityUtils.dp2px(context,100f)-viewHeight).toFloat();
                }

                // This top limit is checked after the bottom one, so in a parent too short for
                // both it decides the final y.
                if (newY<=DensityUtils.dp2px(context,121f)+DensityUtils.sp2px(context,40f)){
                    newY = (DensityUtils.dp2px(context,121f)+DensityUtils.sp2px(context,40f)).toFloat();
                }

                view.animate()
                    .x(newX1)
                    .y(newY)
                    .setDuration(100)
                    .start()

                // 移动距离很小时视为点击
                return if (abs(upDX) < clickSlop && abs(upDY) < clickSlop) performClick() else true
            }
            else -> return super.onTouchEvent(motionEvent)
        }
    }


    companion object {
        private const val clickSlop = 10f
    }
}
