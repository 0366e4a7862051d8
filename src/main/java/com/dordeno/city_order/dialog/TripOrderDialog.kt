/*
 * A dialog with one confirm button that calls the optional CertainListener and then closes. show()
 * stretches it to screen width with 50-pixel side padding and wraps its height. It also turns off
 * cancelling, so neither the back key nor an outside touch closes it.
 */
package com.dordeno.city_order.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.city_order.R

class TripOrderDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private var listener: CertainListener? = null


    fun setListener(listener: CertainListener): TripOrderDialog {
        this.listener = listener
        return this
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_have_trip_order);

        findViewById<TextView>(R.id.tv_certain).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // The listener, when present, is called before the dialog closes; both branches
                // dismiss.
                if (listener != null) {
                    listener!!.onCertain()
                    dismiss()
                }else{
                    dismiss()
                }
            }
        })
    }

    override fun show() {
        super.show()
        //设置宽度为屏宽

        val dialogWindow: Window = window!!
        val lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Padding is in raw pixels, not dp, so the visible margin varies with screen density.
        window!!.decorView.setPadding(50, 0, 50, 0)//左右留出边距
        dialogWindow.setAttributes(lp)

        setCanceledOnTouchOutside(true)
        // This call overrides the one above, so outside touches do not close the dialog.
        setCanceledOnTouchOutside(false)
        // Also blocks the back key.
        setCancelable(false)
    }

    interface CertainListener {
        fun onCertain()
    }
}
