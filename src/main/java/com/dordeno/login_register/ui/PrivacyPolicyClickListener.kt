/*
 * Opens the ARouter route /setting/PrivateActivity with an int extra "type" of 0 on every click,
 * keeping no state.
 */
package com.dordeno.login_register.ui

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal object PrivacyPolicyClickListener : View.OnClickListener {

    override fun onClick(view: View?) {
        ARouter.getInstance()
            .build("/setting/PrivateActivity")
            .withInt("type", 0)
            .navigation()
    }
}
