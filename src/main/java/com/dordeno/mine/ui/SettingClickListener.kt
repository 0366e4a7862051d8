/*
 * Click handler that opens the settings screen through its ARouter path, with no authentication
 * check.
 */
package com.dordeno.mine.ui

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.util.DebouncedClickListener

class SettingClickListener : DebouncedClickListener() {
    override fun onSingleClick(v: View?) {
        ARouter.getInstance().build("/setting/SettingActivity").navigation()
    }
}
