/*
 * Debug application that, on each launch, stores a fixed token through UserPrefs before any screen
 * opens.
 */
package com.dordeno.mode.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.UserPrefs

class ModeApplication:BaseApplication() {
    override fun onCreate() {
        super.onCreate()

        UserPrefs.getInstance()!!.saveToken(this,
            "YOUR_DEBUG_TOKEN")

    }
}
