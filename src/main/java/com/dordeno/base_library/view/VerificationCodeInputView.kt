/*
 * Builds its whole UI in code: a horizontal row of CODE_LENGTH equal-width TextView boxes, with an
 * invisible EditText stretched over the frame on top. Taps and keyboard input go to the EditText,
 * and its TextWatcher copies one character into each box before notifying the listener. clearCode
 * empties the EditText, which runs the same watcher and blanks every box.
 */
package com.dordeno.base_library.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A row of digit boxes for an SMS code. One transparent EditText over the row takes the typing; each edit is
 * reported through [OnInputListener.onInput], and the code once every box is filled through
 * [OnInputListener.onInputComplete].
 */
class VerificationCodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnInputListener {
        fun onInputComplete(code: String?)
        fun onInput()
    }

    /**
     * In display order: box i shows character i of the code.
     */
    private val boxes = ArrayList<TextView>()
    /**
     * Holds the real text; the boxes only mirror it.
     */
    private val editText = EditText(context)
    private var listener: OnInputListener? = null

    init {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        // 8dp on each side of every box, so neighbouring boxes are 16dp apart.
        val margin = dp(8f)
        for (i in 0 until CODE_LENGTH) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.setTextColor(Color.parseColor("#333333"))
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
            box.background = GradientDrawable().apply {
                setColor(Color.WHITE)
                setStroke(dp(1f), Color.parseColor("#CCCCCC"))
                cornerRadius = dp(4f).toFloat()
            }
            // Width 0 with weight 1 shares the row width equally among the boxes; each is 52dp
            // high.
            val params = LinearLayout.LayoutParams(0, dp(52f), 1f)
            params.setMargins(margin, 0, margin, 0)
            row.addView(box, params)
            boxes.add(box)
        }
        // The row goes in first so the EditText added later lies on top of it.
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        editText.background = null
        // Hidden cursor, transparent text and zero alpha leave only the boxes showing digits,
        // while the EditText still takes taps and focus.
        editText.isCursorVisible = false
        editText.setTextColor(Color.TRANSPARENT)
        editText.alpha = 0f
        // Filling the frame lets a tap on any box focus the field.
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: ""
                for (i in boxes.indices) {
                    // E.g. code "27": boxes 0 and 1 show "2" and "7", boxes 2 and 3 are blanked.
                    boxes[i].text = if (i < code.length) code.substring(i, i + 1) else ""
                }
                listener?.onInput()
                // The length filter caps the text at four, so this fires only when the last box is
                // filled.
                if (code.length == CODE_LENGTH) {
                    listener?.onInputComplete(code)
                }
            }
        })
    }

    fun setOnInputListener(listener: OnInputListener) {
        this.listener = listener
    }

    /** Empties every box, e.g. after the server refused the code, so it can be typed again. */
    fun clearCode() {
        // Goes through the watcher: every box is blanked and onInput fires, but not
        // onInputComplete.
        editText.setText("")
    }

    /**
     * Truncates rather than rounds: 1dp at density 2.75 gives 2px.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    companion object {
        /** The server sends four-digit codes. */
        const val CODE_LENGTH = 4
    }
}
