package com.dordeno.setting.view

import com.dordeno.base_library.base.IBaseView

/**
 * View callbacks for the change-password screen and its save flow.
 */
interface ChangePwdView : IBaseView {
    fun showLoading6() {}
    fun hideLoading5() {}
    fun onCodeSent() {}
    fun onLogoutSuccess() {}
    fun onLoadFailed()
    fun onSaveSuccess()
    fun onBackRequested()
}
