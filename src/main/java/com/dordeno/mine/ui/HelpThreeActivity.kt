/*
 * Web page for one help category. initView reads cate_id and title from the Intent. initData
 * appends cate_id to the base URL as a query parameter and loads the page with the progress bar.
 * initView must therefore run before initData, or the query carries an empty id.
 */
package com.dordeno.mine.ui

import android.view.View

import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.web.BaseWebViewActivity
import com.dordeno.mine.R
import kotlinx.android.synthetic.main.activity_help_three.*

class HelpThreeActivity : BaseWebViewActivity() {
    private var cateId: String=""
    private var url = "https://api.faq-host.example/wap/faq_details/get_faq_details"

    override fun getLayoutId(): Int {
        return R.layout.activity_help_three
    }

    override fun initData() {
        url += "?cate_id=$cateId"
        loadWebPage(url, webView, web_progress)
    }

    override fun initListener() {
        ib_arrow.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })
    }

    override fun initView() {
        cateId= intent.getStringExtra("cate_id")
        tv_title.text= intent.getStringExtra("title")
    }


    // The page title and share links are ignored, and the toolbar title comes only from the
    // Intent.
    override fun onTitleReceived(title: String?) {
    }

    override fun onShareLinkParsed(shareTitle: String?, shareUrl: String?) {
    }
}
