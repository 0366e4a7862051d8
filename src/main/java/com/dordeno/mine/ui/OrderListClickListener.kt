/*
 * Click handler for the order list entry: with authStatus 1 it routes through ARouter to the
 * intercity order list with type 0; otherwise it shows a toast asking the user to verify first.
 */
package com.dordeno.mine.ui

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.ToastUtils2

class OrderListClickListener : DebouncedClickListener() {
    override fun onSingleClick(v: View?) {
        if (BaseApplication.instance!!.authStatus == 1) {
            ARouter.getInstance().build("/intercity_order/OrderListActivity").withInt("type", 0).navigation()
        } else {
            ToastUtils2.showShort("请先完成认证")
        }
    }
}
