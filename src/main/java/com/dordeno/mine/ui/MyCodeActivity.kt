/*
 * Shows the driver's QR code images in a swiping pager and saves the image on screen to the device
 * gallery. initView attaches a ProfilePresenter and a DownloadPresenter, and initData asks the
 * first for the codes. showStringList copies them into codes and rebuilds the pager. The button
 * downloads the current page's entry to a local file. showMessage, given that file's path,
 * registers it with MediaStore and the media scanner. Both presenters are detached in onDestroy.
 */
package com.dordeno.mine.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.ToastUtils2
import com.dordeno.mine.R
import com.dordeno.mine.adapter.BannerAdapter
import com.dordeno.mine.presenter.DownloadPresenter
import com.dordeno.mine.presenter.ProfilePresenter
import com.dordeno.mine.view.FaqView
import com.dordeno.mine.view.MessageView
import kotlinx.android.synthetic.main.activity_my_code.*
import java.io.FileNotFoundException
import kotlin.math.abs

class MyCodeActivity : BaseActivity(), FaqView, MessageView {
    private lateinit var presenter: ProfilePresenter
    private lateinit var downPresenter: DownloadPresenter
    /**
     * Entries shown by the pager and passed to downloadFile; initView creates it empty, so a click
     * before data arrives fails the size check instead of throwing.
     */
    private lateinit var codes: ArrayList<String>
    private lateinit var myPagerAdapter: BannerAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_my_code
    }

    override fun initData() {
        // The codes come back through showStringList.
        if (presenter.isViewAttached()) {
            presenter.loadDriverQrCode()
        }
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                onBackPressed()
            }
        })
        btn.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                // Nothing is downloaded until codes holds at least one entry, which also keeps the
                // modulo below from dividing by zero.
                if (downPresenter.isViewAttached
                    && codes != null
                    && codes.size > 0
                ) {
                    val dirName = makeDir("ads")
                    val file = makeFile(dirName, "share_pic")
                    // currentItem modulo size picks the page's entry; for example, item 5 with 3
                    // codes downloads codes[2].
                    downPresenter.downloadFile(
                        codes.get(viewpager.currentItem % codes.size),
                        file.absolutePath
                    )
                }
            }

        })
    }

    override fun initView() {
        tv_title.text = "我的二维码"
        codes = ArrayList()
        presenter = ProfilePresenter(this)
        presenter.attachView(this)
        downPresenter = DownloadPresenter(this)
        downPresenter.attachView(this)

    }

    override fun showStringList(strs: MutableList<String>) {
        // The list is cleared before the new entries are added, so a repeated load replaces the
        // pages rather than appending to them.
        codes.clear()
        codes.addAll(strs)
        setupViewPager()
    }

    private fun setupViewPager() {
        // A fresh adapter is built on each load, and the pager is reset to page 0 with the new
        // list.
        myPagerAdapter = BannerAdapter()
        myPagerAdapter.setAds(this, codes)
        viewpager!!.adapter = myPagerAdapter
        viewpager!!.currentItem = 0
        // Keeps two pages on each side attached, so the neighbours already exist and are scaled as
        // they slide in.
        viewpager!!.offscreenPageLimit = 2
        viewpager!!.setPageTransformer(false, ScalePageTransformer())
    }

    // Shrinks neighbouring pages down to `scale` as they move away from the center.
    inner class ScalePageTransformer : ViewPager.PageTransformer {
        private val scale = 0.75f
        /**
         * position is the page's offset from centre in page widths. Left pages grow from 0.75 at
         * -1 to 1 at 0; for example, -0.5 gives 0.75 + 0.25 * 0.5 = 0.875. Right pages shrink the
         * same way, with 0.5 giving 0.875 and 1 giving 0.75. Positions above 1 leave the scale
         * unchanged.
         */
        override fun transformPage(page: View, position: Float) {
            val heightScale: Float
            if (position < 0) {
                heightScale = scale + (1 - scale) * (1 + position)
                page.scaleX = heightScale
                page.scaleY = heightScale
            } else if (position == 0f) {
                heightScale = 1f
                page.scaleX = heightScale
                page.scaleY = heightScale
            } else if (position <= 1) {
                heightScale = scale + (1 - scale) * (1 - abs(position))
                page.scaleX = heightScale
                page.scaleY = heightScale
            }
        }
    }

    override fun showMessage(path: String) {
        // The toast below is shown on the main thread.
        // Millisecond timestamp, so each save gets its own title.
        val fileName = System.currentTimeMillis().toString() + ".png"
        try {
            // Copies the file into the gallery under the timestamp title. A missing file throws
            // FileNotFoundException, which is only logged, and the broadcast below still runs.
            MediaStore.Images.Media.insertImage(
                contentResolver,
                path,
                fileName,
                null
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://$path")
            )
        )
        runOnUiThread { ToastUtils2.showShort("图片已保存到： " + path) }
    }

    /**
     * The body is empty, so nothing is shown here.
     */
    override fun showError(url: String) {

    }


    override fun onDestroy() {
        // Both presenters detach here, matching the attachView calls in initView.
        presenter.detachView()
        downPresenter.detachView()
        super.onDestroy()
    }
}
