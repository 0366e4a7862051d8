package com.dordeno.city_order.debug

import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.util.UserPrefs

class CityOrderApplication : BaseApplication() {
    override fun onCreate() {
        // The token is saved on every launch, after the base class onCreate has run.
        super.onCreate()
        // Fixed login token for the debug app
        UserPrefs.getInstance()!!.saveToken(this, "YOUR_TOKEN")
    }
}
