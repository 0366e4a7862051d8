/*
 * Validates and submits a vehicle-certification form, fills the form from locally saved and server
 * data, loads pick lists and uploads photos, passing results to the attached CarAuthView. Each
 * action builds a new CarAuthManager or DriverAuthRepository and hands it an ICallback. In that
 * callback, onStart shows loading and onComplete hides it, while success, failure and error send
 * data or a toast to the view. The presenter keeps no state between calls. Inside loadAuthInfo, a
 * saved-data callback and the network callback share one local entity through a Ref.ObjectRef.
 * Both submit methods run identical field checks in identical order and stop at the first empty
 * field.
 */
package com.dordeno.auth.presenter

import android.content.Context
import com.dordeno.auth.api.CarAuthManager
import com.dordeno.auth.api.DriverAuthRepository
import com.dordeno.auth.entity.AuthBackEntity
import com.dordeno.auth.entity.CarAuthInfoEntity
import com.dordeno.auth.entity.CarPersonsEntity
import com.dordeno.auth.entity.CityVehicleNumberEntity
import com.dordeno.auth.entity.UploadImageEntity
import com.dordeno.auth.view.CarAuthView
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.base.SaveCallBack
import com.dordeno.base_library.util.LogUtil
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * 车辆认证 Presenter
 */
class CarAuthPresenter2(private val context: Context) : BasePresenter<CarAuthView>() {

