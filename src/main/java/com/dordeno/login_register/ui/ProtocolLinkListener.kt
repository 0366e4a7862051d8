/*
 * Debounced click handler that navigates through ARouter to the /setting/PrivateActivity path,
 * passing the int extra type set to 0.
 */
package com.dordeno.login_register.ui

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.util.DebouncedClickListener

class ProtocolLinkListener : DebouncedClickListener() {
    override fun onSingleClick(v: View) {
        ARouter.getInstance().build("/setting/PrivateActivity").withInt("type", 0).navigation()
    }
}
