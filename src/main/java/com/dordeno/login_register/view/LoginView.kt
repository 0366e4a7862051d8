package com.dordeno.login_register.view

import com.dordeno.base_library.base.IBaseView

/**
 * 职责：定义登录界面的 UI 操作行为
 */
interface LoginView : IBaseView {
    /**
     * 验证码发送成功
     */
    fun onCodeSent()

    /**
     * 登录成功
     * @param token 登录令牌
     */
    fun onLoginSuccess(token: String)
}
