/*
 * Splits the view's height into 26 equal cells: onDraw places each letter in its cell, and
 * onTouchEvent maps the finger's y back to a cell index. The last reported index is kept in
 * touched until the gesture ends.
 */
package com.dordeno.auth.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 字母索引条: the letters A to Z drawn top to bottom; touching or sliding over a letter reports it
 * (upper case) to the listener, once each time the touched letter changes.
 */
class MySideBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface LetterListener {
        fun onLetterSelected(s: String)
    }

    private val letters = ('A'..'Z').map { it.toString() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#666666")
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
    }
    private var listener: LetterListener? = null
    private var touched = -1

    fun setOnTouchQuickSortListener(listener: LetterListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (height == 0) return
        val cell = height.toFloat() / letters.size
        for (i in letters.indices) {
            // The baseline sits half a text size below the cell's middle. With a height of 520 and
            // a text size of 12, the second letter's baseline is 20 + 16 = 36.
            canvas.drawText(letters[i], width / 2f, cell * i + (cell + paint.textSize) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (height > 0) {
                    // With a height of 520, y = 130 gives 6.5, truncated to 6, which is "G". A y
                    // above the top or at the bottom edge is clamped to 0 or 25.
                    val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
                    if (index != touched) {
                        touched = index
                        listener?.onLetterSelected(letters[index])
                    }
                }
            }
            else -> touched = -1
        }
        // Consuming the down event keeps the following move events coming to this view.
        return true
    }
}
