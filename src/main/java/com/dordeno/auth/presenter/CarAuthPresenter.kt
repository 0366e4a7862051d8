/*
 * Loads, caches and submits vehicle authentication data for a view, working as the presenter
 * between CarAuthView and the CarAuthManager and DriverAuthRepository helpers. Loading reads the
 * locally saved car entity first, then requests the server copy, and for each shown field prefers
 * the non-empty cached value over the server value. Submission merges the cached driver entity
 * with the car entity passed in, checks required fields in a fixed order, and sends them only if
 * every check passes. Image upload routes the returned image URL to a view method chosen by the
 * numeric image type.
 */
package com.dordeno.auth.presenter

import android.content.Context
import com.dordeno.auth.api.CarAuthManager
import com.dordeno.auth.api.DriverAuthRepository
import com.dordeno.auth.entity.AuthBackEntity
import com.dordeno.auth.entity.CarAuthInfoEntity
import com.dordeno.auth.entity.DriverAuthInfoEntity
import com.dordeno.auth.entity.UploadImageEntity
import com.dordeno.auth.view.CarAuthView
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.base.SaveCallBack
import com.dordeno.base_library.util.LogUtil
import java.io.File

/**
 * Every helper call builds a new CarAuthManager or DriverAuthRepository from the stored context,
 * so the presenter keeps no state of its own between calls besides the attached view.
 */
class CarAuthPresenter(private val context: Context) : BasePresenter<CarAuthView>() {

    /**
     * Clears the stored car data and the stored driver data, so a later loadCarAuthInfo or
     * submitDriverAuth starts from default entities until something is saved again.
     */
    fun init() {
        CarAuthManager(context).clearCache()
        DriverAuthRepository(context).clearCache()
    }

