/*
 * About-us screen: initView binds the title and back arrow, initData sets the title and a version
 * label built from BaseApplication.versionName, and the arrow leaves through onBackPressed.
 * initData and initListener read the lateinit views, so they depend on initView having run first.
 */
package com.dordeno.setting.ui

import android.widget.ImageButton
import android.widget.TextView
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.setting.R

/**
 * 关于我们
 */
class AboutUsActivity : BaseActivity() {
    private lateinit var tvTitle: TextView
    private lateinit var ibArrow: ImageButton

    override fun initView() {
        tvTitle = findViewById(R.id.tv_title)
        ibArrow = findViewById(R.id.ib_arrow)
    }

    override fun initData() {
        tvTitle.text = "关于我们"
        val packageInfo = findViewById<TextView>(R.id.tvVersionName)
        packageInfo.text = "当前版本V" + BaseApplication.versionName
    }

    override fun initListener() {
        ibArrow.setOnClickListener { onBackPressed() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about_us
    }
}
