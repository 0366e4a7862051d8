/*
 * Shows a title with up to two buttons and reports the choice to a ClickListener as the string
 * "ok" or "cancel", then dismisses. The four-argument constructor supplies the texts, which
 * onCreate binds on the first show(). An empty label hides its button. show() sizes the window and
 * blocks back and outside touches, so the user can leave it only through a button.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.dordeno.base_library.R
import com.dordeno.base_library.util.ClickListener

class CommonTipDialog2 : Dialog {

    private lateinit var titleView: TextView
    private var listener: ClickListener? = null

    private lateinit var title: String
    private lateinit var positive: String
    private lateinit var negative: String

    /**
     * Leaves title, positive and negative uninitialized, and onCreate reads them, so showing a
     * dialog built only through this constructor throws.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * @param context
     * @param title    标题
     * @param positive 确认按钮的文字
     * @param negative 取消按钮的文字
     */
    constructor(context: Context, title: String, positive: String, negative: String) : this(
        context,
        R.style.ActionSheetDialogStyle
    ) {
        this.title = title
        this.positive = positive
        this.negative = negative
    }

    fun setListener(listener: ClickListener): CommonTipDialog2 {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tip)


        titleView = findViewById(R.id.tv_title)
        titleView.text = title
        findViewById<Button>(R.id.btn_positive).text = positive
        findViewById<Button>(R.id.btn_negative).text = negative

        // An empty string hides that button: for example, negative = "" gives a dialog with just
        // the positive button.
        if (TextUtils.isEmpty(negative)) {
            findViewById<Button>(R.id.btn_negative).visibility = View.GONE
        }
        if (TextUtils.isEmpty(positive)) {
            findViewById<Button>(R.id.btn_positive).visibility = View.GONE
        }
        // listener is dereferenced with !!, so setListener must be called before any button tap.
        // Otherwise the tap throws before dismiss().
        findViewById<Button>(R.id.btn_negative).setOnClickListener {
            listener!!.setOnClickListener("cancel")
            dismiss()
        }

        findViewById<Button>(R.id.btn_positive).setOnClickListener {
            listener!!.setOnClickListener("ok")
            dismiss()
        }
    }

    override fun show() {
        super.show()

        val window = window
        val params = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.decorView.setPadding(50, 0, 50, 0)
        window.attributes = params
        // The key listener, the outside-touch setting and setCancelable(false) together leave the
        // buttons as the only way for the user to close it.
        setOnKeyListener(NoBackKeyListener)

        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }


    /**
     * Returns true for every key, which consumes it, so no key event reaches the dialog's default
     * handling, including back.
     */
    private object NoBackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            return true
        }
    }
}
