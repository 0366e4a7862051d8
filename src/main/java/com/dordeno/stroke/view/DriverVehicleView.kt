/*
 * View contract for a screen that receives a list of vehicles to display.
 */
package com.dordeno.stroke.view

import com.dordeno.base_library.base.IBaseView
import com.dordeno.stroke.entity.DriverVehicleEntity

interface DriverVehicleView: IBaseView {

    fun showDriverVehicles(list: List<DriverVehicleEntity>)
}
