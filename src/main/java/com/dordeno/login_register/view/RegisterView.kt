package com.dordeno.login_register.view

import com.dordeno.base_library.base.IBaseView

/**
 * 职责：定义注册界面的 UI 操作行为
 */
interface RegisterView : IBaseView {
    /**
     * 验证码发送成功
     */
    fun onCodeSent()

    /**
     * 注册/登录成功
     */
    fun onRegisterSuccess()

    /**
     * 打开用户协议
     */
    fun showAgreement()
}
