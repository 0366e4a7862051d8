/*
 * loadWebPage enables JavaScript and DOM storage, installs clients that drive the progress bar and
 * report the title and finished URL to the subclass, then loads the URL. Each call replaces the
 * WebView's clients, so the latest call decides where reports go.
 */
package com.dordeno.base_library.web

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.dordeno.base_library.base.BaseActivity

/** A screen that shows one web page with a progress bar and hands its title to the subclass. */
abstract class BaseWebViewActivity : BaseActivity() {
    abstract fun onTitleReceived(title: String?)

    /**
     * Receives the URL of the finished page and the WebView's title at that moment, which may
     * still be null.
     */
    abstract fun onShareLinkParsed(shareLink: String?, title: String?)

    @SuppressLint("SetJavaScriptEnabled")
    fun loadWebPage(url: String, webView: WebView, progressBar: ProgressBar) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Runs for each finished load, so navigation inside the page reports each new URL.
            override fun onPageFinished(view: WebView, url: String?) {
                onShareLinkParsed(url, view.title)
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // Hidden at 100; a later load that reports less shows it again.
                progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                onTitleReceived(title)
            }
        }
        webView.loadUrl(url)
    }
}
