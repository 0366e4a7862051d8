/*
 * Permission-check listener whose superPermission callback is empty, so invoking it has no effect.
 */
package com.dordeno.shaodianbao_driver.ui.basic

import com.dordeno.base_library.base.BaseFragmentActivity

/**
 * 权限申请回调
 */
class PermissionCallbackL : BaseFragmentActivity.CheckPermListener
{
    override fun superPermission()
    {
        //donothing
    }
}
