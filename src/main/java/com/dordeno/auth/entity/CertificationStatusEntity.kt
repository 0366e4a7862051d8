/*
 * Carries four status codes for the driver and the vehicle; each defaults to 0 until set.
 */
package com.dordeno.auth.entity

import java.io.Serializable

class CertificationStatusEntity : Serializable {
    var driverStatus =
        0



    var vehicleStatus = 0


    var vehicleTimeStatus =
        0  // 车辆逾期时间状态


    var driverTimeStatus =
        0   // 司机逾期时间状态

}
