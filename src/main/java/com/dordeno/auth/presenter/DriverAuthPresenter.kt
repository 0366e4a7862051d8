/*
 * Drives an authentication screen through a DriverAuthView. It loads stored entries, checks and
 * submits them, uploads images, and sends a separate real-name request. Each of these goes through
 * a new DriverAuthRepository built from the held context. Every network call reports through an
 * ICallback: onStart and onComplete toggle the loading indicator, and failures become toasts.
 * onSuccess pushes results to the view only when one is attached. loadAuthInfo merges a locally
 * cached entity with the server one field by field, and saveAuthInfo and clearCache write and
 * erase that cache.
 */
package com.dordeno.auth.presenter

import android.content.Context
import com.dordeno.auth.api.DriverAuthRepository
import com.dordeno.auth.entity.AuthBackEntity
import com.dordeno.auth.entity.DriverAuthInfoEntity
import com.dordeno.auth.entity.UploadImageEntity
import com.dordeno.auth.view.DriverAuthView
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.base.SaveCallBack
import com.dordeno.base_library.util.LogUtil
import java.io.File

/**
 * 通用认证Presenter（司机/NCC/承运商），提供加载、提交、校验与图片上传能力。
 */
class DriverAuthPresenter(private val context: Context) : BasePresenter<DriverAuthView>() {

