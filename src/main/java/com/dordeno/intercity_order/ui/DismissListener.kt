/*
 * Shared click listener whose only action is dismissing the dialog it belongs to.
 */
package com.dordeno.intercity_order.ui

import android.content.DialogInterface

/**
 * 点击取消后关闭Dialog
 */
internal object DismissListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
