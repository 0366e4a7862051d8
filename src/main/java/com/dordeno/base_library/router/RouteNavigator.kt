package com.dordeno.base_library.router

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity

object RouteNavigator {
    fun navigateToActivity(path: String): BaseActivity? {
        // ARouter starts an activity route itself and hands back null for it.
        return ARouter.getInstance().build(path).navigation() as BaseActivity?
    }
}
