/*
 * Builds form-field maps for vehicle, driver and freight certification requests, sends them
 * through AuthService with RxJava, and caches auth data as JSON in UserPrefs. Route and company
 * selections are read back from UserPrefs keys such as "cityType", "cityArea", "fromArea",
 * "routeInfo" and "driverInfo", and turned into entities that supply from_id, to_id, partner_id
 * and company_id. Each network call subscribes on the io scheduler and observes on the Android
 * main thread. An anonymous BaseObserver forwards showLoading, hideLoading, showMessage and
 * handleResult to the caller's ICallback as onStart, onComplete, onFailure and onSuccess. The
 * UserPrefs entries the submit methods dereference must already be stored before those methods are
 * called.
 */
package com.dordeno.auth.api

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import android.content.Context
import android.text.TextUtils
import com.dordeno.auth.entity.AuthBackEntity
import com.dordeno.auth.entity.CarAuthInfoEntity
import com.dordeno.auth.entity.CarPersonsEntity
import com.dordeno.auth.entity.CityCompanyEntity
import com.dordeno.auth.entity.CityVehicleNumberEntity
import com.dordeno.auth.entity.CompanyEntity
import com.dordeno.auth.entity.DriverAuthInfoEntity
import com.dordeno.auth.entity.InterCityCompanyEntity
import com.dordeno.auth.entity.PartnerEntity
import com.dordeno.auth.network.AuthService
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultArray
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.base.SaveCallBack
import com.dordeno.base_library.entity.Area
import com.dordeno.base_library.entity.SaveRouteInfoEntity
import com.dordeno.base_library.util.JsonHelper
import com.dordeno.base_library.util.UserPrefs
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient

/**
 * The context is used for every UserPrefs read and write and is handed to each BaseObserver, so it
 * must stay valid for as long as a request is in flight.
 */
class CarAuthManager(private var context: Context) {

    //获取城内认证信息
    private fun loadCityCompany(i: Int): CityCompanyEntity {
        // Fills the in-city entity only when the stored "cityType" parses to i and i is 2 or 3.
        // For example, cityType "2" with i = 2 fills all four fields, while cityType "1" with i =
        // 2 returns the entity exactly as its constructor left it.
        val cityCompanyEntity = CityCompanyEntity()
        // An empty stored value means no selection was recorded. A non-numeric value would make
        // Integer.parseInt throw NumberFormatException.
        if (UserPrefs.getInstance()!!.getInfo(context,"cityType").length>0) {//说明有记录
            if (Integer.parseInt(UserPrefs.getInstance()!!.getInfo(context,"cityType")) === i){
                if (i === 2){//上次是城内，这次提交也是城内
                    // Each `!!` throws if the JSON helper returns null for its key, so all four
                    // keys must hold parseable JSON whenever cityType matches.
                    cityCompanyEntity.cityArea = JsonHelper<Area>().fromJson(
                        UserPrefs.getInstance()!!.getInfo(context,"cityArea"),
                        Area::class.java
                    )!!
                    cityCompanyEntity.partnerList = JsonHelper<PartnerEntity>().fromJsonList(
                        UserPrefs.getInstance()!!.getInfo(context,"partnerList"),
                        PartnerEntity::class.java
                    )!!
                    cityCompanyEntity.partnerEntity = JsonHelper<PartnerEntity>().fromJson(
                        UserPrefs.getInstance()!!.getInfo(context,"partnerEntity"), PartnerEntity::class.java)!!
                    cityCompanyEntity.companyEntity = JsonHelper<CompanyEntity>().fromJson(
                        UserPrefs.getInstance()!!.getInfo(context,"companyEntity"), CompanyEntity::class.java)!!
                } else if (i === 3) {
                    // Branch 3 reads the same four keys as branch 2, so one stored record serves
                    // both in-city types; cityType alone tells them apart.
                    cityCompanyEntity.cityArea = JsonHelper<Area>().fromJson(
                        UserPrefs.getInstance()!!.getInfo(context,"cityArea"),
                        Area::class.java
                    )!!
                    cityCompanyEntity.partnerList = JsonHelper<PartnerEntity>().fromJsonList(
                        UserPrefs.getInstance()!!.getInfo(context,"partnerList"),
                        PartnerEntity::class.java
                    )!!
                    cityCompanyEntity.partnerEntity = JsonHelper<PartnerEntity>().fromJson(
                        UserPrefs.getInstance()!!.getInfo(context,"partnerEntity"), PartnerEntity::class.java)!!
                    cityCompanyEntity.companyEntity = JsonHelper<CompanyEntity>().fromJson(
                        UserPrefs.getInstance()!!.getInfo(context,"companyEntity"), CompanyEntity::class.java)!!
                }
            }
        }
        return cityCompanyEntity

    }

