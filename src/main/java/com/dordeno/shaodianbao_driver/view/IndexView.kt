/*
 * Callbacks the driver home screen receives for driver or freight-driver info, errors, update
 * checks with separate normal and forced paths, no update, status, clearing user info, and expired
 * login.
 */
package com.dordeno.shaodianbao_driver.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.base_library.entity.UserInfoEntity
import com.dordeno.base_library.entity.UserInfoHuoYunEntity
import com.dordeno.shaodianbao_driver.entity.UpdateVersionEntity

interface IndexView: IBaseView {
    fun showDriverInfo(userInfo: UserInfoEntity)

    fun showError(message: String)

    fun showHuoYunInfo(userInfo: UserInfoHuoYunEntity)

    fun showUpdateVersion(versionInfo: UpdateVersionEntity)

    fun showNoUpdate()

    fun clearUserInfo()
    fun showStatus(status: Int)

    fun onLoginExpired()
    fun showForceUpdate(versionInfo: UpdateVersionEntity)
}