    /**
     * 加载信息
     * @param type
     */
    fun loadAuthInfo(type: Int) {
        // Starts as a freshly built entity. It is replaced only if the cache callback hands back
        // non-null data, and the onSuccess handlers below read whatever it holds at the moment
        // they run.
        var cachedAuthInfo = DriverAuthInfoEntity()
        DriverAuthRepository(context).loadCachedDriverInfo(object : SaveCallBack<DriverAuthInfoEntity> {
            override fun saveCallBack(data: DriverAuthInfoEntity?) {
                // A null cache result keeps the fresh entity, so each comparison below then
                // depends only on that entity's defaults and the server payload.
                if (data != null) {
                    cachedAuthInfo = data
                }
            }
        })
        // Holds nothing from the network until a success callback assigns the payload to it.
        var serverAuthInfo = DriverAuthInfoEntity()
        // Type 4 reads carrier_* and *_format fields from the server entity and also pushes the
        // whole entity to the view. Any other type reads the plain field names and then branches
        // on BaseApplication.identity.
        if (type == 4) {
            DriverAuthRepository(context).loadHuoYunDriverAuthInfo(object : ICallback<ResultObject<DriverAuthInfoEntity>> {
                override fun onStart() {
                    // Each callback checks view != null first, so a response that arrives with no
                    // view attached changes nothing on screen.
                    if (view != null) view!!.showLoading()
                }

                override fun onComplete() {
                    if (view != null) view!!.hideLoading()
                }

                override fun onError(t: Throwable) {
                    if (view != null) view!!.showToast(t.toString())
                }

                override fun onSuccess(data: ResultObject<DriverAuthInfoEntity>) {
                    if (view != null) {
                        // The payload is asserted non-null, so a success response without data
                        // throws here instead of reaching the view.
                        serverAuthInfo = data.data!!
                        //如果本地有缓存就使用本地的ID否则使用服务器数据
                        LogUtil.log("认证本地缓存", cachedAuthInfo.ID_pic_1)
                        LogUtil.log("认证网络数据", serverAuthInfo.ID_pic_1)
                        // Only this branch hands the full server entity to the view before the
                        // per-field calls.
                        view!!.showDriverAuthInfo(serverAuthInfo)
                        // Each pair below picks the cached string when its length is above 0,
                        // otherwise the server value. Most pairs map a cached driver field onto a
                        // differently named server field.
                        if (cachedAuthInfo.qualification_certificate_pic_format.length > 0) {
                            view!!.showDriverNameError(cachedAuthInfo.qualification_certificate_pic_format)
                        } else {
                            view!!.showDriverNameError(serverAuthInfo.qualification_certificate_pic_format)
                        }
                        // Example: cached ID_pic_1 is "" and server
                        // carrier_idcard_front_pic_format is "a.jpg", so showDriverFieldError
                        // receives "a.jpg". If the cached value were "b.jpg", that would win
                        // instead.
                        if (cachedAuthInfo.ID_pic_1.length > 0) {
                            view!!.showDriverFieldError(cachedAuthInfo.ID_pic_1)
                        } else {
                            view!!.showDriverFieldError(serverAuthInfo.carrier_idcard_front_pic_format)
                        }
                        if (cachedAuthInfo.ID_pic_2.length > 0) {
                            view!!.showCityError(cachedAuthInfo.ID_pic_2)
                        } else {
                            view!!.showCityError(serverAuthInfo.carrier_idcard_back_pic_format)
                        }
                        if (cachedAuthInfo.driver_license_pic.length > 0) {
                            view!!.showEndDateError(cachedAuthInfo.driver_license_pic)
                        } else {
                            view!!.showEndDateError(serverAuthInfo.carrier_license_pic_format)
                        }
                        if (cachedAuthInfo.driver_name.length > 0) {
                            view!!.showIdCardError(cachedAuthInfo.driver_name)
                        } else {
                            view!!.showIdCardError(serverAuthInfo.carrier_name)
                        }
                        if (cachedAuthInfo.ID_number.length > 0) {
                            view!!.showLicenseNoError(cachedAuthInfo.ID_number)
                        } else {
                            view!!.showLicenseNoError(serverAuthInfo.carrier_idcard)
                        }
                        if (cachedAuthInfo.sex.length > 0) {
                            view!!.showRegionError(cachedAuthInfo.sex)
                        } else {
                            view!!.showRegionError(serverAuthInfo.carrier_gender)
                        }
                        // vehicle_class and driver_issuing_organizations keep the same name on
                        // both sides.
                        if (cachedAuthInfo.vehicle_class.length > 0) {
                            view!!.showExpiryError(cachedAuthInfo.vehicle_class)
                        } else {
                            view!!.showExpiryError(serverAuthInfo.vehicle_class)
                        }
                        if (cachedAuthInfo.driver_issuing_organizations.length > 0) {
                            view!!.showPhotoError(cachedAuthInfo.driver_issuing_organizations)
                        } else {
                            view!!.showPhotoError(serverAuthInfo.driver_issuing_organizations)
                        }
                        if (cachedAuthInfo.driver_license_get_time.length > 0) {
                            view!!.showDriverAddressError(cachedAuthInfo.driver_license_get_time)
                        } else {
                            view!!.showDriverAddressError(serverAuthInfo.carrier_license_first_time_format)
                        }
                        if (cachedAuthInfo.driver_license_end_time.length > 0) {
                            view!!.showStartDateError(cachedAuthInfo.driver_license_end_time)
                        } else {
                            view!!.showStartDateError(serverAuthInfo.valid_period_to_format)
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    if (view != null) view!!.showToast(msg)
                }
            })
        } else {
            DriverAuthRepository(context).loadDriverAuthInfo(object : ICallback<ResultObject<DriverAuthInfoEntity>> {
                override fun onStart() {
                    if (view != null) view!!.showLoading()
                }

                override fun onComplete() {
                    if (view != null) view!!.hideLoading()
                }

                override fun onError(t: Throwable) {
                    if (view != null) view!!.showToast(t.toString())
                }

                override fun onFailure(msg: String) {
                    if (view != null) view!!.showToast(msg)
                }

                override fun onSuccess(data: ResultObject<DriverAuthInfoEntity>) {
                    if (view != null) {
                        // Same non-null assertion on the payload as in the type 4 branch.
                        serverAuthInfo = data.data!!
                        //如果本地有缓存就使用本地的ID否则使用服务器数据
                        LogUtil.log("认证本地缓存", cachedAuthInfo.ID_pic_1)
                        LogUtil.log("认证网络数据", serverAuthInfo.ID_pic_1)
                        // Here cached and server values use the same field names, so each pair is
                        // a straight fallback from cache to server.
                        if (cachedAuthInfo.ID_pic_1.length > 0) {
                            view!!.showDriverFieldError(cachedAuthInfo.ID_pic_1)
                        } else {
                            view!!.showDriverFieldError(serverAuthInfo.ID_pic_1)
                        }

                        if (cachedAuthInfo.ID_pic_2.length > 0) {
                            view!!.showCityError(cachedAuthInfo.ID_pic_2)
                        } else {
                            view!!.showCityError(serverAuthInfo.ID_pic_2)
                        }
                        if (cachedAuthInfo.driver_license_pic.length > 0) {
                            view!!.showEndDateError(cachedAuthInfo.driver_license_pic)
                        } else {
                            view!!.showEndDateError(serverAuthInfo.driver_license_pic)
                        }

                        // Identities 1 and 2 fill two NCC picture slots through showTypeError and
                        // showIssueError. Every other identity fills only showTypeError, from the
                        // TCC picture, and never calls showIssueError.
                        if (BaseApplication.identity == 1 || BaseApplication.identity == 2) {

                            if (cachedAuthInfo.NCC_certification_pic.length > 0) {
                                view!!.showTypeError(cachedAuthInfo.NCC_certification_pic)
                            } else {
                                view!!.showTypeError(serverAuthInfo.NCC_certification_pic)
                            }
                            if (cachedAuthInfo.NCC_certification_pic_2.length > 0) {
                                view!!.showIssueError(cachedAuthInfo.NCC_certification_pic_2)
                            } else {
                                view!!.showIssueError(serverAuthInfo.NCC_certification_pic_2)
                            }
                        } else {
                            if (cachedAuthInfo.TCC_certification_pic.length > 0) {
                                view!!.showTypeError(cachedAuthInfo.TCC_certification_pic)
                            } else {
                                view!!.showTypeError(serverAuthInfo.TCC_certification_pic)
                            }
                        }

                        if (cachedAuthInfo.driver_name.length > 0) {
                            view!!.showIdCardError(cachedAuthInfo.driver_name)
                        } else {
                            view!!.showIdCardError(serverAuthInfo.driver_name)
                        }
                        if (cachedAuthInfo.ID_number.length > 0) {
                            view!!.showLicenseNoError(cachedAuthInfo.ID_number)
                        } else {
                            view!!.showLicenseNoError(serverAuthInfo.ID_number)
                        }
                        if (cachedAuthInfo.sex.length > 0) {
                            view!!.showRegionError(cachedAuthInfo.sex)
                        } else {
                            view!!.showRegionError(serverAuthInfo.sex)
                        }
                        // The identity card end time goes to showBirthError, and the type 4 branch
                        // has no counterpart call.
                        if (cachedAuthInfo.driver_idnumber_end_time.length > 0) {
                            view!!.showBirthError(cachedAuthInfo.driver_idnumber_end_time)
                        } else {
                            view!!.showBirthError(serverAuthInfo.driver_idnumber_end_time)
                        }
                        if (cachedAuthInfo.driver_license_get_time.length > 0) {
                            view!!.showDriverAddressError(cachedAuthInfo.driver_license_get_time)
                        } else {
                            view!!.showDriverAddressError(serverAuthInfo.driver_license_get_time)
                        }
                        if (cachedAuthInfo.driver_license_end_time.length > 0) {
                            view!!.showStartDateError(cachedAuthInfo.driver_license_end_time)
                        } else {
                            view!!.showStartDateError(serverAuthInfo.driver_license_end_time)
                        }

                    }
                }
            })
        }


    }


    /**
     * 清空本地缓存
     */
    fun clearCache() {
        // Erases the cache that loadAuthInfo consults first for each field.
        DriverAuthRepository(context).clearCache()
    }

    /**
     * 储存本地信息
     */
    fun saveAuthInfo(driverAuthInfoEntity: DriverAuthInfoEntity) {
        // Stores the whole entity, and loadAuthInfo later prefers its non-empty strings over the
        // server values.
        DriverAuthRepository(context).cacheDriverInfo(driverAuthInfoEntity)
    }

    /**
     * 提交信息
     */
    fun validateAndSubmit(driverAuthInfoEntity: DriverAuthInfoEntity, type: Int, type2: Int) {
        // Checks run in this fixed order and stop at the first empty field, so one attempt shows
        // one toast. For example, with both ID pictures missing, only the front-side message
        // appears. These checks call view!! without a null guard, so they expect an attached view.
        if (driverAuthInfoEntity.ID_pic_1.length == 0) {
            view!!.showToast("请上传身份证正面")
            return
        }
        if (driverAuthInfoEntity.ID_pic_2.length == 0) {
            view!!.showToast("请上传身份证反面")
            return
        }
        if (driverAuthInfoEntity.driver_license_pic.length == 0) {
            view!!.showToast("请上传驾驶证正本")
            return
        }

        // The ID number is checked before the name, so a form missing both reports the number
        // first.
        if (driverAuthInfoEntity.ID_number.length == 0) {
            view!!.showToast("请输入身份证号码")
            return
        }

        if (driverAuthInfoEntity.driver_name.length == 0) {
            view!!.showToast("请输入真实姓名")
            return
        }

        if (driverAuthInfoEntity.driver_idnumber_end_time.length == 0) {
            view!!.showToast("请选择身份证有效时间")
            return
        }
        if (driverAuthInfoEntity.driver_license_get_time.length == 0) {
            view!!.showToast("请选择驾驶证初次认领时间")
            return
        }
        if (driverAuthInfoEntity.driver_license_end_time.length == 0) {
            view!!.showToast("请选择驾驶证有效截止日期")
            return
        }

        // Reached only when all eight checked fields are non-empty. sex, vehicle_class and the NCC
        // or TCC pictures are never checked, and type and type2 pass through unchanged.
        DriverAuthRepository(context).submitDriverAuthentication(
            driverAuthInfoEntity,
            type,
            type2,
            object : ICallback<ResultObject<AuthBackEntity>> {
                override fun onStart() {
                    if (view != null) view!!.showLoading()
                }

                override fun onComplete() {
                    if (view != null) view!!.hideLoading()
                }

                override fun onError(t: Throwable) {
                    if (view != null) view!!.showToast(t.toString())
                }

                override fun onFailure(msg: String) {
                    if (view != null) view!!.showToast(msg)
                }

                override fun onSuccess(data: ResultObject<AuthBackEntity>) {
                    if (view != null) {
                        // The payload is asserted non-null and handed to showAuthBack as is.
                        view!!.showAuthBack(data.data!!)
                    }
                }

            })
    }

    /**
     * 上传图片
     * @param file
     * @param imageType
     * @param uploadKind
     */
    fun uploadImage(file: File, imageType: Int, uploadKind: Int) {
        // uploadKind 4 goes to uploadImage and any other value goes to uploadTypedImage. Both map
        // imageType onto the same view slots, but only this branch handles 14.
        if (uploadKind == 4) {
            DriverAuthRepository(context).uploadImage(file, imageType, object : ICallback<ResultObject<UploadImageEntity>> {
                override fun onStart() {
                    if (view != null) view!!.showLoading()
                }

                override fun onComplete() {
                    if (view != null) view!!.hideLoading()
                }


                override fun onFailure(msg: String) {
                    if (view != null) view!!.showToast(msg)
                }

                override fun onSuccess(data: ResultObject<UploadImageEntity>) {
                    if (view != null) {
                        // imageType picks which view method receives the returned imgurl: 1, 2, 3,
                        // 5, 6 or 14. Any other value, such as 4, skips this step but still
                        // reaches showImageData.
                        when (imageType) {
                            1 ->
                                view!!.showDriverFieldError(data.data!!.imgurl)
                            2 ->
                                view!!.showCityError(data.data!!.imgurl)
                            3 ->
                                view!!.showEndDateError(data.data!!.imgurl)
                            5 ->
                                view!!.showTypeError(data.data!!.imgurl)
                            6 ->
                                view!!.showIssueError(data.data!!.imgurl)
                            14 ->
                                view!!.showDriverNameError(data.data!!.imgurl)
                        }

                        // Runs for every imageType, after any slot update, passing the payload's
                        // data field.
                        view!!.showImageData(data.data!!.data)
                    }

                }

                // A Throwable here produces no toast, unlike onFailure and unlike the other
                // callbacks in this class.
                override fun onError(t: Throwable) {
                }
            })
        } else {
            DriverAuthRepository(context).uploadTypedImage(file, imageType, object : ICallback<ResultObject<UploadImageEntity>> {
                override fun onStart() {
                    if (view != null) view!!.showLoading()
                }

                override fun onComplete() {
                    if (view != null) view!!.hideLoading()
                }


                override fun onFailure(msg: String) {
                    if (view != null) view!!.showToast(msg)
                }

                override fun onSuccess(data: ResultObject<UploadImageEntity>) {
                    if (view != null) {
                        // Same mapping as the uploadKind 4 branch minus 14, so an imageType of 14
                        // here only reaches showImageData.
                        when (imageType) {
                            1 ->
                                view!!.showDriverFieldError(data.data!!.imgurl)
                            2 ->
                                view!!.showCityError(data.data!!.imgurl)
                            3 ->
                                view!!.showEndDateError(data.data!!.imgurl)
                            5 ->
                                view!!.showTypeError(data.data!!.imgurl)
                            6 ->
                                view!!.showIssueError(data.data!!.imgurl)
                        }

                        // Also runs for every imageType, after any slot update.
                        view!!.showImageData(data.data!!.data)
                    }

                }

                // As in the other branch, a Throwable is not shown to the user.
                override fun onError(t: Throwable) {
                }
            })
        }

    }


    /**
     * 真实认证
     */
    fun submitDriverAuth(type: Int, driverLicenseEndTime: String, getDriverLicenseData: String, driverName: String, idNumber: String) {
        // Sends the five values as given, with no local checks of the kind validateAndSubmit
        // makes. The BaseResult returned on success is not read, and only showSubmitSuccess is
        // called.
        DriverAuthRepository(context).submitRealCertification(
            type,
            driverLicenseEndTime,
            getDriverLicenseData,
            driverName,
            idNumber,
            object : ICallback<BaseResult> {
                override fun onStart() {
                    if (view != null) view!!.showLoading()
                }

                override fun onComplete() {
                    if (view != null) view!!.hideLoading()
                }

                override fun onError(t: Throwable) {
                    if (view != null) view!!.showToast(t.toString())
                }

                override fun onFailure(msg: String) {
                    if (view != null) view!!.showToast(msg)
                }

                // The view is told of success only while attached, the same guard as every other
                // callback here.
                override fun onSuccess(data: BaseResult) {
                    if (view != null) {
                        view!!.showSubmitSuccess()
                    }
                }

            })
    }
}