    //获取城际认证信息
    private fun loadInterCityCompany(i: Int): InterCityCompanyEntity {
        // This is the intercity counterpart of loadCityCompany. It is filled only when the stored
        // cityType and i are both 1; any other combination returns the freshly constructed entity.
        val interCityCompanyEntity = InterCityCompanyEntity()
        if (UserPrefs.getInstance()!!.getInfo(context,"cityType").length>0) {//说明有记录
            if (Integer.parseInt(UserPrefs.getInstance()!!.getInfo(context,"cityType")) === i){
                if (i === 1){//城际
                    // The two ends of the route come from separate keys, "fromArea" and "toArea".
                    // The partner and company keys are shared with loadCityCompany.
                    interCityCompanyEntity.fromArea = JsonHelper<Area>().fromJson(
                        UserPrefs.getInstance()!!.getInfo(context,"fromArea"),
                        Area::class.java
                    )!!
                    interCityCompanyEntity.toArea = JsonHelper<Area>().fromJson(
                        UserPrefs.getInstance()!!.getInfo(context,"toArea"),
                        Area::class.java
                    )!!
                    interCityCompanyEntity.partnerList = JsonHelper<PartnerEntity>().fromJsonList(
                        UserPrefs.getInstance()!!.getInfo(context,"partnerList"),
                        PartnerEntity::class.java
                    )!!
                    interCityCompanyEntity.partnerEntity = JsonHelper<PartnerEntity>().fromJson(
                        UserPrefs.getInstance()!!.getInfo(context,"partnerEntity"), PartnerEntity::class.java)!!
                    interCityCompanyEntity.companyEntity = JsonHelper<CompanyEntity>().fromJson(
                        UserPrefs.getInstance()!!.getInfo(context,"companyEntity"), CompanyEntity::class.java)!!
                }
            }
        }
        return interCityCompanyEntity

    }

    /**
     * Re-reads and re-parses "driverInfo" on every access, so the value always reflects the latest
     * stored JSON. submitDriverAuth sends nothing when this is null.
     */
    private val driverAuthInfo:DriverAuthInfoEntity?
        get(){
            val json = UserPrefs.getInstance()!!.getInfo(context,"driverInfo")
            return JsonHelper<DriverAuthInfoEntity>().fromJson(
                    json,
                    DriverAuthInfoEntity::class.java
            )
        }

