/*
 * Shows a swipeable guide made of three images. Leaving it opens the main screen if the user is
 * logged in, or the login route if not, and then always finishes the activity. There are two ways
 * to leave: tapping the image on the last page, or trying to swipe past the last page. initData
 * builds pageViews, which both the adapter and the page listener read by position. pageSettled
 * records whether a drag has ended without settling, which is how an attempt to swipe past the
 * last page is detected.
 */
package com.dordeno.shaodianbao_driver.ui.basic

import android.annotation.SuppressLint
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.GlideImageLoader
import com.dordeno.shaodianbao_driver.R
import com.dordeno.shaodianbao_driver.application.MyApplication
import com.gyf.immersionbar.ImmersionBar

/**
 * 手机新特性引导页
 */
class GuideActivity : BaseActivity() {
    /**
     * Holds one inflated view per guide image, where the index is the page position.
     */
    private var pageViews = ArrayList<View>()
    private var guideImageIds = ArrayList<Int>()
    /**
     * Is false only while a drag is in progress and has not yet settled.
     */
    private var pageSettled = true

    override fun getLayoutId(): Int {
        return R.layout.activity_startpage
    }

    override fun initView() {}

    /**
     * 判断用户登录信息获取
     */
    fun ensureLoggedIn(): Boolean {
        // The !! throws if no application instance is returned.
        val myApplication = MyApplication.getInstance2()!!
        return if (myApplication.isLoggedIn()) {
            true
        } else {
            // Opens login as a side effect before returning false, and callers still finish the
            // guide afterwards.
            ARouter.getInstance().build("/login_register/LoginActivity").navigation()
            false
        }
    }

    @SuppressLint("InflateParams")
    override fun initData() {
        // Both lists are recreated so that calling initData again does not append duplicate pages.
        pageViews = ArrayList()
        guideImageIds = ArrayList()
        guideImageIds.add(R.mipmap.index_1)
        guideImageIds.add(R.mipmap.index_2)
        guideImageIds.add(R.mipmap.index_3)
        if (guideImageIds.size > 0) {
            for (guideImageId in guideImageIds) {
                // The page is inflated with no parent, and the pager attaches it later in
                // instantiateItem.
                val mPageView = layoutInflater.inflate(R.layout.image_layout, null)
                val guideImage = mPageView.findViewById<ImageView>(R.id.iv_image)
                GlideImageLoader.loadResourceImage(this, guideImageId, guideImage)
                pageViews.add(mPageView)
            }
        }

        val viewPager = findViewById<ViewPager>(R.id.vp_guide)
        viewPager.isFocusable = true
        viewPager.adapter = GuidePagerAdapter()
        viewPager.setOnPageChangeListener(GuidePageChangeListener())
    }

    override fun initListener() {}

    override fun initStateBar(): ImmersionBar {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.navigationBarColor(com.dordeno.base_library.R.color.colorWhite)
        return immersionBar
    }

    private inner class GuidePageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            if (position < pageViews.size) {
                val pageView = pageViews[position]
                // The tap-to-leave handler is attached only when the last page is selected, and
                // reselecting that page replaces it.
                if (position == pageViews.size - 1) {
                    val imageView = pageView.findViewById<ImageView>(R.id.iv_image)
                    imageView.setOnClickListener(object : DebouncedClickListener() {
                        override fun onSingleClick(v: View?) {
                            if (ensureLoggedIn()) {
                                ARouter.getInstance().build("/app/IndexActivity").navigation()
                            }
                            // Runs whatever the login result is, so the guide closes even when the
                            // login screen was opened.
                            finish()
                        }
                    })
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            when (state) {
                ViewPager.SCROLL_STATE_IDLE -> {
                    val viewPager = findViewById<ViewPager>(R.id.vp_guide)
                    // Example with 3 pages: on page 2, a drag sets the flag to false, the pager
                    // cannot move, and it goes straight to idle, so the guide is left. If a drag
                    // from page 1 settles on page 2 instead, SETTLING first sets the flag to true,
                    // so arriving there does not exit.
                    if (viewPager.currentItem == viewPager.adapter!!.count - 1 && !pageSettled) {
                        if (ensureLoggedIn()) {
                            ARouter.getInstance().build("/app/IndexActivity").navigation()
                        }
                        finish()
                    }
                    // Resets after each idle state so that the next drag starts clean.
                    pageSettled = true
                }
                ViewPager.SCROLL_STATE_DRAGGING -> pageSettled = false
                ViewPager.SCROLL_STATE_SETTLING -> pageSettled = true
            }
        }
    }

    /**
     * Returns false for every key without calling super, so Activity's default key handling is
     * skipped.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    private inner class GuidePagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return pageViews.size
        }

        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
            // Each page key is the page view itself, because instantiateItem returns that view.
            return arg0 === arg1
        }

        /**
         * Any failure here, such as an out-of-range position, is swallowed silently.
         */
        override fun destroyItem(container: View, position: Int, `object`: Any) {
            try {
                (container as ViewPager).removeView(pageViews[position])
            } catch (ignored: Exception) {
            }

        }

        override fun instantiateItem(container: View, position: Int): Any {
            // A position beyond the list adds nothing and returns a string that matches no view.
            return if (position < pageViews.size) {
                (container as ViewPager).addView(pageViews[position])
                pageViews[position]
            } else
                ""
        }

        override fun finishUpdate(arg0: View) {}

        override fun restoreState(arg0: Parcelable?, arg1: ClassLoader?) {}

        override fun saveState(): Parcelable? {
            // Null means the pager keeps no adapter state to restore.
            return null
        }

        override fun startUpdate(arg0: View) {}
    }
}