    /**
     * Shows both the cached entity and the server entity, then fills each field from the cache
     * when its cached value is non-empty and from the server otherwise.
     */
    fun loadCarAuthInfo() {
        // Stays a default entity when the fetch callback gets null; the network callback below
        // reads this variable later, so it must be set before the success callback runs.
        var cacheValue = CarAuthInfoEntity() // 本地缓存信息
        CarAuthManager(context).fetchSavedCarAuthInfo(object : SaveCallBack<CarAuthInfoEntity> {
            override fun saveCallBack(value: CarAuthInfoEntity?) {
                if (value != null) {
                    cacheValue = value
                }
            }

        })

        // Kept outside the callback so onFailure can still log it; on failure it is still the
        // default entity.
        var netValue = CarAuthInfoEntity() // 网络查询信息
        // onStart shows the loading indicator and onComplete hides it; every other callback checks
        // that a view is still attached before touching it.
        CarAuthManager(context).loadVehicleAuthInfoHuoYun(object : ICallback<ResultObject<CarAuthInfoEntity>> {
            override fun onSuccess(value: ResultObject<CarAuthInfoEntity>) {
                if (view != null) {
                    // Success assumes the response carries data; a null data field throws here.
                    netValue = value.data!!
                    LogUtil.log("认证本地缓存", cacheValue.driving_license_number)
                    LogUtil.log("认证网络数据", netValue.driving_license_number)
                    view!!.showCarAuthDetail(cacheValue)
                    view!!.showCarAuthInfo(netValue)

                    // Cache wins only when non-empty, e.g. a cached driving_license_pic_1 of ""
                    // with a server vehicle_license_pic_format of "a.jpg" passes "a.jpg" to
                    // showIdError.
                    if (cacheValue.driving_license_pic_1.isNotEmpty()) {
                        view!!.showIdError(cacheValue.driving_license_pic_1)
                    } else {
                        view!!.showIdError(netValue.vehicle_license_pic_format)
                    }

                    if (cacheValue.driving_license_pic_2.isNotEmpty()) {
                        view!!.showEngineError(cacheValue.driving_license_pic_2)
                    } else {
                        view!!.showEngineError(netValue.vehicle_license_copy_pic_format)
                    }

                    if (cacheValue.vehicle_side_pic.isNotEmpty()) {
                        view!!.showPhoneError(cacheValue.vehicle_side_pic)
                    } else {
                        view!!.showPhoneError(netValue.vehicle_side_pic_format)
                    }

                    // The cached and server entities use different property names for the same
                    // field, such as vehicle_VIN against vehicle_vin and vehicle_reg_date against
                    // register_date_format, so each pair is matched by hand.
                    if (cacheValue.road_transport_certificate_pic_format.isNotEmpty()) {
                        view!!.showBrandError(cacheValue.road_transport_certificate_pic_format)
                    } else {
                        view!!.showBrandError(netValue.road_transport_certificate_pic_format)
                    }

                    if (cacheValue.vehicle_number.isNotEmpty()) {
                        view!!.showImageError(cacheValue.vehicle_number)
                    } else {
                        view!!.showImageError(netValue.vehicle_number)
                    }

                    if (cacheValue.vehicle_VIN.isNotEmpty()) {
                        view!!.showAddressError(cacheValue.vehicle_VIN)
                    } else {
                        view!!.showAddressError(netValue.vehicle_vin)
                    }

                    if (cacheValue.vehicle_reg_date.isNotEmpty()) {
                        view!!.showOwnerError(cacheValue.vehicle_reg_date)
                    } else {
                        view!!.showOwnerError(netValue.register_date_format)
                    }

                    if (cacheValue.vehicle_issue_date.isNotEmpty()) {
                        view!!.showDateError(cacheValue.vehicle_issue_date)
                    } else {
                        view!!.showDateError(netValue.issue_date_format)
                    }

                }
            }

            // A failure message is only logged and not shown, so the view keeps whatever it showed
            // before.
            override fun onFailure(value: String) {
                if (view != null) {
                    LogUtil.log("认证本地缓存", cacheValue.driving_license_number)
                    LogUtil.log("认证网络数据", netValue.driving_license_number)
                }
            }

            override fun onError(e: Throwable) {
                if (view != null) {
                    view!!.showToast(e.toString())
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

        })
    }

    /**
     * Stores the entity through CarAuthManager so loadCarAuthInfo can later prefer these values
     * over the server ones.
     */
    fun saveCarAuthInfo(carAuthInfoEntity: CarAuthInfoEntity) {
        CarAuthManager(context).saveCarAuthInfo(carAuthInfoEntity)
    }

    /**
     * type and subType are not checked here and go unchanged to submitDriverAuthHuoYun.
     */
    fun submitDriverAuth(carAuthInfoEntity: CarAuthInfoEntity, type: Int, subType: Int) {

        // If the cache callback has not set a value by the time the checks below run, they check
        // this default entity.
        var driverInfo = DriverAuthInfoEntity()

        // A null cached value leaves the default entity in place.
        DriverAuthRepository(context).loadCachedDriverInfo(object : SaveCallBack<DriverAuthInfoEntity> {
            override fun saveCallBack(value: DriverAuthInfoEntity?) {
                if (value != null) {
                    driverInfo = value
                }
            }

        })

        // Checks run one at a time, and the first missing value shows its toast and returns, so
        // nothing is sent. An id of -1 counts as not chosen; text fields count as missing when
        // empty. Driver fields are checked first, then car fields.
        if (driverInfo.agent_area_id == -1) {
            view!!.showToast("请选择所属城市")
            return
        }
        if (driverInfo.partner_id == -1) {
            view!!.showToast("请选择合作商")
            return
        }
        if (driverInfo.agent_id == -1) {
            view!!.showToast("请选择经纪人")
            return
        }
        if (driverInfo.ID_pic_1.isEmpty()) {
            view!!.showToast("请上传身份证人面照")
            return
        }
        if (driverInfo.ID_pic_2.isEmpty()) {
            view!!.showToast("请上传身份证国徽面")
            return
        }
        if (driverInfo.driver_license_pic.isEmpty()) {
            view!!.showToast("请上传驾驶证")
            return
        }

        if (driverInfo.ID_number.isEmpty()) {
            view!!.showToast("请输入身份证号")
            return
        }

        if (driverInfo.driver_name.isEmpty()) {
            view!!.showToast("请输入姓名")
            return
        }

        if (driverInfo.sex.isEmpty()) {
            view!!.showToast("请选择性别")
            return
        }

        if (driverInfo.vehicle_class.isEmpty()) {
            view!!.showToast("请输入准驾车型")
            return
        }

        if (driverInfo.driver_issuing_organizations.isEmpty()) {
            view!!.showToast("请输入驾驶证发证机关")
            return
        }

        if (driverInfo.driver_license_get_time.isEmpty()) {
            view!!.showToast("驾驶证初次认领时间不能为空")
            return
        }

        if (driverInfo.driver_license_end_time.isEmpty()) {
            view!!.showToast("驾驶证有效截止日期不能为空")
            return
        }

        // From here on the car entity passed in is checked, covering the licence photos, the side
        // photo, the plate, the VIN, the type ids and the issue, registration, weight and length
        // fields.
        if (carAuthInfoEntity.driving_license_pic_1.isEmpty()) {
            view!!.showToast("请上传行驶证正本")
            return
        }

        if (carAuthInfoEntity.driving_license_pic_2.isEmpty()) {
            view!!.showToast("请上传行驶证副本")
            return
        }

        if (carAuthInfoEntity.vehicle_side_pic.isEmpty()) {
            view!!.showToast("请上传车辆45度照片")
            return
        }

        if (carAuthInfoEntity.vehicle_number.isEmpty()) {
            view!!.showToast("请填写车牌号码")
            return
        }

        if (carAuthInfoEntity.vehicle_VIN.isEmpty()) {
            view!!.showToast("请输入车辆标识码")
            return
        }

        if (carAuthInfoEntity.vehicle_type_ids.isEmpty()) {
            view!!.showToast("请选择车辆车型")
            return
        }

        if (carAuthInfoEntity.energy_type_id.isEmpty()) {
            view!!.showToast("请选择车辆能源类型")
            return
        }

        if (carAuthInfoEntity.plate_color_id.isEmpty()) {
            view!!.showToast("请选择车牌颜色")
            return
        }

        if (carAuthInfoEntity.vehicle_issue_organizations.isEmpty()) {
            view!!.showToast("请输入行驶证发证机关")
            return
        }

        if (carAuthInfoEntity.vehicle_issue_date.isEmpty()) {
            view!!.showToast("请选择行驶证发证时间")
            return
        }

        if (carAuthInfoEntity.vehicle_reg_date.isEmpty()) {
            view!!.showToast("请选择行驶证注册时间")
            return
        }

        if (carAuthInfoEntity.vehicle_tonnage.isEmpty()) {
            view!!.showToast("请输入车辆载重")
            return
        }

        if (carAuthInfoEntity.vehicle_gross_mass.isEmpty()) {
            view!!.showToast("请输入总重量")
            return
        }

        if (carAuthInfoEntity.vehicle_length_format.isEmpty()) {
            view!!.showToast("请选择车长")
            return
        }

        // Runs only after every check above has passed, and sends both the car and driver entities
        // together.
        CarAuthManager(context).submitDriverAuthHuoYun(carAuthInfoEntity,
            driverInfo,
            type,
            subType,
            object : ICallback<ResultObject<AuthBackEntity>> {
                override fun onSuccess(value: ResultObject<AuthBackEntity>) {
                    if (view != null) {
                        // Success assumes data is non-null and passes the result to showAuthBack.
                        view!!.showAuthBack(value.data!!)
                    }
                }

                // Server failure text is shown as a toast without change.
                override fun onFailure(value: String) {
                    if (view != null) {
                        view!!.showToast(value)
                    }
                }

                override fun onError(e: Throwable) {
                    if (view != null) {
                        view!!.showToast(e.toString())
                    }
                }

                override fun onComplete() {
                    if (view != null) {
                        view!!.hideLoading()
                    }
                }

                override fun onStart() {
                    if (view != null) {
                        view!!.showLoading()
                    }
                }
            })
    }

    /**
     *   图片上传
     **/
    fun uploadImage(file: File, imageType: Int) {
        // The upload result is routed by imageType: types 7, 8, 9, 12, 13 and 15 each update one
        // view field, and any other type changes no field, though loading is still shown and
        // hidden.
        DriverAuthRepository(context).uploadImage(file, imageType, object : ICallback<ResultObject<UploadImageEntity>> {
            override fun onSuccess(value: ResultObject<UploadImageEntity>) {
                if (view != null) {
                    when (imageType) {
                        7 -> {
                            // Only type 7 also passes the response's data field to showImageData,
                            // next to the image URL.
                            view!!.showIdError(value.data!!.imgurl)
                            view!!.showImageData(value.data!!.data)
                        }
                        8 -> {
                            view!!.showEngineError(value.data!!.imgurl)
                        }
                        9 -> {
                            view!!.showPhoneError(value.data!!.imgurl)
                        }
                        12 -> {
                            view!!.showCarError(value.data!!.imgurl)
                        }
                        13 -> {
                            view!!.showPlateError(value.data!!.imgurl)
                        }
                        15 -> {
                            view!!.showBrandError(value.data!!.imgurl)
                        }
                    }
                }
            }

            override fun onFailure(value: String) {
                if (view != null) {
                    view!!.showToast(value)
                }
            }

            override fun onError(e: Throwable) {
                if (view != null) {
                    view!!.showToast(e.toString())
                }
            }

            // Hides loading for every image type, whether the view was updated or not.
            override fun onComplete() {
                if (view != null) {
                    view!!.hideLoading()
                }
            }

            override fun onStart() {
                if (view != null) {
                    view!!.showLoading()
                }
            }

        })
    }
}
