/*
 * Runs the base application setup first, then saves a fixed token string through UserPrefs on
 * every launch.
 */
package com.dordeno.intercity_order.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.UserPrefs

class IntercityOrderApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // 调试用令牌
        UserPrefs.getInstance()!!.saveToken(this, "YOUR_USER_TOKEN")
    }
}
