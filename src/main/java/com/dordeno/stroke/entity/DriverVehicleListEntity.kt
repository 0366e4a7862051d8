/*
 * Wraps a list of vehicles that starts out empty rather than null.
 */
package com.dordeno.stroke.entity

import java.io.Serializable

class DriverVehicleListEntity:Serializable {
    var list: ArrayList<DriverVehicleEntity>  = ArrayList<DriverVehicleEntity> ()
}
