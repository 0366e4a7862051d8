/*
 * Handles click callback strings: only "ok" navigates via ARouter to the pay server route; any
 * other string is ignored.
 */
package com.dordeno.main.ui

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.utils.ClickCallback

internal class PayClickListener : ClickCallback {
    override fun setOnClickListener(str: String) {
        when (str) {
            "ok" -> ARouter.getInstance().build("/tec/PayTecServerActivity").navigation()
        }
    }
}
