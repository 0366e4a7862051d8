package com.dordeno.mine.ui

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.utils.SafeClickListener
import com.dordeno.base_library.utils.ToastUtils

/**
 * Opens the cash page only when the auth status is 1. Any other status gets the authentication
 * toast.
 */
class WalletCashClickListener : SafeClickListener() {
    override fun onSafeClick(v: View?) {
        if (BaseApplication.instance!!.authStatus == 1) {
            ARouter.getInstance().build("/wallet/CashActivity").navigation()
        } else {
            ToastUtils.showShort("请先完成认证")
        }
    }
}
