/*
 * Stores a fixed token through UserPrefs after base startup, so the Mine module can run on its
 * own.
 */
package com.dordeno.mine.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.UserPrefs

/**
 * 单独运行Mine模块时透传debug token
 */
class MineApplication: BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        UserPrefs.getInstance()!!.saveToken(this,"YOUR_DEBUG_TOKEN")
    }
}
