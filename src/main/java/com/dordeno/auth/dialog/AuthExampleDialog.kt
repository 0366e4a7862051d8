/*
 * Bottom sheet dialog that shows instructions and an example picture for one kind of document,
 * picked by the integer type given at construction. onCreate inflates the layout, fills title,
 * text and image through showType, and wires the upload and cancel buttons. Tapping upload hands
 * the type, as text, to the ClickListener given to setListener and then closes the dialog. show
 * then stretches the window to full width and pins it to the bottom of the screen.
 */
package com.dordeno.auth.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import butterknife.ButterKnife

import com.bumptech.glide.Glide
import com.dordeno.auth.R
import com.dordeno.base_library.util.ClickListener

class AuthExampleDialog(context: Context, private val type: Int) :
    Dialog(context, R.style.ActionSheetDialogStyle) {

    private var listener: ClickListener? = null

    /**
     * Returns this, so a caller can write AuthExampleDialog(ctx, 3).setListener(l).show() in one
     * expression.
     */
    fun setListener(listener: ClickListener): AuthExampleDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because showType finds its views with
        // findViewById, which only works once the layout is inflated.
        setContentView(R.layout.dialog_auth_example)
        initViews()
        findViewById<Button>(R.id.btn_upload).setOnClickListener { _: View ->
            listener!!.setOnClickListener(type.toString())
            dismiss()
        }
        // Cancel only closes the dialog, and the listener is not called.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { _: View -> dismiss() }
    }

    private fun initViews() {
        ButterKnife.bind(this)
        // The type comes from the constructor, so the content stays the same for the dialog's
        // whole life.
        showType(type)
    }

    // Fills title, description and example image for the given document type
    private fun showType(num: Int) {
        // Only 1, 2, 3, 4, 7 and 8 are handled, and each loads its own drawable into the same
        // image view through Glide. For any other value, such as 5, the title, text and image stay
        // as the layout inflated them.
        when (num) {
            1 -> {
                findViewById<TextView>(R.id.tv_dialog_title).setText(R.string.auth_face_card)
                findViewById<TextView>(R.id.tv_context).setText(R.string.auth_update_face_card_context)
                val requestBuilder = Glide
                        .with(context)
                        .load(R.drawable.auth_face_card_dialog_example)
                requestBuilder.into(findViewById<ImageView>(R.id.iv))
            }
            2 -> {
                findViewById<TextView>(R.id.tv_dialog_title).setText(R.string.auth_back_card)
                findViewById<TextView>(R.id.tv_context).setText(R.string.auth_update_back_card_context)
                val requestBuilder = Glide
                        .with(context)
                        .load(R.drawable.auth_back_card_dialog_example)
                requestBuilder.into(findViewById<ImageView>(R.id.iv))
            }
            3 -> {
                findViewById<TextView>(R.id.tv_dialog_title).setText(R.string.auth_driver_license)
                findViewById<TextView>(R.id.tv_context).setText(R.string.auth_update_driver_context)
                val requestBuilder = Glide
                        .with(context)
                        .load(R.drawable.auth_driver_license_dialog_example)
                requestBuilder.into(findViewById<ImageView>(R.id.iv))
            }
            4 -> {
                findViewById<TextView>(R.id.tv_dialog_title).setText(R.string.auth_driver_license_dup)
                findViewById<TextView>(R.id.tv_context).setText(R.string.auth_update_driver_context_dup)
                val requestBuilder = Glide
                        .with(context)
                        .load(R.drawable.auth_driver_license_dup)
                requestBuilder.into(findViewById<ImageView>(R.id.iv))
            }
            7 -> {
                findViewById<TextView>(R.id.tv_dialog_title).setText(R.string.auth_driving_license)
                findViewById<TextView>(R.id.tv_context).setText(R.string.auth_update_driving_context)
                val requestBuilder = Glide
                        .with(context)
                        .load(R.drawable.auth_driving_license_dialog_example)
                requestBuilder.into(findViewById<ImageView>(R.id.iv))
            }
            8 -> {
                findViewById<TextView>(R.id.tv_dialog_title).setText(R.string.auth_driving_license_dup)
                findViewById<TextView>(R.id.tv_context).setText(R.string.auth_update_driving_context_dup)
                val requestBuilder = Glide
                        .with(context)
                        .load(R.drawable.auth_driving_license_dup)
                requestBuilder.into(findViewById<ImageView>(R.id.iv))
            }
        }
    }

    override fun show() {
        super.show()
        // This runs after super.show() so the window is in place; if window is null, the dialog is
        // not resized and outside-touch cancelling is not set here.
        window?.let { dialogWindow ->
            val lp = dialogWindow.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Assigning the attributes back is what applies the new width and height to the
            // window.
            dialogWindow.attributes = lp
            dialogWindow.setGravity(Gravity.BOTTOM)
            setCanceledOnTouchOutside(true)
        }
    }
}
