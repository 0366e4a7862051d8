/*
 * On each app start, after the base setup, saves a fixed token string through the UserPrefs
 * singleton.
 */
package com.dordeno.stroke.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.UserPrefs

class StrokeApplication: BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        UserPrefs.getInstance()!!.saveToken(this,"YOUR_TOKEN_HERE")
    }
}