    /**
     * Checks one field at a time in a fixed order, toasts only the first missing one and returns
     * without calling the server. For example, an entity missing both the engine number and the
     * colour toasts only the engine-number message. view!! throws if no view is attached while
     * validation runs.
     */
    fun submitAuth(carAuthEntity: CarAuthInfoEntity, identity:Int) {
        if (carAuthEntity.driving_license_pic_1.isEmpty()) {
            view!!.showToast("请上传行驶证正本")
            return
        }
        if (carAuthEntity.driving_license_pic_2.isEmpty()) {
            view!!.showToast("请上传行驶证副本")
            return
        }
        if (carAuthEntity.vehicle_side_pic.isEmpty()) {
            view!!.showToast("请上传车辆45度角照片")
            return
        }
        if (carAuthEntity.vehicle_number.isEmpty()) {
            view!!.showToast("请上传车牌号")
            return
        }
        if (carAuthEntity.vehicle_VIN.isEmpty()) {
            view!!.showToast("请填写车辆识别码")
            return
        }
        if (carAuthEntity.engine_number.isEmpty()) {
            view!!.showToast("请填写发动机号码")
            return
        }
        // Brand and version are checked together, so one message covers either being empty.
        if (carAuthEntity.vehicle_brand.isEmpty() || carAuthEntity.vehicle_version.isEmpty()) {
            view!!.showToast("请选择车辆品牌")
            return
        }
        if (carAuthEntity.vehicle_reg_date.isEmpty()) {
            view!!.showToast("请选择注册日期")
            return
        }
        if (carAuthEntity.vehicle_issue_date.isEmpty()) {
            view!!.showToast("请选择发证日期")
            return
        }

        if (carAuthEntity.total_passenger.isEmpty()) {
            view!!.showToast("请选择核载人数")
            return
        }
        if (carAuthEntity.vehicle_color.isEmpty()) {
            view!!.showToast("请选择车辆颜色")
            return
        }
        // For every identity the NCTC fields are the ones checked; identity 1 or 2 only changes
        // the toast wording, and any other identity gets the other permit wording.
        if (carAuthEntity.NCTC_pic_1.isEmpty()){
            if (identity == 1 || identity == 2){
                view!!.showToast("请上传网络预约出租汽车运输证正本")
            }else{
                view!!.showToast("请上传出租汽车运输证正本")
            }
            return
        }
        if (carAuthEntity.NCTC_pic_2.isEmpty()){
            if (identity == 1 || identity == 2){
                view!!.showToast("请上传网络预约出租汽车运输证副本")
            }else{
                view!!.showToast("请上传出租汽车运输证副本")
            }
            return
        }
        // Reached only after every check passed; a fresh manager per call means nothing is shared
        // with other requests.
        val carAuthManager = CarAuthManager(context)
        carAuthManager.submitVehicleAuth(carAuthEntity,identity, object : ICallback<ResultObject<AuthBackEntity>> {
            override fun onStart() {
                view?.showLoading()
            }

            // data.data!! throws if the response carries no body object.
            override fun onSuccess(data: ResultObject<AuthBackEntity>) {
                view?.showAuthBack(data.data!!)
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            // Throwable.toString gives the class name plus message, which is shown to the user as
            // is.
            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

            override fun onComplete() {
                view?.hideLoading()
            }

        })
    }

    /**
     * 清除本地认证缓存
     */
    fun clearLocalCache(){
        // Delegates entirely to the manager; the presenter holds no cache of its own to reset.
        val carAuthManager = CarAuthManager(context)
        carAuthManager.clearCache()
    }

    /**
     * 获取认证信息
     */
    fun loadAuthInfo() {
        // Holder for locally saved data, starting as a new default entity so the reads below never
        // see null even if nothing is stored into it.
        val authInfoCache = Ref.ObjectRef<CarAuthInfoEntity>()
        authInfoCache.element = CarAuthInfoEntity()
        // The callback overwrites authInfoCache.element only when it receives a non-null entity.
        val saveCallBack = CarAuthSaveCallback(authInfoCache)
        // The network callbacks below read authInfoCache when they run, so they use whatever the
        // save callback has stored by that moment.
        CarAuthManager(context).fetchSavedCarAuthInfo(saveCallBack)

        // Replaced with the server entity only in onSuccess; onFailure still sees this default
        // entity.
        val authInfo= Ref.ObjectRef<CarAuthInfoEntity>()
        authInfo.element = CarAuthInfoEntity()
        CarAuthManager(context).loadVehicleAuthInfo(object : ICallback<ResultObject<CarAuthInfoEntity>> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onSuccess(data: ResultObject<CarAuthInfoEntity>) {
                // When the view has detached before the response arrives, nothing is stored or
                // shown.
                view?.let {
                    // Throws if the successful response has no body object.
                    authInfo.element = data.data!!
                    LogUtil.log("认证本地缓存",authInfoCache.element.driving_license_number)
                    LogUtil.log("认证网络数据",authInfo.element.driving_license_number)

                    // 本地缓存有值时优先显示，否则显示网络数据
                    if (authInfoCache.element.driving_license_pic_1.isNotEmpty()){
                        view?.showIdError(authInfoCache.element.driving_license_pic_1)
                    }else{
                        // An empty cached value falls back to the server value even when that is
                        // empty too, so in this branch the view method is called once for every
                        // field.
                        view?.showIdError(authInfo.element.driving_license_pic_1)
                    }

                    if (authInfoCache.element.driving_license_pic_2.isNotEmpty()){
                        view?.showEngineError(authInfoCache.element.driving_license_pic_2)
                    }else{
                        view?.showEngineError(authInfo.element.driving_license_pic_2)
                    }

                    if (authInfoCache.element.vehicle_side_pic.isNotEmpty()){
                        view?.showPhoneError(authInfoCache.element.vehicle_side_pic)
                    }else{
                        view?.showPhoneError(authInfo.element.vehicle_side_pic)
                    }

                    // Reads the global BaseApplication.identity, not a parameter. Identity 1 or 2
                    // takes the permit photos from the NCTC fields, any other from the TCTC
                    // fields, and both sets go to showCarError and showPlateError.
                    if (BaseApplication.identity == 1 || BaseApplication.identity == 2){
                        if (authInfoCache.element.NCTC_pic_1.isNotEmpty()){
                            view?.showCarError(authInfoCache.element.NCTC_pic_1)
                        }else{
                            view?.showCarError(authInfo.element.NCTC_pic_1)
                        }

                        if (authInfoCache.element.NCTC_pic_2.isNotEmpty()){
                            view?.showPlateError(authInfoCache.element.NCTC_pic_2)
                        }else{
                            view?.showPlateError(authInfo.element.NCTC_pic_2)
                        }
                    }else{
                        if (authInfoCache.element.TCTC_pic_1.isNotEmpty()){
                            view?.showCarError(authInfoCache.element.TCTC_pic_1)
                        }else{
                            view?.showCarError(authInfo.element.TCTC_pic_1)
                        }
                        if (authInfoCache.element.TCTC_pic_2.isNotEmpty()){
                            view?.showPlateError(authInfoCache.element.TCTC_pic_2)
                        }else{
                            view?.showPlateError(authInfo.element.TCTC_pic_2)
                        }
                    }


                    // Text fields go to view methods whose names do not match them, for example
                    // vehicle_number to showImageError and vehicle_VIN to showAddressError; keep
                    // this mapping in step with the view when editing.
                    if (authInfoCache.element.vehicle_number.isNotEmpty()){
                        view?.showImageError(authInfoCache.element.vehicle_number)
                    }else{
                        view?.showImageError(authInfo.element.vehicle_number)
                    }

                    if (authInfoCache.element.vehicle_VIN.isNotEmpty()){
                        view?.showAddressError(authInfoCache.element.vehicle_VIN)
                    }else{
                        view?.showAddressError(authInfo.element.vehicle_VIN)
                    }

                    if (authInfoCache.element.engine_number.isNotEmpty()){
                        view?.showVinError(authInfoCache.element.engine_number)
                    }else{
                        view?.showVinError(authInfo.element.engine_number)
                    }

                    // Brand and version travel as a pair: the cache wins only when both are
                    // non-empty. For example, a cached brand with an empty version shows the
                    // server's brand and version.
                    if (authInfoCache.element.vehicle_brand.isNotEmpty()&&authInfoCache.element.vehicle_version.isNotEmpty()){
                        view?.showFieldError(authInfoCache.element.vehicle_brand,authInfoCache.element.vehicle_version)
                    }else{
                        view?.showFieldError(authInfo.element.vehicle_brand,authInfo.element.vehicle_version)
                    }

                    if (authInfoCache.element.vehicle_reg_date.isNotEmpty()){
                        view?.showOwnerError(authInfoCache.element.vehicle_reg_date)
                    }else{
                        view?.showOwnerError(authInfo.element.vehicle_reg_date)
                    }

                    if (authInfoCache.element.vehicle_issue_date.isNotEmpty()){
                        view?.showDateError(authInfoCache.element.vehicle_issue_date)
                    }else{
                        view?.showDateError(authInfo.element.vehicle_issue_date)
                    }

                    if (authInfoCache.element.total_passenger.isNotEmpty()){
                        view?.showNameError(authInfoCache.element.total_passenger)
                    }else{
                        view?.showNameError(authInfo.element.total_passenger)
                    }

                    if (authInfoCache.element.vehicle_color.isNotEmpty()){
                        view?.showLicenseError(authInfoCache.element.vehicle_color)
                    }else{
                        view?.showLicenseError(authInfo.element.vehicle_color)
                    }
                }
            }

            // On server failure only non-empty cached fields are pushed, with no server fallback,
            // so fields with no cached value are left as the view already had them.
            override fun onFailure(msg: String) {
                view?.let {
                    LogUtil.log("认证本地缓存",authInfoCache.element.driving_license_number)
                    // authInfo is still the default entity here because only onSuccess replaces
                    // it.
                    LogUtil.log("认证网络数据",authInfo.element.driving_license_number)


                    if (authInfoCache.element.driving_license_pic_1.isNotEmpty()){
                        view?.showIdError(authInfoCache.element.driving_license_pic_1)
                    }

                    if (authInfoCache.element.driving_license_pic_2.isNotEmpty()){
                        view?.showEngineError(authInfoCache.element.driving_license_pic_2)
                    }

                    if (authInfoCache.element.vehicle_side_pic.isNotEmpty()){
                        view?.showPhoneError(authInfoCache.element.vehicle_side_pic)
                    }

                    // Same identity rule as in onSuccess, folded into a choice of which cached
                    // pair to use.
                    val isNetCar = BaseApplication.identity == 1 || BaseApplication.identity == 2
                    val carPic1 = if (isNetCar) authInfoCache.element.NCTC_pic_1 else authInfoCache.element.TCTC_pic_1
                    val carPic2 = if (isNetCar) authInfoCache.element.NCTC_pic_2 else authInfoCache.element.TCTC_pic_2
                    if (carPic1.isNotEmpty()){
                        view?.showCarError(carPic1)
                    }

                    if (carPic2.isNotEmpty()){
                        view?.showPlateError(carPic2)
                    }

                    if (authInfoCache.element.vehicle_number.isNotEmpty()){
                        view?.showImageError(authInfoCache.element.vehicle_number)
                    }

                    if (authInfoCache.element.vehicle_VIN.isNotEmpty()){
                        view?.showAddressError(authInfoCache.element.vehicle_VIN)
                    }

                    if (authInfoCache.element.engine_number.isNotEmpty()){
                        view?.showVinError(authInfoCache.element.engine_number)
                    }

                    // A half-filled cached pair, such as a brand without a version, shows nothing
                    // for this slot.
                    if (authInfoCache.element.vehicle_brand.isNotEmpty()&&authInfoCache.element.vehicle_version.isNotEmpty()){
                        view?.showFieldError(authInfoCache.element.vehicle_brand,authInfoCache.element.vehicle_version)
                    }

                    if (authInfoCache.element.vehicle_reg_date.isNotEmpty()){
                        view?.showOwnerError(authInfoCache.element.vehicle_reg_date)
                    }

                    if (authInfoCache.element.vehicle_issue_date.isNotEmpty()){
                        view?.showDateError(authInfoCache.element.vehicle_issue_date)
                    }

                    if (authInfoCache.element.total_passenger.isNotEmpty()){
                        view?.showNameError(authInfoCache.element.total_passenger)
                    }

                    if (authInfoCache.element.vehicle_color.isNotEmpty()){
                        view?.showLicenseError(authInfoCache.element.vehicle_color)
                    }
                }
            }

            // Unlike onFailure, an error shows only the toast and pushes no cached fields.
            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

            override fun onComplete() {
                view?.hideLoading()
            }

        })
    }

