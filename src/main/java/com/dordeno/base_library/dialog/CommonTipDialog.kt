/*
 * Shows a titled tip dialog with up to two buttons whose labels come from the four-argument
 * constructor. onCreate inflates the layout, copies the title and labels into it, hides any button
 * whose label is empty and wires both buttons. A caller constructs it, attaches a ClickListener
 * through the chainable setListener, then calls show, which widens the window once the base show
 * has run.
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

class CommonTipDialog : Dialog {
    constructor(context: Context, theme: Int) : super(context, theme) {
    }

    private lateinit var title: String
    private lateinit var positive: String
    private lateinit var negative: String

    private lateinit var titleView: TextView

    /**
     * Delegates to the theme constructor with ActionSheetDialogStyle, then stores the three texts
     * that onCreate reads when the dialog is first shown.
     */
    constructor(context: Context, title: String, positive: String, negative: String) : this(context, R.style.ActionSheetDialogStyle) {
        this.title = title
        this.positive = positive
        this.negative = negative

    }

    private var listener: ClickListener? = null
    fun setListener(listener: ClickListener): CommonTipDialog {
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

        // TextUtils.isEmpty is true for null or "", and GONE removes the button from layout; for
        // example negative = "" leaves only the positive button visible.
        if (TextUtils.isEmpty(negative)) {
            findViewById<Button>(R.id.btn_negative).setVisibility(View.GONE)
        }

        if (TextUtils.isEmpty(positive)) {
            findViewById<Button>(R.id.btn_positive).setVisibility(View.GONE)
        }
        findViewById<Button>(R.id.btn_negative).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The listener is called before dismiss, so the callback runs while the dialog is
                // still on screen.
                this@CommonTipDialog.listener!!.setOnClickListener("ok")
                dismiss()
            }
        })

        findViewById<Button>(R.id.btn_positive).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }


    override fun show() {
        super.show()
        window
        // Attributes are read and reassigned after super.show(), so the window exists; full width
        // plus 50 pixels of decor padding on each side leaves a side margin.
        val p = window!!.attributes
        p.width = ViewGroup.LayoutParams.MATCH_PARENT
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.decorView.setPadding(50, 0, 50, 0)
        window!!.attributes = p
        setCanceledOnTouchOutside(true)
    }

}
