/*
 * Shows a share sheet anchored to the bottom of the screen, with three share channels, an optional
 * QR image and an optional banner ad. Callers set it up through the setters before the first
 * show(). onCreate reads that state once to decide which views appear. Channel taps pass a channel
 * number to ShareListener and then dismiss. The fullScreen flag, fixed at construction, chooses
 * between a full-height, non-cancelable layout that swallows touches and a wrap-content sheet that
 * outside taps dismiss.
 */
package com.dordeno.base_library.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.dordeno.base_library.R
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.util.GlideImageLoader

class ShareDialog(
        context: Context,
        themeResId: Int,
        private val fullScreen: Boolean
) : Dialog(context, themeResId), View.OnClickListener {
    private var listener: ShareListener? = null
    private var bannerListener: BannerClickListener? = null
    private var bitmap: Bitmap? = null
    private var imageUrl = ""
    /**
     * Chooses which image source onCreate uses; whichever of setBitmap or setImageUrl was called
     * last decides it.
     */
    private var useUrl = true
    private var showQrCode = true
    private var banner:BannerEntity?=null

    /**
     * Always builds the non-full-screen variant. A null banner is replaced by an empty
     * BannerEntity, so after this constructor whether the ad shows depends only on pic.
     */
    constructor(context: Context,
                themeResId: Int,
                banner: BannerEntity?) : this(context, themeResId, false) {
        this.banner = if (banner==null) BannerEntity() else banner!!
    }

    interface ShareListener {
        fun onChannelSelected(channel: Int)
    }

    interface BannerClickListener {
        fun onBannerClicked(banner: BannerEntity?)
    }

    fun setBitmap(imageBitmap: Bitmap): ShareDialog {
        bitmap = imageBitmap
        useUrl = false
        return this
    }

    fun setImageUrl(imageurl: String): ShareDialog {
        imageUrl = imageurl
        useUrl = true
        return this
    }

    /**
     * Returns nothing, so it cannot sit inside a setter chain. Passing false hides the QR image
     * whichever source is set.
     */
    fun setShowQrCode(showQrCode: Boolean) {
        this.showQrCode = showQrCode
    }

    fun setListener(listener: ShareListener): ShareDialog {
        this.listener = listener
        return this
    }

    fun setBannerListener(bannerListener: BannerClickListener): ShareDialog {
        this.bannerListener = bannerListener
        return this
    }

    // Swallows every touch so the full-screen layout does not react to it
    private object TouchConsumer : View.OnTouchListener {
        /**
         * Returning true consumes every event, so the layout's click listener never receives a tap
         * in full-screen mode.
         */
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            when (event.action) {
            }
            return true
        }
    }

    private fun bindTouchConsumer(view: View) {
        view.setOnTouchListener(TouchConsumer)
    }

    /**
     * Channel numbers sent are 1 for session, 2 for timeline and 3 for favorite. setListener must
     * be called before a channel icon is tapped, since the !! throws when no listener is set.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.dialog_item_wx_share_iv_favorite -> {
                //微信收藏
                listener!!.onChannelSelected(3)
                dismiss()
            }
            R.id.dialog_item_wx_share_iv_session -> {
                //微信好友
                listener!!.onChannelSelected(1)
                dismiss()
            }
            R.id.dialog_item_wx_share_iv_timeline -> {
                //微信朋友圈
                listener!!.onChannelSelected(2)
                dismiss()
            }
            R.id.shareTitle -> {
                bannerListener?.onBannerClicked(banner)
                dismiss()
            }
            R.id.layout -> if (!fullScreen) {
                dismiss()
            }

            // INVISIBLE keeps the ad's space in the layout, and the dialog stays open.
            R.id.iv_close -> {
                findViewById<RelativeLayout>(R.id.rl_ad).visibility = View.INVISIBLE

            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_item_wx_share)
        findViewById<ImageView>(R.id.dialog_item_wx_share_iv_favorite)
                .setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.dialog_item_wx_share_iv_session)
                .setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.dialog_item_wx_share_iv_timeline)
                .setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layout).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<View>(R.id.shareTitle).setOnClickListener(this)
        // With a URL the image loads asynchronously through GlideImageLoader. An empty URL, or
        // showQrCode false, hides the image, and the bitmap branch follows the same rule.
        if (useUrl) {
            if (imageUrl.isNotEmpty() && showQrCode) {
                findViewById<ImageView>(R.id.qr_img). visibility = View.VISIBLE
                GlideImageLoader.loadImage(context, imageUrl, findViewById(R.id.qr_img))
            } else {
                findViewById<ImageView>(R.id.qr_img). visibility = View.GONE
            }
        } else {
            if (bitmap != null && showQrCode) {
                findViewById<ImageView>(R.id.qr_img). visibility = View.VISIBLE
                findViewById<ImageView>(R.id.qr_img) .setImageBitmap(bitmap)
            } else {
                findViewById<ImageView>(R.id.qr_img). visibility = View.GONE
            }
        }
        if (banner !=null ){
            // A banner whose pic is null or "" is treated the same as having no banner, which
            // hides the ad, the close button and the title.
            if (banner!!.pic !=null && banner!!.pic !=""){
                findViewById<RelativeLayout>(R.id.rl_ad).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.shareTitle).visibility = View.VISIBLE
            }else{
                findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
                findViewById<ImageView>(R.id.shareTitle).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_ad).visibility = View.GONE
            }
        }else{
            findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
            findViewById<ImageView>(R.id.shareTitle).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_ad).visibility = View.GONE
        }

        if (fullScreen) {
            bindTouchConsumer(findViewById(R.id.layout))
        }
    }

    /**
     * The window is resized after super.show() because that call runs onCreate, which sets the
     * content view that the tv_share lookup below needs.
     */
    override fun show() {
        super.show()
        val dialogWindow = window
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        if (fullScreen) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            findViewById<TextView>(R.id.tv_share).visibility = View.VISIBLE
        } else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            findViewById<TextView>(R.id.tv_share).visibility = View.GONE
        }
        window!!.attributes = lp

        window!!.setGravity(Gravity.BOTTOM)

        // Full-screen mode blocks both outside taps and the back key, so the dialog closes only
        // through a channel tap or the banner title.
        if (!fullScreen) {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        } else {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }
}
