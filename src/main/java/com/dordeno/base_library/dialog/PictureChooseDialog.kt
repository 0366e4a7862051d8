/*
 * Bottom-anchored sheet offering two choices, album or camera; each tap reports "album" or
 * "camera" to a ClickListener and then dismisses. The listener must be attached through
 * setListener before show, because onCreate wires the choices only when a listener is present.
 * show stretches the window to full width and pins it to the bottom edge.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dordeno.base_library.R
import com.dordeno.base_library.util.ClickListener

/**
 * 自定义图片选择弹框
 */

class PictureChooseDialog : Dialog {
    constructor(context: Context) : super(context, R.style.ActionSheetDialogStyle) {

    }

    private var listener: ClickListener? = null
    fun setListener(listener: ClickListener): PictureChooseDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_picture)
        // Without a listener the layout is still shown, but neither choice gets a click handler,
        // so taps do nothing.
        if (listener == null) {
            return
        }
        findViewById<TextView>(R.id.tv_album).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener!!.setOnClickListener("album")
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_camera).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener!!.setOnClickListener("camera")
                dismiss()
            }
        })
    }

    override fun show() {
        super.show()
        // Returns early if the dialog has no window, leaving the default size and position.
        if (window == null) {
            return
        }
        val p = window!!.attributes
        p.width = ViewGroup.LayoutParams.MATCH_PARENT
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = p
        // BOTTOM gravity together with MATCH_PARENT width makes the dialog span the screen along
        // its lower edge.
        window!!.setGravity(Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)
    }
}
