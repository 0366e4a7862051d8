package com.dordeno.login_register.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.login_register.entity.UpdateVersionEntity

/**
 * 更新版本相关的 UI 回调接口
 */
interface UpdateVersionView : IBaseView {
    /**
     * 显示更新弹窗
     */
    fun showUpdateDialog(entity: UpdateVersionEntity)
    
    /**
     * 显示强制更新弹窗
     */
    fun showForceUpdateDialog(entity: UpdateVersionEntity)
    
    /**
     * 更新状态变化
     */
    fun onStatusChanged(status: Int)
    
    /**
     * 显示版本错误消息
     */
    fun showVersionError(message: String)
    
    /**
     * 显示版本消息
     */
    fun showVersionMessage(message: String)
    
    /**
     * 版本检查完成
     */
    fun onCheckComplete()
    
    /**
     * 无需更新
     */
    fun onNoUpdate()
}
