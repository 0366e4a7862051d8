/*
 * Debug application that, after the base setup in super.onCreate, saves a fixed token through
 * UserPrefs so the settings screens start with one stored.
 */
package com.dordeno.setting.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.UserPrefs

class SettingApplication : BaseApplication(){
    override fun onCreate() {
        super.onCreate()
        UserPrefs.getInstance()!!.saveToken(this, "TOKEN_PLACEHOLDER")
    }
}
