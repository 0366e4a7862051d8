/*
 * Click handler for the purse entry: with authStatus 1 it routes through ARouter to the wallet
 * cash screen; otherwise it shows a toast asking the user to verify first.
 */
package com.dordeno.mine.ui

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.DebouncedClickListener
import com.dordeno.base_library.util.ToastUtils2

class WalletCashClickListener : DebouncedClickListener() {
    override fun onSingleClick(v: View?) {
        if (BaseApplication.instance!!.authStatus == 1) {
            ARouter.getInstance().build("/wallet/CashActivity").navigation()
        } else {
            ToastUtils2.showShort("请先完成认证")
        }
    }
}
