/*
 * Shows a centered, non-cancelable dialog with a message, a number progress bar and one OK button
 * for an app update download. The message is set through setText before showing; afterwards
 * setProgress, showDownloadFailed and setOkButtonText change the views from any thread by posting
 * to the owning activity's UI thread. Clicks on the OK button go to an OnOkClickListener, which
 * lets the same button start, retry or confirm the download.
 */
package com.dordeno.base_library.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.daimajia.numberprogressbar.NumberProgressBar
import com.dordeno.base_library.R
import com.dordeno.base_library.util.DebouncedClickListener

/**
 * 应用更新下载进度弹框
 */

class DownloadProgressDialog(private var activity: Activity, context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * Copied into tv_text only once, in onCreate, so setText must run before the first show; later
     * calls do not refresh the view.
     */
    private var text:String = ""
    private var listener: OnOkClickListener? = null
    fun setListener(listener: OnOkClickListener): DownloadProgressDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_ok_apkupdate)
        val tv_data = findViewById<TextView>(R.id.tv_text)
        tv_data.text = this.text
        initOkButton()
    }

    private fun initOkButton() {
        val ok: TextView = this.findViewById<TextView>(R.id.tv_positive_ok)
        // Clicks go through DebouncedClickListener's onSingleClick; with no listener set, a click
        // does nothing.
        ok.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                if (this@DownloadProgressDialog.listener != null) {
                    this@DownloadProgressDialog.listener!!.onOkClick()
                }
            }
        })
    }

    /**
     * Posts to the activity's UI thread so a download thread can call it; the bar is GONE until
     * the first call makes it visible, and the views must already exist, so this runs only after
     * show.
     */
    fun setProgress(progress: Int) {
        activity.runOnUiThread {
            findViewById<NumberProgressBar>(R.id.npb_progress).visibility = View.VISIBLE
            findViewById<NumberProgressBar>(R.id.npb_progress).progress = progress
        }
    }

    /**
     * Hides the bar, resets it to 0 and relabels the OK button so the same button acts as retry
     * through the listener.
     */
    fun showDownloadFailed() {
        activity.runOnUiThread {
            //当下载失败的时候
            findViewById<NumberProgressBar>(R.id.npb_progress).visibility = View.GONE
            findViewById<NumberProgressBar>(R.id.npb_progress).progress = 0
            findViewById<TextView>(R.id.tv_positive_ok).text = "下载失败，重试"
        }
    }


    fun setOkButtonText(text: String) {
        activity.runOnUiThread {
            findViewById<TextView>(R.id.tv_positive_ok).text = text
        }
    }

    /**
     * Centered, full width with 50 pixels of side padding; neither outside touches nor the back
     * key close it, so it stays up until code calls dismiss.
     */
    override fun show() {
        super.show()
        window!!.setGravity(Gravity.CENTER)
        window
        val p = window!!.attributes
        p.width = ViewGroup.LayoutParams.MATCH_PARENT
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.decorView.setPadding(50, 0, 50, 0)

        window!!.attributes = p
        //点击外部能不能关闭这个弹窗
        setCanceledOnTouchOutside(false)

        setCancelable(false)
    }

    fun setText(text: String): DownloadProgressDialog {
        this.text = text
        return this
    }

    /**
     * Callback for the single OK button, used for starting, retrying or finishing the download.
     */
    interface OnOkClickListener {
        fun onOkClick();
    }
}
