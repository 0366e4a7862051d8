/*
 * Opens the technical-service payment route through ARouter only when the callback string is "ok".
 */
package com.dordeno.main.ui

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.util.ClickListener

/**
 * 开通技术服务
 */
class PayTecServerListener : ClickListener {
    override fun setOnClickListener(str: String) {
        if (str == "ok") {
            ARouter.getInstance().build("/tec/PayTecServerActivity").navigation()
        }
    }

}
