/*
 * Callbacks a reset-password presenter uses to start the countdown or close the screen.
 */
package com.dordeno.login_register.view

import com.dordeno.base_library.base.IBaseView

interface ForgetPwdView : IBaseView {
    fun startCountdown()
    fun close()
}
