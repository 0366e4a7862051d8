/*
 * Debounced click handler that, on a single click, navigates through ARouter to the
 * /tec/PayTecServerActivity route; the clicked view is ignored.
 */
package com.dordeno.shaodianbao_driver.ui.basic

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.util.DebouncedClickListener

/**
 * 技术服务费点击事件处理
 */
class PayTecClickListener : DebouncedClickListener()
{
    override fun onSingleClick(v: View?)
    {
        ARouter.getInstance().build("/tec/PayTecServerActivity")
                .navigation()
    }

}
