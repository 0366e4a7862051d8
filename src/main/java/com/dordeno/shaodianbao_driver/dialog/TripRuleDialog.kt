/*
 * Shows trip rule images as swipeable ViewPager pages, each with its own share button, above a row
 * of radio-button dots that follows the current page. The rules come from withTripRuleInfo if it
 * is called before onCreate; otherwise they come from the constructor's info. onCreate builds the
 * pages first, then the dots, then binds the close image. A force_share of 1 in the constructor's
 * config hides the close layout and makes the dialog non-cancelable when shown. Share and close
 * clicks are reported through the listener set with setShareClick.
 */
package com.dordeno.shaodianbao_driver.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dordeno.base_library.entity.TripRule
import com.dordeno.base_library.entity.TripRuleInfo
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.shaodianbao_driver.R

/**
 * 订单规则展示
 */
class TripRuleDialog(private val activity: Activity, context: Context,
                     tripRuleInfo: TripRuleInfo)
    : Dialog(context, R.style.ConfirmDialog) {

    /**
     * Its config.force_share decides whether the close layout shows and whether the dialog can be
     * cancelled.
     */
    private val tripRuleInfo: TripRuleInfo? = tripRuleInfo
    /**
     * Read with !! by initIndicators and onPageSelected, so it must be non-null by the time
     * initPages runs.
     */
    private var tripRules: ArrayList<TripRule>? = null
    /**
     * Holds one inflated page per rule, in rule order; the adapter takes its count and its views
     * from this list.
     */
    private var imageViews: ArrayList<View>? = null
    private var shareClick: ShareClickListener? = null


    /**
     * Each page's view also serves as its key object, so isViewFromObject compares by identity.
     */
    private inner class TripRulePagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return imageViews!!.size
        }

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            return arg0 === arg1
        }

        override fun destroyItem(container: View, position: Int, `object`: Any) {
            try {
                (container as ViewPager).removeView(imageViews!![position])
            } catch (e: Exception) {

            }

        }

        override fun startUpdate(arg0: View) {}

        override fun finishUpdate(arg0: View) {}

        /**
         * A position past the list returns an empty string, which matches no view in
         * isViewFromObject.
         */
        override fun instantiateItem(container: View, position: Int): Any {
            return if (position < imageViews!!.size) {
                (container as ViewPager).addView(imageViews!![position])
                imageViews!![position]
            } else {
                ""
            }
        }

        override fun restoreState(arg0: Parcelable?, arg1: ClassLoader?) {}

        override fun saveState(): Parcelable? {
            return null
        }

    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(arg0: Int) {}

        override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}

        /**
         * Dot ids equal page indices, so checking by position selects the matching dot; with 3
         * rules, position 5 checks id 2.
         */
        override fun onPageSelected(arg0: Int) {

            val radioGroup = findViewById<RadioGroup>(R.id.pager_radiogroup)
            radioGroup.check(arg0 % tripRules!!.size)
        }

    }

    private fun initPages() {
        imageViews = ArrayList()
        var view: View
        var imageView: ImageView
        var btnShare: Button

        // A null info, a null config or any value other than 1 leaves the close layout visible.
        if (tripRuleInfo?.config?.force_share == 1) {
            val layoutClose = findViewById<RelativeLayout>(R.id.layout_close)
            layoutClose.visibility = View.GONE
        } else {
            val layoutClose = findViewById<RelativeLayout>(R.id.layout_close)
            layoutClose.visibility = View.VISIBLE
        }

        // With null or empty rules no pages are added, so the pager shows nothing.
        if (tripRules != null && tripRules!!.size > 0) {
            var d = 0
            val len = tripRules!!.size
            while (d < len) {
                view = layoutInflater.inflate(R.layout.dialog_trip_rule, null)
                imageView = view
                        .findViewById<View>(R.id.img_dd) as ImageView
                btnShare = view.findViewById<View>(R.id.btn_share) as Button
                GlideImageLoader.loadImage(activity, tripRules!![d].share_trip_img_url, imageView)

                imageViews!!.add(view)

                // A Kotlin closure captures the var d itself, so this copy makes each button share
                // its own rule and not the final index.
                val finalD = d
                btnShare.setOnClickListener(object : DebouncedClickListener() {
                    override fun onSingleClick(v: View?) {
                        // The listener hears about the share only when it and config are both set;
                        // the dialog is dismissed either way.
                        if (shareClick != null && tripRuleInfo != null && tripRuleInfo.config != null
                                && shareClick != null) {
                            val shareUrl = tripRules!![finalD].share_trip_img_url
                            shareClick!!.onShareClicked(shareUrl, tripRuleInfo.config!!.force_share)
                        }
                        dismiss()
                    }
                })
                d++
            }
        }

        // The adapter is attached after the list is filled because getCount reads imageViews.
        val pager = findViewById<ViewPager>(R.id.viewpager)
        pager.isFocusable = true
        pager.adapter = TripRulePagerAdapter()

        // initIndicators iterates tripRules with !!, so it throws if no rules were ever given.
        initIndicators()
    }

    private fun bindCloseButton() {
        val imgClose = findViewById<ImageView>(R.id.img_dialog_close)
        imgClose.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                // The close callback fires only from this image; cancelling by back press or an
                // outside touch does not reach it.
                dismiss()
                if (shareClick != null) {
                    shareClick!!.onCloseClicked()
                }
            }
        })
    }

    private fun initIndicators() {
        val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT)
        // Layout margins are in pixels.
        params.leftMargin = 6
        params.rightMargin = 6

        findViewById<RadioGroup>(R.id.pager_radiogroup).removeAllViews()
        var i = 0
        for (ad in tripRules!!) {
            val imageView = RadioButton(context)
            // Disabled dots ignore taps, so only page changes move the selection.
            imageView.isEnabled = false
            // The id equals the page index, which onPageSelected relies on.
            imageView.id = i
            imageView.setButtonDrawable(R.drawable.radio_indicator)
            if (i == 0) {
                findViewById<RadioGroup>(R.id.pager_radiogroup).addView(imageView, params)
            } else {
                findViewById<RadioGroup>(R.id.pager_radiogroup).addView(imageView, params)
            }
            i++
        }
        // Matches the pager's first page, since no page-change event fires for it.
        findViewById<RadioGroup>(R.id.pager_radiogroup).check(0)
        val pager = findViewById<ViewPager>(R.id.viewpager)
        pager.addOnPageChangeListener(PageChangeListener())
    }

    fun withTripRuleInfo(tripRuleInfo: TripRuleInfo): TripRuleDialog {
        // Only tripRules is replaced; tripRuleInfo and its config keep the constructor's values,
        // and onCreate keeps these rules instead of the constructor's.
        this.tripRules = tripRuleInfo.trip_rules
        return this
    }

    fun setShareClick(shareClick: ShareClickListener) {
        this.shareClick = shareClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_layout_container)
        // The constructor's rules are used only when withTripRuleInfo has not already set some.
        if (tripRuleInfo != null && tripRules == null) {
            tripRules = tripRuleInfo.trip_rules
        }
        // Both steps look up views, so setContentView has to come first.
        initPages()
        bindCloseButton()
    }

    public override fun show() {
        super.show()
        // The window settings are applied after super.show(): full width, height fitting the
        // content, and 50 px of side padding.
        window!!.setGravity(Gravity.CENTER)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.decorView.setPadding(50, 0, 50, 0)
        window!!.attributes = lp

        if (tripRuleInfo != null && tripRuleInfo.config != null) {
            // Blocks both the back button and outside touches, so the user cannot cancel the
            // dialog that way.
            if (tripRuleInfo.config!!.force_share == 1) {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
            } else {
                setCanceledOnTouchOutside(true)
                setCancelable(true)
            }
        } else {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
    }

    /**
     * onShareClicked receives the page's image URL and the config's force_share value;
     * onCloseClicked follows a dismiss by the close image.
     */
    interface ShareClickListener {
        fun onShareClicked(shareUrl: String, forceShare: Int)
        fun onCloseClicked()
    }
}
