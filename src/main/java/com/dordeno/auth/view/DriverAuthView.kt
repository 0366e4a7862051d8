/*
 * Contract for the driver certification screen. It receives image data, saved driver info, the
 * auth result and a plain success signal, plus one message-carrying error callback per form field.
 */
package com.dordeno.auth.view

import com.dordeno.auth.entity.AuthBackEntity
import com.dordeno.auth.entity.DriverAuthInfoEntity
import com.dordeno.auth.entity.ImageDataEntity
import com.dordeno.base_library.base.IBaseView

interface DriverAuthView : IBaseView {
    fun showSubmitSuccess()
    fun showAuthBack(authBack: AuthBackEntity)
    fun showImageData(imageDataEntity: ImageDataEntity)
    fun showIssueError(msg: String)
    fun showExpiryError(msg: String)
    fun showPhotoError(msg: String)
    fun showCityError(msg: String)
    fun showTypeError(msg: String)
    fun showRegionError(msg: String)
    fun showStartDateError(msg: String)
    fun showEndDateError(msg: String)
    fun showBirthError(msg: String)
    /**
     * Takes only a message, with no field name, unlike CarAuthView's showFieldError.
     */
    fun showDriverFieldError(msg: String)
    fun showDriverNameError(msg: String)
    fun showIdCardError(msg: String)
    fun showLicenseNoError(msg: String)
    fun showDriverAddressError(msg: String)
    fun showDriverAuthInfo(driverAuthInfoEntity: DriverAuthInfoEntity)
}
