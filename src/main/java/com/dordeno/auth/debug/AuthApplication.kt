/*
 * Application subclass that, on each start, runs base setup and then saves a fixed token through
 * UserPrefs.
 */
package com.dordeno.auth.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.UserPrefs

class AuthApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        UserPrefs.getInstance()!!.saveToken(this, "YOUR_AUTH_TOKEN")
    }
}
