/*
 * Shared singleton dialog button listener that just dismisses the dialog, whichever button was
 * pressed.
 */
package com.dordeno.city_order.ui

import android.content.DialogInterface

/**
 * dialog dismiss点击监听.
 */
internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
