package com.dordeno.mine.ui

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.utils.SafeClickListener
import com.dordeno.base_library.utils.ToastUtils

/**
 * Opens the order list with type 0, but only when the auth status is 1. Other statuses get the
 * authentication toast.
 */
class OrderListClickListener : SafeClickListener() {
    override fun onSafeClick(v: View?) {
        if (BaseApplication.instance!!.authStatus == 1) {
            ARouter.getInstance().build("/intercity_order/OrderListActivity").withInt("type", 0).navigation()
        } else {
            ToastUtils.showShort("请先完成认证")
        }
    }
}
