/*
 * Contract for the vehicle certification screen. It receives image data, city vehicle numbers,
 * saved auth info, linked persons and a submission result, plus one error callback per form field,
 * each carrying a message.
 */
package com.dordeno.auth.view

import com.dordeno.auth.entity.AuthBackEntity
import com.dordeno.auth.entity.CarAuthInfoEntity
import com.dordeno.auth.entity.CarPersonsEntity
import com.dordeno.auth.entity.CityVehicleNumberEntity
import com.dordeno.auth.entity.ImageDataEntity
import com.dordeno.base_library.base.IBaseView

interface CarAuthView : IBaseView {
    fun showImageData(imageDataEntity: ImageDataEntity)
    fun showImageError(msg: String)
    fun showLicenseError(msg: String)
    fun showPlateError(msg: String)
    fun showOwnerError(msg: String)
    fun showCarError(msg: String)
    fun showBrandError(msg: String)
    fun showDateError(msg: String)
    fun showIdError(msg: String)
    fun showNameError(msg: String)
    fun showPhoneError(msg: String)
    fun showAddressError(msg: String)
    fun showVehicleNumbers(list: List<CityVehicleNumberEntity>)
    fun showAuthBack(authBack: AuthBackEntity)
    /**
     * Unlike the per-field callbacks, this one names the field as a string, so a single method can
     * report an error on any field.
     */
    fun showFieldError(field: String, msg: String)
    fun showCarAuthDetail(carAuthDetailEntity: CarAuthInfoEntity)
    fun showCarAuthInfo(carAuthInfoEntity: CarAuthInfoEntity)
    fun showVinError(msg: String)
    fun showEngineError(msg: String)
    fun showCarPersons(carPersonsList: List<CarPersonsEntity>)
}
