package com.dordeno.base_library.router

import com.alibaba.android.arouter.launcher.ARouter
import com.dordeno.base_library.base.BaseActivity

object RouteNavigator {
    fun navigateToActivity(path: String): BaseActivity {
        // The path must resolve to a BaseActivity; any other result, null included, makes the cast
        // throw.
        return ARouter.getInstance().build(path).navigation() as BaseActivity
    }
}
