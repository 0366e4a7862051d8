/*
 * Wraps four vehicle-related network requests: listing the driver's vehicles, listing the line
 * cities for one vehicle, marking a vehicle as default, and assigning a line city to a vehicle.
 * Each method builds a string parameter map and creates a MyCarService through RetrofitClient. It
 * subscribes on an IO thread, observes on the main thread and relays the BaseObserver hooks to the
 * caller's ICallback. Only setLineCity2 adds extra data, attaching the device's last known
 * location from BaseApplication.
 */
package com.dordeno.my_car.data

import android.content.Context
import com.dordeno.base_library.base.BaseApplication
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.base_library.entity.WebSocketLocationEntity
import com.dordeno.base_library.network.BaseObserver
import com.dordeno.base_library.network.RetrofitClient
import com.dordeno.my_car.entity.DriverVehicleListEntity
import com.dordeno.my_car.entity.LineCityEntity
import com.dordeno.my_car.network.MyCarService
import com.google.gson.Gson
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VehicleRemoteSource(private val context: Context) {
    /**
     * No parameters are sent. The result reaches callback.onSuccess on the main thread, and
     * showMessage text goes to onFailure.
     */
    fun getDriverVehicleList2(callback: ICallback<ResultObject<DriverVehicleListEntity>>) {
        val map: MutableMap<String, String> = HashMap()
        RetrofitClient.createService(MyCarService::class.java).getDriverVehicleList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<DriverVehicleListEntity>>(context) {
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<DriverVehicleListEntity>) {
                    callback.onSuccess(result)
                }
            })
    }

    /**
     * The vehicle id is sent as "vehicle_id", and the returned list is passed through unchanged.
     */
    fun getLineList2(vehicleId: String, callback: ICallback<ResultObject<List<LineCityEntity>>>) {
        val map: MutableMap<String, String> = HashMap()
        map["vehicle_id"] = vehicleId
        RetrofitClient.createService(MyCarService::class.java).getLineList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<ResultObject<List<LineCityEntity>>>(context) {
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }

                override fun handleResult(result: ResultObject<List<LineCityEntity>>) {
                    callback.onSuccess(result)
                }
            })
    }

    /**
     * Posts the chosen vehicle as "vehicle_id". The response is a plain BaseResult with no typed
     * payload.
     */
    fun saveDefaultVehicle2(vehicleId: String, callback: ICallback<BaseResult>) {
        val map: MutableMap<String, String> = HashMap()
        map["vehicle_id"] = vehicleId
        RetrofitClient.createService(MyCarService::class.java).saveDefaultVehicle(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun handleResult(result: BaseResult) {
                    callback.onSuccess(result)
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }
            })
    }

    /**
     * Sends vehicle_id, the line city's id and type (both converted with toString), and an
     * "address" field carrying the current location.
     */
    fun setLineCity2(
        vehicleId: String,
        lineCityEntity: LineCityEntity,
        callback: ICallback<BaseResult>
    ) {
        val map: MutableMap<String, String> = HashMap()
        map["vehicle_id"] = vehicleId
        map["id"] = lineCityEntity.id.toString()
        map["type"] = lineCityEntity.type.toString()
        // The entity is created in every case, but it is filled and serialized only in the branch
        // where BaseApplication.amapLocation is set.
        val locationEntity = WebSocketLocationEntity()
        // Current location serialized as JSON, or empty when no location is known
        val result = if (BaseApplication.amapLocation != null) {
            // The shared field is read once into a local, so every field below comes from the same
            // location object even if the field is reassigned meanwhile.
            val aMapLocation = BaseApplication.amapLocation!!
            // Coordinates are narrowed to Float before becoming strings, which keeps about seven
            // significant digits. A latitude like 31.2304167 is sent as roughly 31.230417.
            locationEntity.lat = aMapLocation.latitude.toFloat().toString()
            locationEntity.lon = aMapLocation.longitude.toFloat().toString()
            locationEntity.province = aMapLocation.province
            locationEntity.city = aMapLocation.city
            locationEntity.district = aMapLocation.district
            locationEntity.address = aMapLocation.address
            locationEntity.accuracy = aMapLocation.accuracy
            locationEntity.speed = aMapLocation.speed
            locationEntity.bearing = aMapLocation.bearing
            // Gson turns the filled entity into one JSON object string, which travels as a single
            // map value.
            Gson().toJson(locationEntity)
        } else {
            ""
        }
        // The key is set in both branches; without a location it carries the else-branch value.
        map["address"] = result
        RetrofitClient.createService(MyCarService::class.java).setLineCity(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseObserver<BaseResult>(context) {
                override fun hideLoading() {
                    callback.onComplete()
                }

                override fun handleResult(result: BaseResult) {
                    callback.onSuccess(result)
                }

                override fun showLoading() {
                    callback.onStart()
                }

                override fun showMessage(msg: String) {
                    callback.onFailure(msg)
                }
            })
    }
}
