/*
 * Opens the technical service fee payment screen through ARouter when the dialog reports "ok";
 * other values are ignored.
 */
package com.dordeno.main.ui

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.util.ClickListener

/**
 * 跳转支付技术服务费
 */
class PayTecClickListener internal constructor() : ClickListener {
    override fun setOnClickListener(str: String) {
        if (str == "ok") {
            ARouter.getInstance().build("/tec/PayTecServerActivity").navigation()
        }
    }

}
