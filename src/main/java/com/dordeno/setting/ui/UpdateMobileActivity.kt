/*
 * Shows the user's saved mobile number with its middle digits masked and opens the screen for
 * setting a new number. The screen closes itself when the string event "updateMobile" arrives.
 * initData reads the number that initView stores, so initView must run first.
 */
package com.dordeno.setting.ui

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.UserPrefs
import com.dordeno.base_library.view.DinAlternateBoldTextView
import com.dordeno.setting.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpdateMobileActivity : BaseActivity() {

    private var mobile: String = ""

    override fun initData() {
        // Keeps the first three and last four characters, so "13812345678" becomes "138****5678";
        // a number shorter than 11 characters makes substring throw.
        val telNum = mobile.substring(0, 3) + "****" + mobile.substring(7, 11)
        findViewById<DinAlternateBoldTextView>(R.id.tv_mobile).text = telNum
    }

    override fun initListener() {
        findViewById<ImageButton>(R.id.ib_arrow).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                onBackPressed()
            }
        })
        findViewById<Button>(R.id.btn_update).setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                val intent = Intent(this@UpdateMobileActivity, SettingMobileActivity::class.java)
                startActivity(intent)
            }
        })
    }

    override fun initView() {
        mobile = UserPrefs.getInstance()!!.getMobile(this)
    }

    /**
     * Delivered on the main thread; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: String) {
        if ("updateMobile" == event) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update_mobile
    }
}
