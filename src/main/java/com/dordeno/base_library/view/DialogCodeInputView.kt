/*
 * Configures itself in init with a numeric input type, a length filter, centred widely spaced text
 * and a TextWatcher that reports to the listener after each change. The listener is optional and
 * replaceable; edits made before one is set go unreported.
 */
package com.dordeno.base_library.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText

/**
 * The SMS code field of a dialog: digits only, [CODE_LENGTH] at most. Each edit is reported through
 * [OnInputListener.onInput], and the code once it is complete through [OnInputListener.onComplete].
 */
class DialogCodeInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface OnInputListener {
        fun onComplete(szInfo: String)
        fun onInput()
    }

    private var listener: OnInputListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // The filter cuts typed or pasted text at CODE_LENGTH characters, so the text never grows
        // past four.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        gravity = Gravity.CENTER
        // Letter spacing is in ems: 1f puts a full em between digits.
        letterSpacing = 1f
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: ""
                // onInput fires on every change, deletions included; onComplete fires whenever the
                // length reaches exactly four, so deleting and retyping the last digit fires it
                // again.
                listener?.onInput()
                if (code.length == CODE_LENGTH) listener?.onComplete(code)
            }
        })
    }

    fun setOnInputListener(listener: OnInputListener) {
        this.listener = listener
    }

    companion object {
        /** The server sends four-digit codes. */
        const val CODE_LENGTH = 4
    }
}
