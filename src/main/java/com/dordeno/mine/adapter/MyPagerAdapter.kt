/*
 * Shows one image page per string in ads, loading each string through Glide into a new
 * center-cropped ImageView. setAds must run before the pager asks for any page, because
 * instantiateItem reads the lateinit context. Each page view is also its own key object, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.dordeno.mine.adapter

import android.content.Context
import androidx.viewpager.widget.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide

class MyPagerAdapter : PagerAdapter() {
    private var ads: ArrayList<String> = ArrayList()
    private lateinit var context: Context

    fun setAds(context: Context, ads: ArrayList<String>) {
        this.ads = ads
        this.context = context
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return ads.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = ImageView(context)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        val requestManager = Glide.with(context)
        // The modulo wraps the position onto the list; with 3 ads, position 4 loads ads[1].
        val request = requestManager.load(ads[position % ads.size])

        request.into(view)
        container.addView(view)
        return view
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }
}
