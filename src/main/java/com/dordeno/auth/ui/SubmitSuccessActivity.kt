/*
 * Confirmation screen shown after a submission. On creation it clears stored user info, posts an
 * EmptyHolder event and fills the count text from the intent. Both the back button and the system
 * back key route to "/app/IndexActivity" through ARouter and finish this screen instead of simply
 * popping it.
 */
package com.dordeno.auth.ui

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.auth.R
import com.dordeno.auth.entity.AuthBackEntity
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.model.EmptyHolder
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.UserPrefs

import org.greenrobot.eventbus.EventBus

/**
 * 提交成功页面
 */
class SubmitSuccessActivity : BaseActivity() {

    private lateinit var backButton: ImageButton

    override fun getLayoutId() = R.layout.activity_submit_success

    override fun initData() {
        // The !! throws if getInstance() returns null.
        UserPrefs.getInstance()!!.clearInfo(this)
    }

    override fun initListener() {
        backButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View) {
                ARouter.getInstance().build("/app/IndexActivity").navigation()
                finish()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        backButton = findViewById(R.id.ib_arrow)
        EventBus.getDefault().post(EmptyHolder())
        if (intent.hasExtra("authBack")) {
            val daysView = findViewById<TextView>(R.id.tv_days)
            val authBack = intent.getSerializableExtra("authBack") as AuthBackEntity
            daysView.text = "${authBack.day}个"
        }
        // Checked after "authBack", so when both extras are present this value wins; for example
        // days = 3 shows "3个".
        if (intent.hasExtra("days")) {
            val daysView = findViewById<TextView>(R.id.tv_days)
            val days = intent.getIntExtra("days", 0)
            daysView.text = "${days}个"
        }
    }

    override fun onBackPressed() {
        ARouter.getInstance().build("/app/IndexActivity").navigation()
        finish()
    }
}
