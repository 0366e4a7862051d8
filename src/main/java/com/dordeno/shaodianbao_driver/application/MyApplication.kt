package com.dordeno.shaodianbao_driver.application

import android.content.Intent
import androidx.core.content.ContextCompat
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.service.PhoneListenService
import com.dordeno.base_library.service.WebSocketService

/** The real application, created by the hot-fix stub (SophixStubApplication) once it has looked for a patch. */
class MyApplication : BaseApplication() {
    val isLoggedIn: Boolean
        @JvmName("loggedIn") get() = token.isNotEmpty()

    fun isLoggedIn() = isLoggedIn

    override fun onCreate() {
        super.onCreate()
        instance2 = this
    }

    override fun initSDk() {
        registerRoutes()
        super.initSDk()
    }

    /**
     * ARouter finds its route tables by scanning the installed dex files, or else reads them from its own route-map
     * cache; the app names its tables there, so its routes resolve wherever no dex files are to be scanned.
     */
    private fun registerRoutes() {
        val info = packageManager.getPackageInfo(packageName, 0)
        getSharedPreferences("SP_AROUTER_CACHE", MODE_PRIVATE).edit()
            .putStringSet("ROUTER_MAP", ROUTE_TABLES.map { "com.alibaba.android.arouter.routes.ARouter\$\$$it" }.toSet())
            .putString("LAST_VERSION_NAME", info.versionName)
            .putInt("LAST_VERSION_CODE", info.versionCode)
            .apply()
    }

    /** The order push and the order voice run for as long as the app does. */
    fun initServices() {
        ContextCompat.startForegroundService(this, Intent(this, WebSocketService::class.java))
        ContextCompat.startForegroundService(this, Intent(this, PhoneListenService::class.java))
    }

    companion object {
        private val ROUTE_TABLES = listOf(
            "Root\$\$arouterapi",
            "Providers\$\$arouterapi",
            "Root\$\$base_library",
            "Root\$\$login_register",
            "Root\$\$app",
            "Root\$\$setting",
            "Root\$\$mode",
            "Root\$\$line",
            "Root\$\$my_car",
            "Root\$\$stroke",
            "Root\$\$wallet",
            "Root\$\$message",
            "Root\$\$intercity_order",
            "Root\$\$logistics",
            "Root\$\$auth",
            "Root\$\$main",
            "Root\$\$city_order",
            "Root\$\$tec",
        )
        private var instance2: MyApplication? = null

        fun getInstance2(): MyApplication? = instance2
    }
}