    /**
     * Re-parsed from "routeInfo" on each access. submitVehicleAuth and loadCityVehicleNumbers
     * (with again_commit == 2) dereference it and its lineEntity with `!!`, so a stored route with
     * a line is required there.
     */
    private val saveRouteInfo:SaveRouteInfoEntity?
        get(){
            val json = UserPrefs.getInstance()!!.getInfo(context,"routeInfo")
            return JsonHelper<SaveRouteInfoEntity>().fromJson(
                    json,
                    SaveRouteInfoEntity::class.java
            )

        }
    /**
     * 车辆认证的提价网络请求
     *
     * @param vehicleAuthInfoEntity 认证实体
     */
    fun submitVehicleAuth(vehicleAuthInfoEntity: CarAuthInfoEntity,identity:Int, callback: ICallback<ResultObject<AuthBackEntity>>) {

        // All values are strings because the service takes a String-to-String map. Numeric ids are
        // converted with toString.
        val requestBody = HashMap<String,String>()
        requestBody["identity"] = identity.toString()
        // Read once into a local so the JSON is parsed only once for all four route fields.
        val routeInfoEntity:SaveRouteInfoEntity? = saveRouteInfo
        // Identity 1 sends both ends of the saved line. Any other identity sends the line's
        // from_id and a to_id of "0". For example, identity 2 with a line from 10 to 20 sends
        // from_id "10" and to_id "0".
        if (identity == 1){//城际
            requestBody["from_id"] = routeInfoEntity!!.lineEntity!!.from_id.toString()
            requestBody["to_id"] = routeInfoEntity.lineEntity!!.to_id.toString()
            requestBody["partner_id"] = routeInfoEntity.partner_id.toString()
            requestBody["company_id"] =  routeInfoEntity.company_id.toString()
        }else{
            requestBody["from_id"] =  routeInfoEntity!!.lineEntity!!.from_id.toString()
            requestBody["to_id"] = "0"
            requestBody["partner_id"] =  routeInfoEntity.partner_id.toString()
            requestBody["company_id"] = routeInfoEntity.company_id.toString()
        }

        // Vehicle details and picture references are copied unchanged from the caller's entity.
        requestBody["vehicle_brand"] = vehicleAuthInfoEntity.vehicle_brand
        requestBody["vehicle_version"] = vehicleAuthInfoEntity.vehicle_version
        requestBody["vehicle_color"] = vehicleAuthInfoEntity.vehicle_color
        requestBody["vehicle_number"] = vehicleAuthInfoEntity.vehicle_number
        requestBody["total_passenger"] = vehicleAuthInfoEntity.total_passenger
        requestBody["engine_number"] = vehicleAuthInfoEntity.engine_number
        requestBody["vehicle_VIN"] = vehicleAuthInfoEntity.vehicle_VIN
        requestBody["vehicle_reg_date"] = vehicleAuthInfoEntity.vehicle_reg_date
        requestBody["vehicle_issue_date"] = vehicleAuthInfoEntity.vehicle_issue_date

        requestBody["driving_license_pic_1"] = vehicleAuthInfoEntity.driving_license_pic_1
        requestBody["driving_license_pic_2"] = vehicleAuthInfoEntity.driving_license_pic_2
        requestBody["vehicle_side_pic"] = vehicleAuthInfoEntity.vehicle_side_pic
        requestBody["NCTC_pic_1"] = vehicleAuthInfoEntity.NCTC_pic_1
        requestBody["NCTC_pic_2"] = vehicleAuthInfoEntity.NCTC_pic_2
        requestBody["TCTC_pic_1"] = vehicleAuthInfoEntity.NCTC_pic_1
        requestBody["TCTC_pic_2"] = vehicleAuthInfoEntity.NCTC_pic_2

        // A new service proxy and Observable are created per call, and nothing is cached between
        // submissions.
        val observable = RetrofitClient.createService(AuthService::class.java).addVehicle(requestBody)
        // The network work runs on the io scheduler and the observer hooks run on the main thread,
        // so callback implementations may touch UI directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<AuthBackEntity>>(context) {
                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun showMessage(value: String) {
                        callback.onFailure(value)
                    }

                    override fun handleResult(result: ResultObject<AuthBackEntity>) {
                        callback.onSuccess(result)
                    }
                })
    }

    /**
     * 驾驶证认证提交网络
     *
     * @param vehicleAuthInfoEntity 认证实体
     */
    fun submitDriverAuth(
        vehicleAuthInfoEntity: CarAuthInfoEntity,
        identity: Int,
        again_commit: Int,
        callback: ICallback<ResultObject<AuthBackEntity>>,
    ) {

        // Driver certification takes its route ids from the stored company records, not from
        // "routeInfo", and its personal data from the stored "driverInfo".
        val requestBody = HashMap<String, String>()

        // Both loaders run regardless of identity, but only one result is used. Each loader fills
        // its entity only when the stored cityType equals identity; otherwise the needed area,
        // partner or company fields are left as constructed before the `!!` dereferences below.
        val interCityCompanyEntity = loadInterCityCompany(identity)
        val cityCompanyEntity = loadCityCompany(identity)

        requestBody["identity"] = identity.toString()
        // car_join is always sent as "1".
        requestBody["car_join"] = 1.toString()
        // Identity 1 uses the intercity record with both area ids. Any other identity uses the
        // in-city record with to_id "0". For example, stored cityType "3" with identity 3 sends
        // cityArea's area_id as from_id.
        if (identity == 1) {
            requestBody["from_id"] = interCityCompanyEntity!!.fromArea!!.area_id.toString()
            requestBody["to_id"] = interCityCompanyEntity.toArea!!.area_id.toString()
            requestBody["partner_id"] = interCityCompanyEntity.partnerEntity!!.partner_id.toString()
            requestBody["company_id"] = interCityCompanyEntity.companyEntity!!.company_id.toString()
        } else {
            requestBody["from_id"] = cityCompanyEntity!!.cityArea!!.area_id.toString()
            requestBody["to_id"] = "0"
            requestBody["partner_id"] = cityCompanyEntity.partnerEntity!!.partner_id.toString()
            requestBody["company_id"] = cityCompanyEntity.companyEntity!!.company_id.toString()
        }

        // When "driverInfo" is missing or unparseable, the whole block is skipped. No request is
        // made and none of the callback methods are invoked.
        val driverAuthInfoEntity = driverAuthInfo
        if (driverAuthInfoEntity != null) {
            requestBody["driver_name"] = driverAuthInfoEntity.driver_name//名字
            requestBody["ID_number"] = driverAuthInfoEntity.ID_number//身份证号
            requestBody["driver_sex"] = driverAuthInfoEntity.sex//性别男女
            requestBody["ID_pic_1"] = driverAuthInfoEntity.ID_pic_1//身份证正面
            requestBody["ID_pic_2"] = driverAuthInfoEntity.ID_pic_2//身份证反面
            requestBody["ID_number"] = driverAuthInfoEntity.ID_number//身份证号
            requestBody["driver_name"] = driverAuthInfoEntity.driver_name//身份证姓名
            requestBody["driver_license_pic"] = driverAuthInfoEntity.driver_license_pic//驾驶证正面
            requestBody["NCC_certification_pic"] = driverAuthInfoEntity.NCC_certification_pic//服务资格证（城内）正面
            requestBody["TCC_certification_pic"] = driverAuthInfoEntity.NCC_certification_pic
            requestBody["driver_license_end_time"] = driverAuthInfoEntity.driver_license_end_time//驾驶证到期时间
            requestBody["driver_license_get_time"] = driverAuthInfoEntity.driver_license_get_time//初次领证时间
            requestBody["NCC_certification_pic_2"] = driverAuthInfoEntity.NCC_certification_pic_2
            requestBody["driver_idnumber_end_time"] = driverAuthInfoEntity.driver_idnumber_end_time//身份证到期时间

            // The vehicle part of the form uses the same keys and sources as submitVehicleAuth, so
            // both endpoints receive the same vehicle fields.
            requestBody["vehicle_brand"] = vehicleAuthInfoEntity.vehicle_brand
            requestBody["vehicle_version"] = vehicleAuthInfoEntity.vehicle_version
            requestBody["vehicle_color"] = vehicleAuthInfoEntity.vehicle_color
            requestBody["vehicle_number"] = vehicleAuthInfoEntity.vehicle_number
            requestBody["total_passenger"] = vehicleAuthInfoEntity.total_passenger
            requestBody["engine_number"] = vehicleAuthInfoEntity.engine_number
            requestBody["vehicle_VIN"] = vehicleAuthInfoEntity.vehicle_VIN
            requestBody["vehicle_reg_date"] = vehicleAuthInfoEntity.vehicle_reg_date
            requestBody["vehicle_issue_date"] = vehicleAuthInfoEntity.vehicle_issue_date

            requestBody["driving_license_pic_1"] = vehicleAuthInfoEntity.driving_license_pic_1
            requestBody["driving_license_pic_2"] = vehicleAuthInfoEntity.driving_license_pic_2
            requestBody["vehicle_side_pic"] = vehicleAuthInfoEntity.vehicle_side_pic
            requestBody["NCTC_pic_1"] = vehicleAuthInfoEntity.NCTC_pic_1
            requestBody["NCTC_pic_2"] = vehicleAuthInfoEntity.NCTC_pic_2
            requestBody["TCTC_pic_1"] = vehicleAuthInfoEntity.NCTC_pic_1
            requestBody["TCTC_pic_2"] = vehicleAuthInfoEntity.NCTC_pic_2

            // Only again_commit == -1 adds the key, with value "1". Every other value leaves
            // again_commit out of the form.
            if (again_commit == -1)//是重新提交审核的
                requestBody["again_commit"] = "1"

            // The request is built and subscribed only inside the null check, so the callback
            // fires only when driver info was available.
            val observable = RetrofitClient.createService(AuthService::class.java)
                    .driverAuthentication(requestBody)
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseObserver<ResultObject<AuthBackEntity>>(context) {
                        override fun hideLoading() {
                            callback.onComplete()
                        }

                        override fun showLoading() {
                            callback.onStart()
                        }

                        override fun showMessage(value: String) {
                            callback.onFailure(value)
                        }

                        override fun handleResult(result: ResultObject<AuthBackEntity>) {
                            callback.onSuccess(result)
                        }
                    })
        }
    }

    /**
     * 货运认证提交网络
     *
     * @param vehicleAuthInfoEntity 认证实体
     */
    fun submitDriverAuthHuoYun(
        vehicleAuthInfoEntity: CarAuthInfoEntity,
        spDriverAuthEntity: DriverAuthInfoEntity,
        identity: Int,
        again_commit: Int,
        callback: ICallback<ResultObject<AuthBackEntity>>,
    ) {

        // Freight certification takes all driver data from the spDriverAuthEntity argument rather
        // than UserPrefs, and sends no from_id or to_id.
        val requestBody = HashMap<String, String>()
        //判断是否提交接单，我们是提交就直接传1
        requestBody["is_submit"] = 1.toString()
        // Agent area, partner and agent ids are sent as their string forms.
        requestBody["agent_area_id"] = spDriverAuthEntity.agent_area_id.toString()
        requestBody["partner_id"] = spDriverAuthEntity.partner_id.toString()
        requestBody["agent_id"] = spDriverAuthEntity.agent_id.toString()
        // join_mode is always sent as "1".
        requestBody["join_mode"] = 1.toString()
        // Several keys are renamed on the way: ID_pic_1 and ID_pic_2 become
        // carrier_idcard_front_pic and carrier_idcard_back_pic, and the license dates become
        // carrier_license_first_time and valid_period_to.
        requestBody["carrier_idcard_front_pic"] = spDriverAuthEntity.ID_pic_1
        requestBody["carrier_idcard_back_pic"] = spDriverAuthEntity.ID_pic_2
        requestBody["carrier_license_pic"] = spDriverAuthEntity.driver_license_pic
        requestBody["qualification_certificate_pic"] = spDriverAuthEntity.qualification_certificate_pic_format
        requestBody["carrier_name"] = spDriverAuthEntity.driver_name//名字
        requestBody["carrier_gender"] = spDriverAuthEntity.sex//性别男女
        requestBody["driver_issuing_organizations"] = spDriverAuthEntity.driver_issuing_organizations
        requestBody["vehicle_class"] = spDriverAuthEntity.vehicle_class
        requestBody["carrier_license_first_time"] = spDriverAuthEntity.driver_license_get_time
        requestBody["valid_period_to"] = spDriverAuthEntity.driver_license_end_time
        requestBody["vehicle_license_pic"] = vehicleAuthInfoEntity.driving_license_pic_1
        requestBody["vehicle_license_copy_pic"] = vehicleAuthInfoEntity.driving_license_pic_2
        requestBody["vehicle_side_pic"] = vehicleAuthInfoEntity.vehicle_side_pic
        // Plates longer than two characters are split. The first two characters go to
        // vehicle_number_short and the rest to vehicle_number; for example, "AB12345" sends "AB"
        // and "12345". Plates of length 0, 1 or 2 send neither key.
        val vehicleNumberCount = vehicleAuthInfoEntity.vehicle_number.length
        if (vehicleNumberCount > 0 && vehicleAuthInfoEntity.vehicle_number.length > 2) {
            val s = TextUtils.substring(vehicleAuthInfoEntity.vehicle_number, 0, 2)
            requestBody["vehicle_number_short"] = s
            val s1 = TextUtils.substring(
                vehicleAuthInfoEntity.vehicle_number,
                2,
                vehicleAuthInfoEntity.vehicle_number.length
            )
            requestBody["vehicle_number"] = s1
        }
        // The remaining vehicle fields go under this endpoint's own key names; for example,
        // vehicle_VIN is sent as vehicle_vin and vehicle_reg_date as register_date.
        requestBody["vehicle_onwer"] = vehicleAuthInfoEntity.vehicle_onwer
        requestBody["use_character"] = vehicleAuthInfoEntity.use_character
        requestBody["vehicle_vin"] = vehicleAuthInfoEntity.vehicle_VIN
        requestBody["vehicle_type_ids"] = vehicleAuthInfoEntity.vehicle_type_ids
        requestBody["energy_type_id"] = vehicleAuthInfoEntity.energy_type_id
        requestBody["plate_color_id"] = vehicleAuthInfoEntity.plate_color_id
        requestBody["vehicle_issue_organizations"] = vehicleAuthInfoEntity.vehicle_issue_organizations
        requestBody["issue_date"] = vehicleAuthInfoEntity.vehicle_issue_date
        requestBody["register_date"] = vehicleAuthInfoEntity.vehicle_reg_date
        requestBody["vehicle_tonnage"] = vehicleAuthInfoEntity.vehicle_tonnage
        requestBody["vehicle_gross_mass"] = vehicleAuthInfoEntity.vehicle_gross_mass
        requestBody["road_transport_certificate_number"] = vehicleAuthInfoEntity.road_transport_certificate_number
        requestBody["vehicle_length_id"] = vehicleAuthInfoEntity.vehicle_length_id
        requestBody["road_transport_certificate_pic"] = vehicleAuthInfoEntity.road_transport_certificate_pic_format
        // vehicle_id is included only when non-empty, so an empty id leaves the key out of the
        // form.
        if (vehicleAuthInfoEntity.vehicle_id.length != 0) {
            requestBody["vehicle_id"] = vehicleAuthInfoEntity.vehicle_id
        }
        // The id-card number is added last, after the vehicle fields. Key order does not matter
        // for the HashMap.
        requestBody["carrier_idcard"] = spDriverAuthEntity.ID_number

        val observable = RetrofitClient.createService(AuthService::class.java)
                .driverAuthenticationHuoYun(requestBody)
        // The same thread hand-off and callback mapping as the other requests is used here.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<AuthBackEntity>>(context) {
                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun showMessage(value: String) {
                        callback.onFailure(value)
                    }

                    override fun handleResult(result: ResultObject<AuthBackEntity>) {
                        callback.onSuccess(result)
                    }
                })
    }


    /**
     * Delegates to UserPrefs.clearInfo with this manager's context. What is removed is decided by
     * UserPrefs.
     */
    fun clearCache() {
        UserPrefs.getInstance()!!.clearInfo(context)
    }

    /**
     * Sends an empty form, so the server alone decides which vehicle record to return. The result
     * reaches the caller through callback.onSuccess.
     */
    fun loadVehicleAuthInfo(callback: ICallback<ResultObject<CarAuthInfoEntity>>){
        val requestBody = HashMap<String, String>()
        val observable = RetrofitClient.createService(AuthService::class.java).getVehicleAuthInfo(requestBody)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<CarAuthInfoEntity>>(context) {
                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun showMessage(value: String) {
                        callback.onFailure(value)
                    }

                    override fun handleResult(result: ResultObject<CarAuthInfoEntity>) {
                        callback.onSuccess(result)
                    }
                })

    }

    /**
     * Runs synchronously on the caller's thread and passes whatever the JSON helper yields for
     * "carAuthInfo" straight to the callback, including a null result. The value is written by
     * saveCarAuthInfo.
     */
    fun fetchSavedCarAuthInfo(callback: SaveCallBack<CarAuthInfoEntity>){
        val carAuthInfoEntity = JsonHelper<CarAuthInfoEntity>().fromJson(
            UserPrefs.getInstance()!!.getInfo(context,"carAuthInfo"),
            CarAuthInfoEntity::class.java
        )
        callback.saveCallBack(carAuthInfoEntity)
    }


    /**
     * This is the freight counterpart of loadVehicleAuthInfo. It also sends an empty form and only
     * swaps the service method.
     */
    fun loadVehicleAuthInfoHuoYun(callback: ICallback<ResultObject<CarAuthInfoEntity>>){
        val requestBody = HashMap<String, String>()
        val observable = RetrofitClient.createService(AuthService::class.java).getVehicleAuthInfoHuoYun(requestBody)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultObject<CarAuthInfoEntity>>(context) {
                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun showMessage(value: String) {
                        callback.onFailure(value)
                    }

                    override fun handleResult(result: ResultObject<CarAuthInfoEntity>) {
                        callback.onSuccess(result)
                    }
                })

    }

    /**
     * Picks the source of the route ids by again_commit: -1 sends only again_commit "1"; 2 uses
     * the saved "routeInfo"; any other value uses the stored company records for this identity.
     */
    fun loadCityVehicleNumbers(again_commit: Int, identity: Int, callback: ICallback<ResultArray<CityVehicleNumberEntity>>){
        val requestBody = HashMap<String, String>()

        if (again_commit == -1){//判断是否是再次提交审核
            requestBody["again_commit"] = "1"
        }else{//不是
            // In this mode the line ends come from saveRouteInfo, mirroring submitVehicleAuth. For
            // example, identity 2 sends the line's from_id and to_id "0".
            if (again_commit == 2){//使用保存的路线信息
                val routeInfoEntity = saveRouteInfo
                if (identity == 1) {//城际
                    requestBody["from_id"] = routeInfoEntity!!.lineEntity!!.from_id.toString()
                    requestBody["to_id"] = routeInfoEntity.lineEntity!!.to_id.toString()
                } else {
                    //城内
                    requestBody["from_id"] = routeInfoEntity!!.lineEntity!!.from_id.toString()
                    requestBody["to_id"] = "0"
                }
            }else{
                // In this mode the same matching rule as submitDriverAuth applies. The stored
                // cityType must equal identity for the area fields read below to have been filled.
                val interCityCompanyEntity = loadInterCityCompany(identity)
                val cityCompanyEntity = loadCityCompany(identity)

                if (identity == 1) {//城际
                    requestBody["from_id"] = interCityCompanyEntity!!.fromArea!!.area_id.toString()
                    requestBody["to_id"] = interCityCompanyEntity.toArea!!.area_id.toString()
                } else {
                    //城内
                    requestBody["from_id"] = cityCompanyEntity!!.cityArea!!.area_id.toString()
                    requestBody["to_id"] = "0"
                }
            }
        }

        // The request is sent whichever branch ran. With again_commit -1 the form holds only
        // again_commit.
        val observable = RetrofitClient.createService(AuthService::class.java).getCityVehicleNumber(requestBody)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultArray<CityVehicleNumberEntity>>(context) {
                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun showMessage(value: String) {
                        callback.onFailure(value)
                    }

                    override fun handleResult(result: ResultArray<CityVehicleNumberEntity>) {
                        callback.onSuccess(result)
                    }
                })
    }

    /**
     * Sends an empty form to fetch passenger counts. Unlike the other calls, its BaseObserver is
     * built with false as an extra first argument.
     */
    fun loadTotalPassengers(callback: ICallback<ResultArray<CarPersonsEntity>>){
        val requestBody = HashMap<String, String>()

        val observable = RetrofitClient.createService(AuthService::class.java).getTotalPassenger(requestBody)
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultArray<CarPersonsEntity>>(false, context) {
                    override fun hideLoading() {
                        callback.onComplete()
                    }

                    override fun showLoading() {
                        callback.onStart()
                    }

                    override fun showMessage(value: String) {
                        callback.onFailure(value)
                    }

                    override fun handleResult(result: ResultArray<CarPersonsEntity>) {
                        callback.onSuccess(result)
                    }
                })
    }

    /**
     * Serialises the entity to JSON under "carAuthInfo", the key fetchSavedCarAuthInfo reads back.
     */
    fun saveCarAuthInfo(carAuthInfoEntity: CarAuthInfoEntity){
        UserPrefs.getInstance()!!.putInfo(context,"carAuthInfo", JsonHelper<CarAuthInfoEntity>().toJson(carAuthInfoEntity))
    }
}
