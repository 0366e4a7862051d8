/*
 * Shows a web page with a title, a back arrow and an optional share button that downloads an image
 * and shares it. initView creates and attaches the download presenter, reads the url and share
 * extras from the intent, then loads the page. The share button opens a channel dialog whose
 * choice is passed to the presenter with a local file path. shareImage decodes that file for
 * WXShareHelper, and onDestroy detaches the presenter.
 */
package com.dordeno.base_library.web

import android.graphics.BitmapFactory
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordeno.base_library.R
import com.dordeno.base_library.dialog.ShareDialog
import com.dordeno.base_library.presenter.DownloadPresenter
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.WXShareHelper
import com.dordeno.base_library.view.ShareImageView
import java.io.File

/**
 * ARouter opens this screen by this path, so the string must match the path callers route to.
 */
@Route(path = "/base_library/CommonWebActivity")
class CommonWebActivity : BaseWebViewActivity(), ShareImageView {

    private var url = ""
    private var shareImgUrl: String = ""

    private lateinit var presenter: DownloadPresenter

    /**
     * One exact page title is replaced by a fixed shorter label; any other title, including null,
     * is shown as received.
     */
    override fun onTitleReceived(title: String?) {
        if (title == "车主服务中心") {
            findViewById<TextView>(R.id.tv_title).text = "服务中心"
        } else {
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_web
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(view: View?) {
                finish()
            }
        })
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                val shareDialog = ShareDialog(this@CommonWebActivity, R.style.ActionSheetDialogStyle, false)
                shareDialog.setListener(object : ShareDialog.ShareListener {
                    override fun onChannelSelected(type: Int) {
                        // The same file name in the ads directory is reused for every share.
                        val dirAds = makeDir("ads")
                        val tempFile = makeFile(dirAds, "share_ads.png")
                        // Only channel types 1 and 2 start a download; any other type does
                        // nothing.
                        if (type == 1) {
                            sharePresenterContent(shareImgUrl, tempFile.absolutePath, 1)
                        } else if (type == 2) {
                            sharePresenterContent(shareImgUrl, tempFile.absolutePath, 2)
                        }
                    }
                })
                shareDialog.setCanceledOnTouchOutside(true)
                shareDialog.setCancelable(true)
                shareDialog.show()
            }
        })
    }

    override fun initData() {
    }

    override fun initView() {
        presenter = DownloadPresenter(this)
        presenter.attachView(this)
        if (intent != null) {
            if (intent.hasExtra("url")) {
                url = if (intent.getStringExtra("url").startsWith("http")) {
                    intent.getStringExtra("url")
                } else {
                    "http://" + intent.getStringExtra("url")
                }
            }
            if (intent.hasExtra("share_img")) {
                shareImgUrl = intent.getStringExtra("share_img")
            }
            if (intent.hasExtra("is_share")) {
                // The share button is made visible only when is_share is 1; otherwise it keeps the
                // layout's visibility.
                if (intent.getIntExtra("is_share", 0) == 1) {
                    findViewById<ImageView>(R.id.iv_share).visibility = View.VISIBLE
                }
                val title = intent.getStringExtra("title")
                val content = intent.getStringExtra("body")
            }
        }
        // If the intent had no url extra, url is still empty when the page is loaded.
        loadWebPage(url, findViewById(R.id.webView), findViewById<ProgressBar>(R.id.web_progress))
    }


    private fun sharePresenterContent(shareLink: String, imgPath: String, channel: Int) {
        // The download starts only while the presenter still has its view, which onDestroy
        // removes.
        if (presenter.isViewAttached) {
            presenter.download(shareLink, imgPath, channel)
        }
    }

    override fun onShareLinkParsed(split: String?, title: String?) {

    }

    /**
     * 分享本地图片
     * @param localPath 本地路径
     * @param channel 渠道
     */
    override fun shareImage(localPath: String, channel: Int) {
        val shareFile = File(localPath)
        // If the file does not exist, nothing is shared and no error is shown.
        if (shareFile.exists()) {
            val bitmap = BitmapFactory.decodeFile(localPath)
            WXShareHelper.shareImage(this, channel, bitmap, "share")
        }
    }

    override fun onBackPressed() {
        // Back first walks the WebView's history and leaves the screen only when there is no
        // earlier page.
        if (findViewById<WebView>(R.id.webView).canGoBack()) {
            findViewById<WebView>(R.id.webView).goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
