/*
 * Fills a ViewPager with one ImageView per string in the stored list, each loaded by Glide and
 * center-cropped. setAds has to run before the pager builds any page, because it supplies the
 * context that instantiateItem uses.
 */
package com.dordeno.mine.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

class BannerAdapter : PagerAdapter() {

    private var ads: ArrayList<String> = ArrayList<String>()

    fun setAds(context: Context, ads: ArrayList<String>) {
        this.ads = ads
        this.context = context
    }

    /**
     * Unset until setAds runs; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return if (this.ads.size > 0) {
            this.ads.size
        } else {
            0
        }
    }

    /**
     * The modulo keeps the index inside the list, and since getCount equals the list size,
     * position 3 of 5 reads index 3. An empty list gives a count of 0, so no page is built.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = ImageView(context)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        val requestManager = Glide.with(context)
        requestManager.load(ads.get(position % (ads.size))).into(view)
        container.addView(view)
        return view
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