    /**
     * Fetches the vehicle-number list for the given city and company ids and passes it whole to
     * showVehicleNumbers.
     */
    fun loadCityVehicleNumbers(cityId:Int, companyId:Int) {
        val carAuthManager = CarAuthManager(context)
        carAuthManager.loadCityVehicleNumbers(cityId,companyId,object : ICallback<ResultArray<CityVehicleNumberEntity>> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onSuccess(data: ResultArray<CityVehicleNumberEntity>) {
                // Throws if the response has no list body.
                view?.showVehicleNumbers(data.data!!)
            }

            // A failure message is shown as a toast.
            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

            override fun onComplete() {
                view?.hideLoading()
            }
        })
    }

    /**
     * Loads passenger-capacity options through loadTotalPassengers with the same loading and toast
     * handling as the other loaders.
     */
    fun loadCarPersons() {
        val carAuthManager = CarAuthManager(context)
        carAuthManager.loadTotalPassengers(object : ICallback<ResultArray<CarPersonsEntity>> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onSuccess(data: ResultArray<CarPersonsEntity>) {
                // Throws if the response has no list body.
                view?.showCarPersons(data.data!!)
            }

            // A failure message is shown as a toast.
            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

            override fun onComplete() {
                view?.hideLoading()
            }
        })
    }

    /**
     * 认证页面内容缓存
     */

    fun saveAuthInfoLocally(carAuthEntity: CarAuthInfoEntity) {
        // No validation runs here, so a partly filled form can be stored; unlike the loaders,
        // nothing is reported to the view.
        val carAuthManager = CarAuthManager(context)
        carAuthManager.saveCarAuthInfo(carAuthEntity)
    }

    /**
     * Same checks and messages as submitAuth, in the same order; this one calls submitDriverAuth
     * and forwards vehicle_issue_type unchanged.
     */
    fun submitAuthWithType(authEntity: CarAuthInfoEntity, identity:Int, vehicle_issue_type:Int) {
        if (authEntity.driving_license_pic_1.isEmpty()) {
            view!!.showToast("请上传行驶证正本")
            return
        }
        if (authEntity.driving_license_pic_2.isEmpty()) {
            view!!.showToast("请上传行驶证副本")
            return
        }
        if (authEntity.vehicle_side_pic.isEmpty()) {
            view!!.showToast("请上传车辆45度角照片")
            return
        }
        if (authEntity.vehicle_number.isEmpty()) {
            view!!.showToast("请上传车牌号")
            return
        }
        if (authEntity.vehicle_VIN.isEmpty()) {
            view!!.showToast("请填写车辆识别码")
            return
        }
        if (authEntity.engine_number.isEmpty()) {
            view!!.showToast("请填写发动机号码")
            return
        }
        if (authEntity.vehicle_brand.isEmpty() || authEntity.vehicle_version.isEmpty()) {
            view!!.showToast("请选择车辆品牌")
            return
        }
        if (authEntity.vehicle_reg_date.isEmpty()) {
            view!!.showToast("请选择注册日期")
            return
        }
        if (authEntity.vehicle_issue_date.isEmpty()) {
            view!!.showToast("请选择发证日期")
            return
        }

        if (authEntity.total_passenger.isEmpty()) {
            view!!.showToast("请选择核载人数")
            return
        }
        if (authEntity.vehicle_color.isEmpty()) {
            view!!.showToast("请选择车辆颜色")
            return
        }
        if (authEntity.NCTC_pic_1.isEmpty()){
            if (identity == 1 || identity == 2){
                view!!.showToast("请上传网络预约出租汽车运输证正本")
            }else{
                view!!.showToast("请上传出租汽车运输证正本")
            }
            return
        }
        if (authEntity.NCTC_pic_2.isEmpty()){
            if (identity == 1 || identity == 2){
                view!!.showToast("请上传网络预约出租汽车运输证副本")
            }else{
                view!!.showToast("请上传出租汽车运输证副本")
            }
            return
        }
        // vehicle_issue_type is not checked here and reaches the manager as given.
        val carAuthManager = CarAuthManager(context)
        carAuthManager.submitDriverAuth(authEntity, identity, vehicle_issue_type, object : ICallback<ResultObject<AuthBackEntity>> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onSuccess(data: ResultObject<AuthBackEntity>) {
                // Throws if the response has no body object.
                view?.showAuthBack(data.data!!)
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

            override fun onComplete() {
                view?.hideLoading()
            }

        })
    }

    /**
     * Uploads one photo through DriverAuthRepository rather than CarAuthManager; type is sent with
     * the file and also selects which view slot receives the returned URL.
     */
    fun uploadImage(image: File,type:Int) {
        DriverAuthRepository(context).uploadTypedImage(image, type ,object: ICallback<ResultObject<UploadImageEntity>> {
            override fun onStart() {
                view?.showLoading()
            }
            override fun onSuccess(data: ResultObject<UploadImageEntity>) {
                // Types 7, 8, 9, 12 and 13 feed the view methods loadAuthInfo uses for
                // driving_license_pic_1, driving_license_pic_2, vehicle_side_pic and the two
                // permit photos. Any other type shows nothing and never dereferences data.data.
                if (view != null) {
                    if (type  == 7){
                        view?.showIdError(data.data!!.imgurl)
                        // Only type 7 also passes the response's data field to showImageData.
                        view?.showImageData(data.data!!.data)
                    }else if (type == 8){
                        view?.showEngineError(data.data!!.imgurl)
                    }else if (type == 9){
                        view?.showPhoneError(data.data!!.imgurl)
                    }else if (type == 12){
                        view?.showCarError(data.data!!.imgurl)
                    }else if (type == 13){
                        view?.showPlateError(data.data!!.imgurl)
                    }
                }
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

            override fun onComplete() {
                view?.hideLoading()
            }

        })
    }

    /**
     * A nested, not inner, class, so it holds no presenter reference; its only link to
     * loadAuthInfo is the shared holder passed in.
     */
    class CarAuthSaveCallback(private val authInfo: Ref.ObjectRef<CarAuthInfoEntity>) : SaveCallBack<CarAuthInfoEntity> {
        override fun saveCallBack(any: CarAuthInfoEntity?) {
            // A null entity leaves the holder at its earlier value, which is the default entity
            // loadAuthInfo created.
            any?.let {
                authInfo.element = any
            }
        }
    }
}
