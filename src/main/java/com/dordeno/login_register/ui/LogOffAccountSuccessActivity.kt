/*
 * Final screen after an account is closed: the OK button and the back key both go through
 * navigateToLogin, so leaving this screen always logs the user out first.
 */
package com.dordeno.login_register.ui

import android.view.View
import android.widget.Button
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity
import com.dordeno.base_library.util.AuthManager
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.login_register.R

class LogOffAccountSuccessActivity : BaseActivity() {
    override fun initView() {

    }

    override fun onBackPressed() {
        navigateToLogin()
    }

    /**
     * Clears login state through AuthManager.logout, routes to the login screen by its ARouter
     * path, then finishes so this screen leaves the stack.
     */
    fun navigateToLogin() {
        AuthManager.logout(this)
        ARouter.getInstance().build("/login_register/LoginActivity").navigation()
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_logoff_accunt_success
    }

    override fun initData() {}

    override fun initListener() {

        val button = findViewById<Button>(R.id.btn_ok)
        button.setOnClickListener(object : DebouncedClickListener() {
            override fun onSingleClick(v: View?) {
                navigateToLogin()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
