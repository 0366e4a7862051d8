/*
 * Serializable wrapper for the vehicle list, which starts empty rather than null.
 */
package com.dordeno.my_car.entity

import java.io.Serializable

class DriverVehicleListEntity : Serializable {
    var list: ArrayList<DriverVehicleEntity> = ArrayList()
}
