/*
 * Stores a fixed token through UserPrefs each time the application starts, after the base
 * application's own setup runs.
 */
package com.dordeno.tec.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.UserPrefs

class TecServerApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()

        UserPrefs.getInstance()!!
            .saveToken(this, "YOUR_DEBUG_TOKEN")
    }
}
