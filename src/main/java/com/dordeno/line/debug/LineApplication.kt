/*
 * Application subclass that runs the base setup, then stores a fixed token through UserPrefs.
 */
package com.dordeno.line.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.UserPrefs

/**
 * 组件测试用
 */
class LineApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        UserPrefs.getInstance()!!.saveToken(this, "YOUR_TOKEN")
    }
}
