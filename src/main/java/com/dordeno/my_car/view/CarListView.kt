/*
 * Screen contract implemented by CarListActivity: show vehicles, open the city picker for one
 * vehicle, move or restore the default flag by row index, and reload.
 */
package com.dordeno.my_car.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.my_car.entity.DriverVehicleEntity
import com.dordeno.my_car.entity.LineCityEntity

interface CarListView : IBaseView {

    fun showVehicles(vehicles: List<DriverVehicleEntity>)

    fun showLineCities(vehicleId: String, cities: List<LineCityEntity>)

    fun changeDefaultVehicle(oldIndex: Int, newIndex: Int)

    fun revertDefaultVehicle(targetIndex: Int, oldDefaultIndex: Int)

    fun refreshVehicles()

}
