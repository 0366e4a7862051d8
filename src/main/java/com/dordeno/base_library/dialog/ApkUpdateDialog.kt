/*
 * Shows an update prompt with a message and two buttons, and hands the stored url to an
 * UpdateCallback when the user confirms. The chained setters fill fields that onCreate reads once,
 * on the first show(), so they must be called before that. The buttons report taps through the
 * callback, and only the confirm path dismisses the dialog itself. show() then makes the window
 * full width with side padding and centres it.
 */
package com.dordeno.base_library.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.dordeno.base_library.R
import com.dordeno.base_library.util.DebouncedClickListener

class ApkUpdateDialog(activity: Activity, context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {
    // ===========================================================
    // Fields
    // ===========================================================

    private var listener: UpdateCallback? = null

    /**
     * Copied into tv_text only in onCreate, so calling setText after the first show() does not
     * change the text on screen.
     */
    private var text: String = ""
    /**
     * Passed unchanged to UpdateCallback.confirm on a positive tap; it stays empty if setUrl is
     * never called.
     */
    private var url: String = ""

    // ===========================================================
    // Methods
    // ===========================================================

    fun setListener(listener: UpdateCallback): ApkUpdateDialog {
        this.listener = listener
        return this
    }

    fun setText(text: String): ApkUpdateDialog {
        this.text = text
        return this
    }

    fun setUrl(url: String): ApkUpdateDialog {
        this.url = url
        return this

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_apkupdate)
        findViewById<TextView>(R.id.tv_text).text = text
        bindClickListeners()
    }

    private fun bindClickListeners() {
        // The negative button only notifies close() and does not dismiss, so closing is left to
        // the callback; with no listener the tap does nothing.
        findViewById<TextView>(R.id.tv_negative).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                listener?.close()
            }
        })
        findViewById<TextView>(R.id.tv_positive).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View) {
                // Without a listener a positive tap neither reports the url nor dismisses, so the
                // dialog stays open.
                if (listener != null) {
                    listener!!.confirm(url)
                    dismiss()
                }
            }
        })
    }

    override fun show() {
        super.show()
        // The layout is set after super.show(), when onCreate has already built the content: full
        // width minus 50 px of decor padding on each side, wrap-content height, centred.
        window!!.setGravity(Gravity.CENTER)
        val window = window
        val params: WindowManager.LayoutParams = window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.decorView.setPadding(50, 0, 50, 0)
        window.attributes = params
    }

    // ===========================================================
    // Inner And Anonymous Classes
    // ===========================================================

    interface UpdateCallback {
        /**
         * Receives the url given to setUrl, or an empty string if it was never set.
         */
        fun confirm(url: String)
        fun close()
    }
}
