/*
 * Same two-button tip dialog as the plain variant, but it also hides a divider view when the
 * negative button is hidden, and each button reports its own string to the listener. Labels
 * default to empty strings, and onCreate hides any button whose label is empty. Callers chain
 * setListener and then show, which stretches the window to full width.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dordeno.base_library.R
import com.dordeno.base_library.util.ClickListener

class CommonTipWithLineDialog : Dialog {
    constructor(context: Context, theme: Int) : super(context, theme) {
    }

    /**
     * Defaults are empty rather than lateinit, so a dialog built with the theme-only constructor
     * hides both buttons instead of failing in onCreate.
     */
    private var title: String = ""
    private var positive: String = ""
    private var negative: String = ""

    private lateinit var titleView: TextView

    constructor(context: Context, title: String, positive: String, negative: String) : this(context, R.style.ActionSheetDialogStyle) {
        this.title = title
        this.positive = positive
        this.negative = negative
    }

    private var listener: ClickListener? = null
    fun setListener(listener: ClickListener): CommonTipWithLineDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tip)

        titleView = findViewById<View>(R.id.tv_title) as TextView
        titleView.setText(title)

        findViewById<Button>(R.id.btn_positive).setText(positive)
        findViewById<Button>(R.id.btn_negative).setText(negative)

        // The tv_line divider sits beside the negative button, so it is hidden with it; otherwise
        // a lone positive button would keep a stray line.
        if (TextUtils.isEmpty(negative)) {
            findViewById<Button>(R.id.btn_negative).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_line).setVisibility(View.GONE)
        }

        if (TextUtils.isEmpty(positive)) {
            findViewById<Button>(R.id.btn_positive).setVisibility(View.GONE)
        }

        findViewById<Button>(R.id.btn_negative).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                // Reports "cancel", so a listener can tell this button from the positive one,
                // which reports "ok".
                listener!!.setOnClickListener("cancel")
                dismiss()
            }
        })

        findViewById<Button>(R.id.btn_positive).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Positive click reports "ok" first and then dismisses the dialog.
                this@CommonTipWithLineDialog.listener!!.setOnClickListener("ok")
                dismiss()
            }
        })
    }


    override fun show() {
        super.show()
        window
        val p = window!!.attributes
        p.width = ViewGroup.LayoutParams.MATCH_PARENT
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.decorView.setPadding(50, 0, 50, 0)
        window!!.attributes = p
        setCanceledOnTouchOutside(true)
    }

}
