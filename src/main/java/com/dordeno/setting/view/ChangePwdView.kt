package com.dordeno.setting.view

import com.dordeno.base_library.base.IBaseView

/**
 * View callbacks for the change-password screen and its save flow, shared by the settings, new-mobile and code
 * screens: onLogoutSuccess after the shift ended (handOver), onCodeSent after sendCode, onLoadFailed when the new
 * mobile was saved and onSaveSuccess when it was refused (changeMobile), onBackRequested after editPwd.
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
