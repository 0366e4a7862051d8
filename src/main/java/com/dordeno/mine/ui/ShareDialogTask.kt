/*
 * A Runnable that showShareBitmap posts to the UI thread; it builds a cancelable ShareDialog
 * showing the bitmap and gives it a ShareDialogCallback that reads the activity and bitmap back
 * from this task.
 */
package com.dordeno.mine.ui

import android.graphics.Bitmap

import com.dordeno.base_library.dialog.ShareDialog
import com.dordeno.mine.R

class ShareDialogTask(
    val activity: MyPassengerActivity,
    val bitmap: Bitmap
) : Runnable {

    override fun run() {
        val dialog = ShareDialog(activity, R.style.ActionSheetDialogStyle, false)
        dialog.setCancelable(true)
        dialog.setBitmap(bitmap)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setListener(ShareDialogCallback(this))
        dialog.show()
    }
}
