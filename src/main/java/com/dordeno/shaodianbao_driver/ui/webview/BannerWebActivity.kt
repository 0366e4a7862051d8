/*
 * Shows a banner's page in a WebView, downloads that banner's share image to a fixed local file
 * ahead of time, and decides where to go when the user leaves. initView registers with EventBus,
 * reads the serialized "banner" extra, loads its URL and starts the download that share_type
 * selects. shareBanner later reads the same file, so the download and the share meet only through
 * bannerPath on disk; a missing or empty file falls back to a built-in picture. The back key and
 * the arrow button both route through goNextPage, which picks the guide, home or login screen and
 * finishes this activity.
 */
package com.dordeno.shaodianbao_driver.ui.webview

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.dialog.ShareDialog
import com.dordeno.base_library.entity.BannerEntity
import com.dordeno.base_library.util.FileDownloader
import com.dordeno.base_library.util.LogUtil
import com.dordeno.base_library.util.RequestCallback
import com.dordeno.base_library.util.UserPrefs
import com.dordeno.base_library.util.WXShareHelper
import com.dordeno.shaodianbao_driver.R
import com.dordeno.shaodianbao_driver.application.MyApplication
import com.dordeno.shaodianbao_driver.ui.basic.GuideActivity
import com.dordeno.shaodianbao_driver.ui.basic.IndexActivity
import org.greenrobot.eventbus.EventBus
import java.io.File

class BannerWebActivity : BaseActivity(), View.OnClickListener {

    private var banner: BannerEntity? = null
    private var url: String? = null
    private var title: String? = null
    /**
     * Absolute path of banner.jpg in the "banner" directory; it is set at the start of initView,
     * before downloadImage writes to it or shareBanner reads it.
     */
    private lateinit var bannerPath: String

    override fun getLayoutId(): Int = 2131492899

    override fun initData() {
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(this)
    }

    override fun initView() {
        // This must run before the download below, which needs bannerPath.
        val dir = makeDir("banner")
        val file = makeFile(dir, "banner.jpg")
        bannerPath = file.absolutePath

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        val intent = intent
        // Without a "banner" extra, banner, url and title stay null, the page is not loaded, and
        // shareBanner later shares nothing.
        if (intent.hasExtra("banner")) {
            val b = intent.getSerializableExtra("banner") as BannerEntity
            this.banner = b
            this.url = b.url
            this.title = b.title

            findViewById<TextView>(R.id.tv_title).text = title
            findViewById<WebView>(R.id.webView).loadUrl(url ?: "")

            // 按分享类型预先下载分享用图片
            if (b.share_type == 1) {
                // Type 1 shares a web page and uses small_pic as its thumbnail; type 2 shares
                // share_img as the picture itself, the same split that shareBanner makes. Other
                // types download nothing, so sharing uses the built-in image.
                downloadImage(b.small_pic)
            } else if (b.share_type == 2) {
                downloadImage(b.share_img)
            }
        }

        getIntent().hasExtra("from")
    }

    private fun downloadImage(path: String?) {
        // 为空不下载；相对路径补全服务器地址，然后下载到 bannerPath
        if (!path.isNullOrEmpty()) {
            var full: String = path
            // Any path that contains "http" anywhere counts as absolute; for example "img/a.jpg"
            // gets the server prefix.
            if (full.indexOf("http") == -1) {
                full = "https://server.example/" + full
            }
            val downloader = FileDownloader(full)
            // The callback only logs the result; shareBanner detects success by checking the file
            // instead.
            downloader.download(full, bannerPath, BannerWebActivity.DownloadCallback())
        }
    }

    /**
     * Nested class without access to the activity, so a late callback holds no reference to it.
     */
    private class DownloadCallback : RequestCallback {
        override fun onStart() {}
        override fun onProgress(progress: Int) {
            LogUtil.log("down", progress.toString())
        }
        override fun onSuccess(path: String?) {
            LogUtil.log("down", "finish" + path)
        }
        override fun onFailure(msg: String?) {
            LogUtil.log("down", "failed" + msg)
        }
    }

    override fun onBackPressed() {
        // Back does not return to the previous screen; it follows the same routing as the arrow
        // button.
        goNextPage()
    }

    /**
     * 首次启动进入引导页，已登录进入首页，否则进入登录页
     */
    private fun goNextPage() {
        val prefs = UserPrefs.getInstance()!!
        if (prefs.isFirst(this)) {
            startActivity(Intent(this, GuideActivity::class.java))
            // The flag is marked after starting the guide, so the next launch goes to home or
            // login.
            UserPrefs.getInstance()!!.markFirstShown(this)
            finish()
            return
        }
        if (isLoggedIn()) {
            startActivity(Intent(this, IndexActivity::class.java))
            finish()
        } else {
            // The login screen is reached through an ARouter path rather than a class reference.
            ARouter.getInstance().build("/login_register/LoginActivity").navigation()
            finish()
        }
    }

    private fun isLoggedIn(): Boolean {
        return MyApplication.getInstance2()!!.isLoggedIn()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_share -> showShareDialog()
            R.id.ib_arrow -> goNextPage()
        }
    }

    fun showShareDialog() {
        val dialog = ShareDialog(this, 2131755013, banner)
        dialog.setListener(object : ShareDialog.ShareListener {
            override fun onChannelSelected(position: Int) {
                shareBanner(position)
            }
        })
        dialog.show()
    }

    private fun shareBanner(pos: Int) {
        val f = File(bannerPath)
        var bitmap: Bitmap
        // A file that is missing or zero bytes means the download has not finished, failed or
        // never started.
        if (f.exists() && f.length() > 0L) {
            bitmap = BitmapFactory.decodeFile(bannerPath)
        } else {
            // 未下载到图片时使用内置分享图
            bitmap = BitmapFactory.decodeResource(resources, 2131558413)
        }

        val b = banner
        if (b != null) {
            // Type 2 sends the bitmap as an image. Type 1 sends a web page with url, the banner
            // title (or the activity title when that is null), slug and the bitmap as thumbnail.
            // Any other type shares nothing.
            if (b.share_type == 2) {
                WXShareHelper.shareImage(this, pos, bitmap, "share_url")
            } else if (b.share_type == 1) {
                    LogUtil.log("TAG", "share_url=$url" + "," + "share_title =" + (b.title ?: title))
                    WXShareHelper.shareWebpage(
                        this,
                        pos,
                        bitmap,
                        url!!,
                        (b.title ?: title!!),
                        b.slug!!,
                        "share_url"
                    )

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed explicitly so that its resources are released along with the
        // activity.
        val webView = findViewById<WebView>(R.id.webView)
        if (webView != null) {
            webView.removeAllViews()
            webView.destroy()
        }
    }
}
