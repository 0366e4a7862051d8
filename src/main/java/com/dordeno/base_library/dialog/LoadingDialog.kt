/*
 * Displays the animated GIF resource R.mipmap.gif, which Glide loads into gifView once onCreate
 * has set the layout. show() then keeps the activity behind undimmed, centres a content-sized
 * window with a custom animation, and lets a touch outside cancel it.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dordeno.base_library.R

class LoadingDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {


    /**
     * Must run after setContentView, because it looks up gifView. RESOURCE caches the decoded
     * resource on disk.
     */
    private fun loadGif() {
        val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        val requestBuilder = Glide.with(context).asGif()
        requestBuilder.load(R.mipmap.gif)
        requestBuilder.apply(options)
        requestBuilder.into(findViewById<ImageView>(R.id.gifView))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loading)
        loadGif()
    }

    override fun show() {
        super.show()
        window!!.run {
            // A dim amount of 0 leaves the screen behind the dialog fully visible.
            setDimAmount(0f)
            setGravity(Gravity.CENTER)
            setWindowAnimations(R.style.PopWindowAnimStyle)
            // getWindow() returns the same dialog window that is run's receiver, so params are
            // read from and written back to one window.
            val params = getWindow()!!.attributes
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            decorView.setPadding(50, 0, 50, 0)
            attributes = params
        }
        setCanceledOnTouchOutside(true)
    }
}
