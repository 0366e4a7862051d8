/*
 * Drives a CarListView from VehicleRemoteSource: loading the driver's vehicles, loading line
 * cities for a vehicle, changing the default vehicle and assigning a line to a vehicle. Each
 * request toggles the view's loading state through onStart and onComplete and reports failure
 * messages as toasts. Changing the default vehicle is the one flow that reports its outcome
 * through two view methods. It applies the change on success and rolls it back on failure or
 * error.
 */
package com.dordeno.my_car.presenter

import android.content.Context
import com.dordeno.base_library.base.BasePresenter
import com.dordeno.base_library.base.BaseResult
import com.dordeno.base_library.base.ICallback
import com.dordeno.base_library.base.ResultObject
import com.dordeno.my_car.data.VehicleRemoteSource
import com.dordeno.my_car.entity.DriverVehicleListEntity
import com.dordeno.my_car.entity.LineCityEntity
import com.dordeno.my_car.view.CarListView

class VehiclePresenter(private val context: Context) : BasePresenter<CarListView>() {

    /**
     * On success, only the list inside the response data is handed to the view.
     */
    fun loadDriverVehicles() {
        VehicleRemoteSource(context).getDriverVehicleList2(object :ICallback<ResultObject<DriverVehicleListEntity>> {
            override fun onSuccess(data: ResultObject<DriverVehicleListEntity>) {
                view?.showVehicles(data.data!!.list)
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }
        })
    }

    /**
     * The vehicle id is passed back along with the lines, so the view receives them paired with
     * the vehicle they were requested for.
     */
    fun loadLines(vehicleId: String) {
        VehicleRemoteSource(context).getLineList2(vehicleId, object : ICallback<ResultObject<List<LineCityEntity>>> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            override fun onSuccess(data: ResultObject<List<LineCityEntity>>) {
                view?.showLineCities(vehicleId, data.data!!)
            }
        }
        )
    }

    /**
     * Both indexes reach the view in current-then-previous order. For example, switching from
     * index 0 to 2 calls changeDefaultVehicle(2, 0) on success, or revertDefaultVehicle(2, 0) when
     * the request fails.
     */
    fun setDefaultVehicle(vehicleId: String, previousIndex: Int, currentIndex: Int) {
        VehicleRemoteSource(context).saveDefaultVehicle2(vehicleId, object :ICallback<BaseResult> {
            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

            // An error rolls back without a toast, whereas onFailure shows the message first and
            // then rolls back.
            override fun onError(t: Throwable) {
                view?.revertDefaultVehicle(currentIndex, previousIndex)
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
                view?.revertDefaultVehicle(currentIndex, previousIndex)
            }

            override fun onSuccess(data: BaseResult) {
                view?.changeDefaultVehicle(currentIndex, previousIndex)
            }
        })
    }

    fun setLine(vehicleId: String, lineCityEntity: LineCityEntity) {
        VehicleRemoteSource(context).setLineCity2(vehicleId, lineCityEntity,object :ICallback<BaseResult>{
            // After a successful assignment, the server's message is shown and the view is asked
            // to refresh its vehicles.
            override fun onSuccess(baseResult: BaseResult) {
                view?.showToast(baseResult.msg!!)
                view?.refreshVehicles()
            }

            override fun onFailure(msg: String) {
                view?.showToast(msg)
            }

            override fun onError(t: Throwable) {
                view?.showToast(t.toString())
            }

            override fun onStart() {
                view?.showLoading()
            }

            override fun onComplete() {
                view?.hideLoading()
            }

        })
    }

}
